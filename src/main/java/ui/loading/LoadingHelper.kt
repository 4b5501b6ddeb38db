package ui.loading

import com.free.vpn.fast.speed.proxy.ui.loading.LoadingViewModel

/**
 * Runs the loading job of the loading screen for its view model.
 */
class LoadingHelper(private val viewModel: LoadingViewModel) {

    /**
     * Runs as the view model's loadJob: after the minimum wait, startLoading ends this job and
     * hands over to minWaitOver, which shows the splash ad or enters the main screen.
     */
    suspend fun loadConfig() {
        viewModel.startLoading()
    }
}
