/*
 * Runs a started Android service that reports to the backend while it is alive. onCreate starts a
 * loop on the service's own Default-dispatcher scope, and each minute the loop builds a query
 * fragment with buildParams(false) and sends it to the nhip-tim path through NotVerifyGetTask.
 * onDestroy sends one last beat built with buildParams(true), then cancels the loop.
 */
package com.free.vpn.fast.speed.proxy.server

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.device.ApiUrls
import app.net.NetHelper
import app.net.NotVerifyGetTask
import app.util.CountryState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BeatServer : Service() {
    /**
     * A fresh Job makes this scope independent, so cancelling heartbeatJob stops only the loop and
     * not the requests running on NetHelper.scope.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Default)

    private var heartbeatJob: Job? = null
    /**
     * Returning null means clients cannot bind, so the service runs only while started.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Builds a query fragment that starts with "&". tt is "v1" for the final beat sent from
     * onDestroy and "v0" for periodic beats. Example: "&tt=v0&ts=<millis>&idg=<CountryState.adId>".
     */
    fun buildParams(tt:Boolean) : String {

        val ts = System.currentTimeMillis().toString()
        val tt = if (tt) "v1" else "v0"
        val idg = CountryState.adId
        val sbd = StringBuilder()
        sbd.append("&").append("tt=").append(tt)
                .append("&").append("ts=").append(ts)
                .append("&").append("idg=").append(idg)
        return sbd.toString()
    }

    override fun onCreate() {
        super.onCreate()

        // Sends a heartbeat once a minute while the service runs
        heartbeatJob = scope.launch {
            while (true) {
                val params = buildParams(false)
                val url = "https://${ApiUrls.BASE_URL}/nhip-tim/"
                // The request is launched on NetHelper.scope rather than awaited here, so a slow
                // request does not push back the next beat and is not cancelled along with
                // heartbeatJob.
                NetHelper.scope.launch {
                    NotVerifyGetTask(url, params, null).executeAsync()
                }
                // 60 * 1000L is 60000 ms. This suspension is also where the loop notices cancel().
                delay(60 * 1000L)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val params = buildParams(true)
        val url = "https://${ApiUrls.BASE_URL}/nhip-tim/"

        // The final beat runs on NetHelper.scope, so it can still complete after this service
        // stops.
        NetHelper.scope.launch {
            NotVerifyGetTask(url, params, null).executeAsync()
        }

        // The loop is cancelled only after the final beat has been queued.
        heartbeatJob?.cancel()
    }
}
