package ui.main.connect

/**
 * End callback of the progress bar in the Idle state; invoking it has no effect.
 */
internal object IdleProgressEnd : () -> Unit { override fun invoke() {} }
