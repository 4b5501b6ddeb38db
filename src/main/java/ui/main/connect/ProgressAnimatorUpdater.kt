package ui.main.connect

import android.animation.ValueAnimator
import com.free.vpn.fast.speed.proxy.ui.main.MainActivity

/**
 * Updates the [activity]'s `databinding.loadingBar` from a
 * [ValueAnimator] tick, on the UI thread.
 */
internal class ProgressAnimatorUpdater(
    private val activity: MainActivity,
    duration: Long,
    private val endCallback: () -> Unit,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        activity.runOnUiThread {
            // Requires an Int-valued animator. animatedValue is read when the posted block runs,
            // not at tick time.
            val progress: Int = animator.animatedValue as Int
            activity.databinding.loadingBar.progress = progress
        }
    }
}
