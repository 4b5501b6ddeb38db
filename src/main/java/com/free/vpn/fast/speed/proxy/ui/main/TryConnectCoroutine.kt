/*
 * Drives one connect attempt: it resets status, marks the state Connecting and runs the
 * wait-and-request flow under a 15-second limit. It then connects only if status became Prepared.
 */
package com.free.vpn.fast.speed.proxy.ui.main

import android.widget.Toast
import com.free.vpn.fast.speed.proxy.ui.main.FastFreeVPNViewModel.Status
import modules.vpn.core.VpnManager
import modules.vpn.core.state.ConnectState
import kotlinx.coroutines.withTimeoutOrNull

class TryConnectCoroutine(val viewModel: FastFreeVPNViewModel) {
    suspend fun run() {
        with(viewModel) {
            setStatus(Status.Idle)
            setConnectState(ConnectState.Connecting)
            withTimeoutOrNull(15 * 1000L) {
                ConnectWaitCoroutine(this@TryConnectCoroutine).run(this)
            }
            // A timeout returns null and leaves status as set so far, so any status but Prepared
            // resets the state and shows the toast.
            if (status.hasResult && status == Status.Prepared) {
                VpnManager.connect()
            } else {
                setConnectState(ConnectState.Idle)
                Toast.makeText(context, "Connection failed, pleas confirm whether your network is normal.", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
