/*
 * Waits until both the two-second delay and any connecting-position ad job finish, since
 * coroutineScope awaits its children.
 */
package com.free.vpn.fast.speed.proxy.ui.main

import ad.loader.AdManager
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class ConnectingPositionWait {
    suspend fun run() {
        coroutineScope {
            launch {
                DelayCoroutine().run()
            }
            AdManager.instance.loadAds(AdManager.AdPosition.ConnectingPosition)?.join()
        }
    }
}
