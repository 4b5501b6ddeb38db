/*
 * Suspends for two seconds, setting a minimum connecting wait.
 */
package com.free.vpn.fast.speed.proxy.ui.main

import kotlinx.coroutines.delay

class DelayCoroutine {
    suspend fun run() {
        delay(2000)
    }
}
