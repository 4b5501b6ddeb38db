/*
 * Shows a splash screen whose progress bar moves toward 1000 while the view model loads config and
 * waits for a splash ad, then finishes, starting MainActivity unless the lifecycle listener
 * reports one already created. On the view model's first creation, onCreate sets startLiveData to
 * true, launches the config load and a 20-second timeout, requests the splash ad and preloads
 * three other ad positions. Setting startLiveData runs a 20-second bar animation that ends in
 * enterMain. readyLiveData shows a cached splash ad, initLiveData fills the bar at once, and
 * enterMainLiveData ends the screen early. The companion flag isWarmLaunch becomes true once any
 * instance is destroyed.
 */
package com.free.vpn.fast.speed.proxy.ui.loading

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.animation.AccelerateInterpolator
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import app.lifecycle.FreeLifecycleListener
import app.net.NetHelper
import app.device.ApiUrls
import app.analytics.Analytics
import ad.loader.AdManager
import app.util.CallbackWrapper
import app.util.ConfigResponseCallback
import com.free.vpn.fast.speed.proxy.databinding.ActivityLoadingBinding
import com.free.vpn.fast.speed.proxy.ui.base.BaseActivity
import com.free.vpn.fast.speed.proxy.ui.main.MainActivity
import fast.free.vpn.com.R
import ui.loading.ContinueCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoadingActivity : BaseActivity() {
    companion object {
        /**
         * Starts false in each process and is set true in onDestroy, so every later instance skips
         * the two network calls in onCreate and logs the other launch event and ad source tag.
         */
        var isWarmLaunch = false
    }

    lateinit var loadingViewModel: LoadingViewModel
    lateinit var databinding: ActivityLoadingBinding
    var loadingAnimator: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        databinding = DataBindingUtil.inflate(
            LayoutInflater.from(this), R.layout.activity_loading, null,
            false
        )
        setContentView(databinding.root)
        loadingViewModel = ViewModelProviders.of(this).get(LoadingViewModel::class.java)
        lifecycle.addObserver(loadingViewModel)
        loadingViewModel.warmStart = isWarmLaunch
        // This observer has no lifecycle owner, so it fires even when the screen is not started.
        // onDestroy must remove it, or the view model keeps a reference to the destroyed activity.
        loadingViewModel.enterMainLiveData.observeForever(adLoadedObserver)
        loadingViewModel.startLiveData.observe(this) {
            if (it) {
                animateProgressTo(1000, 20 * 1000L) { enterMain() }
            }
        }
        // Both observers take a type: 0 tries to show the splash ad, and 1 only fills the bar.
        loadingViewModel.readyLiveData.observe(this, StateObserver(0, this))
        loadingViewModel.initLiveData.observe(this, StateObserver(1, this))

        val model = loadingViewModel
        val warmLaunch = isWarmLaunch
        // startLiveData lives in the view model, so after recreation it is already true and this
        // setup (jobs, ad requests, network calls) runs only once per view model; its initial
        // value false keeps the non-null assertion from failing.
        if (!model.startLiveData.value!!) {
            model.warmStart = warmLaunch
            model.startLiveData.value = true
            model.loadJob = model.viewModelScope.launch {
                model.loadingHelper.loadConfig()
            }
            // This runs after 20 seconds unless Show or tryToEnterMain cancels it first. The job
            // is still active while it checks, so isAdPending reduces to whether the config load
            // has finished.
            model.adTimeoutJob = model.viewModelScope.launch {
                delay(20 * 1000L)
                if (model.isAdPending()) {
                    model.tryToEnterMain()
                }
            }
            val adManager = AdManager.instance
            adManager.requestAd(AdManager.AdPosition.SplashPosition, model.adCallback)
            adManager.loadAds(AdManager.AdPosition.ConnectingPosition)
            adManager.loadAds(AdManager.AdPosition.ResultOfPosition)
            adManager.loadAds(AdManager.AdPosition.HomePosition)
            if (!warmLaunch) {
                NetHelper.instance.get(
                    ApiUrls.listUrl, "",
                    CallbackWrapper(ContinueCallback {})
                )
                val addressCallback = ConfigResponseCallback(null)
                NetHelper.scope.launch {
                    NetHelper.instance.post(
                        "https://api.service.example/1a/api-c/seoladh/", "", "",
                        addressCallback
                    )
                }
            }
        }
        Analytics.instance.logEvent(if (isWarmLaunch) "appLaunch_ho" else "appLaunch_co") {}
    }

    override fun onDestroy() {
        super.onDestroy()
        // This is set before anything else, so any new instance, including a recreated one, counts
        // as a warm launch.
        isWarmLaunch = true
        // A recreated screen starts its own animation from startLiveData.
        loadingAnimator?.cancel()
        loadingViewModel.startLiveData.removeObservers(this)
        loadingViewModel.enterMainLiveData.removeObserver(adLoadedObserver)
    }

    /**
     * When the view model signals entry and the listener counts at least one activity, the bar is
     * finished in 200 ms and then enterMain runs. With a count of zero, the screen only finishes.
     */
    val adLoadedObserver = Observer<Boolean> { ready ->
        if (ready) {
            if (FreeLifecycleListener.activityCount != 0) {
                animateProgressTo(1000, 200L) { enterMain() }
            } else {
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // Don't finish
    }

    fun enterMain() {
        // The screen finishes either way; it starts MainActivity only when the listener has not
        // recorded one as created.
        if (!FreeLifecycleListener.mainActivityCreated) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }

    /**
     * Cancels any running animation first, so a cancelled run never calls its callback. Example:
     * bar at 300, target 1000, duration 200 ms animates 300 to 1000 with acceleration, then runs
     * endCallback.
     */
    fun animateProgressTo(target: Int, duration: Long, endCallback: () -> Unit) {
        loadingAnimator?.cancel()
        val current = databinding.progressBar.progress
        // The bar is already at or past the target, so nothing animates and the callback runs 200
        // ms later on the main thread, unless this screen is destroyed by then.
        if (current >= target) {
            GlobalScope.launch(Dispatchers.Main) {
                delay(200L)
                if (!isDestroyed) endCallback()
            }
            return
        }
        loadingAnimator = ValueAnimator.ofInt(current, target).apply {
            this.duration = duration
            interpolator = AccelerateInterpolator()
            addListener(object : Animator.AnimatorListener {
                // Android calls onAnimationEnd after onAnimationCancel as well, so this flag stops
                // a cancelled run from calling endCallback.
                private var canceled = false
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    if (!canceled) {
                        endCallback()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    canceled = true
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
            addUpdateListener {
                databinding.progressBar.progress = it.animatedValue as Int
            }
            start()
        }
    }

    /**
     * Type 1 fills the bar. Any other type shows the cached splash ad through the view model's
     * callback, or reports an error so the state machine can move on.
     */
    class StateObserver(private val type: Int, val activity: LoadingActivity) :
        Observer<Boolean> {
        override fun onChanged(t: Boolean) {
            if (type == 1) {
                if (t) {
                    // A zero duration still goes through the animator and sets the bar to 1000. It
                    // also cancels the 20-second run and its enterMain callback, which leaves the
                    // exit to the ad callbacks.
                    activity.animateProgressTo(1000, 0L) {}
                }
                return
            }
            if (t) {
                // Try to show the ad
                val ad = AdManager.instance.popAd(AdManager.AdPosition.SplashPosition)
                if (ad == null) {
                    // The error sets the state to Failed. If the config load is done and the
                    // timeout is still running, the view model then enters main.
                    activity.loadingViewModel.adCallback.onAdError(
                        failedInfo = "No Cached Splash AD"
                    )
                    return
                }
                ad.recordSource(if (isWarmLaunch) "ho" else "co")
                ad.showAd(activity, -1, activity.loadingViewModel.adCallback)
            }
        }
    }
}
