/*
 * Holds the splash screen's state across recreation and runs an ad state machine that decides when
 * the screen may leave. Ad callbacks map to AdState values in updateAdState, which ignores repeats
 * and reacts to each state: Loading polls the ad cache every second, and Loaded sets readyLiveData
 * when resumed and pending. Show sets initLiveData and stops the timeout, while Failed, Limit and
 * Close lead to tryToEnterMain. That method sets enterMainLiveData only after loadJob finishes, so
 * loadJob must be assigned before any callback reaches it.
 */
package com.free.vpn.fast.speed.proxy.ui.loading

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.lifecycle.FreeLifecycleListener
import ad.loader.AdManager
import ads.callback.AdCallback
import app.ads.model.AdState
import ui.loading.LoadingHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoadingViewModel : ViewModel(), LifecycleObserver {
    val loadingHelper = LoadingHelper(this)

    var warmStart = false
    var loadJob: Job? = null
    var adTimeoutJob: Job? = null
    val enterMainLiveData = MutableLiveData(false)
    val startLiveData = MutableLiveData(false)
    val readyLiveData = MutableLiveData(false)
    var initLiveData = MutableLiveData(false)
    var isResumed = false

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        isResumed = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        isResumed = true
    }

    /**
     * A click also maps to Loaded. After Show the timeout is cancelled, so that Loaded finds
     * nothing pending and only changes adState.
     */
    val adCallback = object : AdCallback {
        override fun onAdLoaded() {
            updateAdState(AdState.Loaded)
        }
        override fun onAdClicked() {
            updateAdState(AdState.Loaded)
        }

        override fun onAdClosed() {
            updateAdState(AdState.Close)
        }

        override fun onAdLoading() {
            updateAdState(AdState.Loading)
        }

        override fun onAdError(failedInfo: String) {
            updateAdState(AdState.Failed)
        }

        override fun onLoggingImpression() {
            updateAdState(AdState.Show)
        }
    }
    var adState = AdState.Init

    /**
     * This is true while the 20-second timeout still runs and the config load has finished. Show
     * and tryToEnterMain cancel the timeout, so it is false once an ad has shown or exit has
     * begun.
     */
    fun isAdPending() = isJobActive(adTimeoutJob) && !isJobActive(loadJob)

    fun isJobActive(job: Job?) = job != null && job.isActive

    fun updateAdState(state: AdState) {
        // Repeated states are dropped, so two Loaded callbacks in a row set readyLiveData only
        // once.
        if (adState == state) {
            return
        }
        adState = state
        when (state) {
            AdState.Show -> {
                initLiveData.value = true
                adTimeoutJob?.cancel()
                // If the listener does not report an ad activity 5 seconds after the impression,
                // the ad counts as closed, so the screen still leaves.
                viewModelScope.launch {
                    delay(5000L)
                    if (!FreeLifecycleListener.inAdActivity) {
                        updateAdState(AdState.Close)
                    }
                }
            }

            AdState.Limit, AdState.Failed -> {
                if (isAdPending()) {
                    tryToEnterMain()
                }
            }

            AdState.Close -> {
                tryToEnterMain()
            }

            AdState.Loading -> {
                viewModelScope.launch {
                    var cachedSplash = false
                    // Checks the cache once per second until a splash ad is cached or the timeout
                    // job ends. If nothing is cached within 20 s, the loop stops without a state
                    // change and the timeout coroutine handles the exit.
                    while (!cachedSplash) {
                        if (!isJobActive(adTimeoutJob)) {
                            break
                        }
                        delay(1000L)
                        cachedSplash =
                            AdManager.instance.hasCachedAd(AdManager.AdPosition.SplashPosition)
                    }
                    if (cachedSplash) {
                        updateAdState(AdState.Loaded)
                    }
                }
            }

            AdState.Loaded -> {
                // A Loaded that arrives while paused is dropped. Because repeats are ignored, it
                // does not fire again unless the state changes first.
                if (isResumed && isAdPending()) {
                    readyLiveData.value = true
                }
            }

            AdState.Init -> {}
        }
    }

    fun tryToEnterMain() {
        // loadJob is assigned in the activity's onCreate. While the config load runs this returns
        // without acting, so the exit falls to the timeout's later check.
        if (loadJob!!.isActive) {
            return
        }
        adTimeoutJob?.cancel()
        // The activity observes enterMainLiveData without a lifecycle owner. It then fills the bar
        // and enters main, or finishes.
        viewModelScope.launch {
            enterMainLiveData.value = true
        }
    }
}
