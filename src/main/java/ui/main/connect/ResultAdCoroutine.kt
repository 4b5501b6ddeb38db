/*
 * Runs as a suspend function that fills the ad frame with a placeholder image, then waits for the
 * ad load, then swaps the placeholder for an inflated native ad through showResultAd, gated on the
 * result view being visible and the view model's resumed flag.
 */
package ui.main.connect

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import ad.loader.AdManager
import ad.loader.AdManager.AdPosition
import com.free.vpn.fast.speed.proxy.ui.main.MainActivity
import fast.free.vpn.com.R
import kotlinx.coroutines.delay

/**
 * Shows a placeholder in `resultAdFrame`, waits for the cached result ad
 * job, then shows the native ad if `resultView` is visible. If the screen
 * is not resumed yet but started, it checks once more after 20 ms.
 */
internal class ResultAdCoroutine(private val activity: MainActivity) : suspend () -> Unit {
    override suspend operator fun invoke() {
        val container: FrameLayout = activity.findViewById(R.id.resultAdFrame)
        container.addView(ImageView(activity).also {
            it.setImageResource(R.mipmap.native_ad_holder)
        }, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

        // The safe call skips the wait when loadAds returns no job; join suspends until that job
        // finishes, whether it completed or was cancelled.
        AdManager.loadAds(AdPosition.ResultOfPosition)?.join()

        val resultView: View = activity.findViewById(R.id.resultView)
        if (resultView.visibility != View.VISIBLE) {
            return
        }

        if (activity.fastFreeVPNViewModel.isResumed) {
            showResultAd()
            return
        }
        // Only the STARTED state gets the single 20 ms retry; any other non-resumed state keeps
        // the placeholder.
        if (activity.lifecycle.currentState != Lifecycle.State.STARTED) {
            return
        }
        delay(20L)
        if (activity.fastFreeVPNViewModel.isResumed) {
            showResultAd()
        }
    }

    private fun showResultAd() {
        // Clears the placeholder first so the frame holds only one child after the swap.
        activity.findViewById<FrameLayout>(R.id.resultAdFrame).removeAllViews()
        val view = activity.inflateNativeAd(
            "result",
            AdPosition.ResultOfPosition,
            activity.fastFreeVPNViewModel.nativeAdCallback,
        )
        // When inflation yields no view, a fresh placeholder is added back, so the frame is not
        // left empty.
        if (view != null) {
            activity.findViewById<FrameLayout>(R.id.resultAdFrame).addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        } else {
            activity.findViewById<FrameLayout>(R.id.resultAdFrame).addView(ImageView(activity).also {
                it.setImageResource(R.mipmap.native_ad_holder)
            }, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }
    }
}
