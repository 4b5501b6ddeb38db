/*
 * Holds the main screen's connection and ad state. The init block routes every VPN core state
 * change into setConnectState, which updates the LiveData, the shared ConnectionState and the
 * loading and result flags. A tap goes through reportClick to connectWith, then to the VPN
 * permission or straight to connect, which launches TryConnectCoroutine in viewModelScope.
 * disconnectThen parks an action that a later Stopped state runs while resetPending is set.
 * onResume loads the home ad, and updateConnection shows the connecting ad and holds resultReady
 * back until adDone.
 */
package com.free.vpn.fast.speed.proxy.ui.main

import ad.loader.AdManager
import ad.loader.AdManager.AdPosition
import ads.callback.AdCallback
import android.content.Context
import android.net.VpnService
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import app.device.Server
import app.device.ServerConfig
import app.util.CountryState
import app.vpn.connection.ConnectionState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import modules.vpn.core.VpnManager
import modules.vpn.core.state.ConnectState

/**
 * State of the main screen. The connect flow itself is [TryConnectCoroutine]; the VPN core reports
 * its state changes back through [setConnectState].
 */
class FastFreeVPNViewModel(private val activity: MainActivity) : ViewModel(), LifecycleObserver {

    /**
     * Result of the access request; every value but Idle is a result.
     */
    enum class Status(val hasResult: Boolean = true) {
        /**
         * Only Idle has hasResult false, since it is the state before any answer.
         */
        Idle(false), Failed, Limit, Prepared
    }

    val context: Context get() = activity
    var status = Status.Idle
        private set
    /**
     * Read from CountryState once, when the view model is built.
     */
    var server: Server = CountryState.server
    var selectedServer: ServerConfig? = null
    var connectJob: Job? = null
    val connectState = MutableLiveData(VpnManager.state)
    var resetPending = false
    /**
     * While true, reportClick ignores taps; connect and disconnectThen set it, and Idle, Connected
     * or a plain Stopped clear it.
     */
    var isLoading = false
    var isResumed = false
    val limitDialog = MutableLiveData(false)
    val homeAdReady = MutableLiveData(false)
    val resultReady = MutableLiveData(false)
    private var pendingAction: (() -> Unit)? = null
    /**
     * True from showing the connecting ad until it closes or fails; while set, Connected does not
     * raise resultReady.
     */
    private var adShowing = false

    /**
     * Ignores every native ad event.
     */
    val nativeAdCallback = object : AdCallback {
        override fun onAdLoaded() {}
        override fun onAdClicked() {}
        override fun onAdClosed() {}
        override fun onAdLoading() {}
        override fun onAdError(failedInfo: String) {}
        override fun onLoggingImpression() {}
    }

    init {
        VpnManager.stateListener = { setConnectState(it) }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        isResumed = true
        viewModelScope.launch {
            // join waits for the load to finish; a null job skips the wait. The cache check that
            // follows also picks up an ad cached earlier, and homeAdReady is only ever set to true
            // here.
            AdManager.loadAds(AdPosition.HomePosition)?.join()
            if (AdManager.hasCachedAd(AdPosition.HomePosition)) {
                homeAdReady.value = true
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        isResumed = false
    }

    /** The access request's result; a limit answer shows the limit dialog. */
    @JvmName("changeStatus")
    fun setStatus(value: Status) {
        status = value
        if (value == Status.Limit) {
            limitDialog.value = true
        }
    }

    fun setConnectState(state: ConnectState) {
        connectState.value = state
        ConnectionState.state = state
        when (state) {
            ConnectState.Idle -> isLoading = false
            ConnectState.Connected -> {
                isLoading = false
                // The result panel is deferred to adDone while the connecting ad is on screen.
                if (!adShowing) resultReady.value = true
            }
            // With resetPending set, Stopped runs the parked action and leaves isLoading as it is.
            // Without it, Stopped clears isLoading and raises resultReady even while an ad is
            // showing.
            ConnectState.Stopped -> if (resetPending) {
                resetPending = false
                pendingAction?.invoke()
            } else {
                isLoading = false
                resultReady.value = true
            }
            else -> {}
        }
    }

    /**
     * A tap on the connect button: disconnects a live connection, starts one when idle.
     */
    fun reportClick(source: String) {
        if (isLoading) return
        when (connectState.value) {
            ConnectState.Connected -> disconnect()
            // Taps during a transition are dropped.
            ConnectState.Connecting, ConnectState.Disconnecting -> {}
            else -> connectWith(source)
        }
    }

    /**
     * Asks for the VPN permission; MainActivity connects once it is granted (request code 100).
     */
    fun connectWith(source: String) {
        Analytics.logEvent("connectClick") { put("source", source) }
        val intent = VpnService.prepare(activity)
        // VpnService.prepare returns null once the permission is granted, so the connection starts
        // directly.
        if (intent != null) {
            activity.startActivityForResult(intent, 100)
        } else {
            connect()
        }
    }

    fun connect() {
        // Set before launching, so further taps are ignored while the coroutine runs.
        isLoading = true
        connectJob = viewModelScope.launch { TryConnectCoroutine(this@FastFreeVPNViewModel).run() }
    }

    fun disconnect() {
        // Only a live connection is torn down; in any other state nothing is sent, and
        // disconnectThen's action waits for a later Stopped.
        if (connectState.value == ConnectState.Connected) {
            VpnManager.disconnect()
        }
    }

    fun disconnectThen(action: () -> Unit) {
        pendingAction = action
        isLoading = true
        disconnect()
    }

    /**
     * Called once the connecting ad had its time to load; shows it while the screen is in front.
     * The result panel waits until the ad is closed.
     */
    fun updateConnection(showAd: Boolean) {
        // No ad is shown when showAd is false, the screen is not resumed or popAd returns null;
        // adShowing then stays false.
        val ad = if (showAd && isResumed) AdManager.popAd(AdPosition.ConnectingPosition) else null
        ad ?: return
        adShowing = true
        ad.recordSource("connecting")
        ad.showAd(activity, -1, object : AdCallback {
            override fun onAdLoaded() {}
            override fun onAdClicked() {}
            // Closing and failing both end the ad the same way.
            override fun onAdClosed() = adDone()
            override fun onAdLoading() {}
            override fun onAdError(failedInfo: String) = adDone()
            override fun onLoggingImpression() {}
        })
    }

    private fun adDone() {
        adShowing = false
        // The result panel appears only if the connection is still up when the ad ends.
        if (connectState.value == ConnectState.Connected) {
            resultReady.value = true
        }
    }
}
