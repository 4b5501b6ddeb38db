package ui.main.connect

/**
 * No-op callback; invoking it has no effect and returns Unit.
 */
internal object EmptyActionC : () -> Unit { override fun invoke() {} }
