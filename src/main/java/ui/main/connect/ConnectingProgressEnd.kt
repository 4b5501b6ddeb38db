package ui.main.connect

/** End callback of the progress bar in the Connecting state; it does nothing. */
internal object ConnectingProgressEnd : () -> Unit { override fun invoke() {} }
