package com.free.vpn.fast.speed.proxy.ui.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ConnectWaitCoroutine(val owner: TryConnectCoroutine) {
    /**
     * The timeout block does not finish until this launched request also completes.
     */
    suspend fun run(scope: CoroutineScope) {
        // The request runs in the timeout scope, so waiting for the ad does not wait for it
        scope.launch {
            ConnectRequestJob(this@ConnectWaitCoroutine).run()
        }
        ConnectingPositionWait().run()
        // Don't care whether the ad is load or display successfully
        owner.viewModel.updateConnection(true)
    }
}
