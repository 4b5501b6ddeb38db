/*
 * Suspends 15 seconds and then calls tryToEnterMain; if the coroutine is cancelled first, that
 * call is skipped.
 */
package ui.loading

import com.free.vpn.fast.speed.proxy.ui.loading.LoadingViewModel
import kotlinx.coroutines.delay

suspend fun LoadingViewModel.awaitAdTimeout() {
    val timeoutForException = 15 * 1000L
    delay(timeoutForException)
    tryToEnterMain()
}
