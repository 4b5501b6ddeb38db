/*
 * Runs after the minimum wait. It marks the screen ready when a loaded, still pending ad exists
 * while the screen is resumed, and tries to enter the main screen once the ad state counts as
 * over.
 */
package ui.loading

import app.ads.model.AdState
import com.free.vpn.fast.speed.proxy.ui.loading.LoadingViewModel

fun LoadingViewModel.minWaitOver() {
    if (AdState.Loaded === adState && isResumed && isAdPending()) {
        readyLiveData.value = true
    }
    if (adState.adIsOver) {
        tryToEnterMain()
    }
}
