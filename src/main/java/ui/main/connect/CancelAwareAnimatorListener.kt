package ui.main.connect

import android.animation.Animator
import com.free.vpn.fast.speed.proxy.ui.main.MainActivity

/**
 * Animator listener that tracks whether the animation was cancelled and,
 * on end, runs [endCallback] only if it was not cancelled.
 */
internal class CancelAwareAnimatorListener(
    activity: MainActivity,
    duration: Long,
    private val endCallback: () -> Unit,
) : Animator.AnimatorListener {
    /**
     * Set on cancel and never reset, so one cancel suppresses every later end.
     */
    var cancelled: Boolean = false

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }

    /**
     * Android also calls onAnimationEnd after a cancel; the flag skips endCallback then.
     */
    override fun onAnimationEnd(animation: Animator) {
        if (!cancelled) {
            endCallback()
        }
    }

    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationStart(animation: Animator) {}
}
