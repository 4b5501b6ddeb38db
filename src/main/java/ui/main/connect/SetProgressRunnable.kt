/*
 * Runnable that writes one progress value, fixed at construction, into the activity's loading bar
 * each time it runs.
 */
package ui.main.connect

import com.free.vpn.fast.speed.proxy.ui.main.MainActivity

/**
 * Sets `databinding.loadingBar.progress = progress` on the captured
 * [activity].
 */
internal class SetProgressRunnable(
    private val activity: MainActivity,
    private val progress: Int,
) : Runnable {
    override fun run() {
        activity.databinding.loadingBar.progress = progress
    }
}
