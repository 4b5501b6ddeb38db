package ui.main.connect

/** No-op callback. */
internal object EmptyActionA : () -> Unit { override fun invoke() {} }
