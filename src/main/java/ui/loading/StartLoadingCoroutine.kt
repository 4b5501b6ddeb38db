/*
 * Waits two seconds, cancels loadJob, and hands over to minWaitOver.
 */
package ui.loading

import androidx.lifecycle.viewModelScope
import com.free.vpn.fast.speed.proxy.ui.loading.LoadingViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun LoadingViewModel.startLoading() {
    delay(2 * 1000L)
    // If this code runs inside loadJob, the cancel stops it at its next suspension, so minWaitOver
    // runs in its own coroutine on viewModelScope.
    loadJob?.cancel()
    viewModelScope.launch {
        minWaitOver()
    }
}
