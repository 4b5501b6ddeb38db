package ui.main.connect

/**
 * End callback of the progress bar in the Connected state; invoking it has no effect.
 */
internal object ConnectedProgressEnd : () -> Unit { override fun invoke() {} }
