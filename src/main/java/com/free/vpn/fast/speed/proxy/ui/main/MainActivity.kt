/*
 * Drives the main VPN screen by turning each ConnectState from the view model into bindable texts
 * and flags, a loading spinner, a progress bar animation and the start or stop of the BeatServer
 * service. animateProgress keeps at most one ValueAnimator in progressAnimator because it cancels
 * the previous one first. Activity results feed back into the view model: a granted permission
 * starts a connection, and a picked server replaces the current one and reconnects. SwitchObserver
 * and ResultObserver react to one-shot LiveData flags by showing the limit dialog, the home ad or
 * the result panel, then set the flag back to false so each event is handled once.
 */
package com.free.vpn.fast.speed.proxy.ui.main

import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.free.vpn.fast.speed.proxy.FreeApp
import com.free.vpn.fast.speed.proxy.databinding.ActivityMainBinding
import com.free.vpn.fast.speed.proxy.server.BeatServer
import com.free.vpn.fast.speed.proxy.ui.base.BaseActivity
import ad.loader.AdManager
import app.analytics.Analytics
import modules.vpn.core.state.ConnectState
import app.device.Server
import app.ui.image.ServerFlags
import app.util.CountryState
import app.vpn.connection.ConnectionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ui.main.connect.CancelAwareAnimatorListener
import ui.main.connect.ConnectedProgressEnd
import ui.main.connect.ConnectingProgressEnd
import ui.main.connect.HomePageEventParams
import ui.main.connect.IdleProgressEnd
import ui.main.connect.LimitDialogListener
import ui.main.connect.NationListReset
import ui.main.connect.ProgressAnimatorUpdater
import ui.main.connect.ResultAdCoroutine
import ui.main.connect.ResultConnectedEventParams
import ui.main.connect.ResultDisconnectedEventParams
import ui.main.connect.SetProgressRunnable
import fast.free.vpn.com.R

/** Reads a string from the application resources, or an empty string when it is missing. */
private fun appString(id: Int): String = try {
    // Catching the missing-resource case keeps the ObservableField initializers below from
    // throwing while the activity is being constructed.
    FreeApp.context.resources.getString(id)
} catch (e: Resources.NotFoundException) {
    ""
}

class MainActivity : BaseActivity() {

    companion object {
        /**
         * Moves mainProgress from a start value up to the target, then runs endCallback. The start
         * defaults to 120, and the bar continues from its current value when that is higher.
         * Example: the bar shows 500 of max 1000 and the target is 999, so it animates from 500 to
         * 999; if the bar is full, it is reset to 120 first. If the start is already at or past
         * the target, the callback is posted to the main thread with no animation. A duration of
         * zero or less sets the value directly and calls the callback right away.
         */
        fun animateProgress(activity: MainActivity, from: Int = 120, to: Int, durationMs: Long, endCallback: () -> Unit) {
            // Cancelling first means two animators never drive the bar at the same time.
            activity.progressAnimator?.cancel()
            val progressBar = activity.findViewById<ProgressBar>(R.id.mainProgress)
            var initializedProg = from
            // Continue from the current progress unless the bar is already full.
            if (progressBar.progress >= initializedProg && progressBar.progress != progressBar.max) {
                initializedProg = progressBar.progress
            } else {
                progressBar.progress = initializedProg
            }
            if (initializedProg >= to) {
                GlobalScope.launch(Dispatchers.Main) { endCallback() }
            } else {
                if (durationMs <= 0) {
                    activity.runOnUiThread(SetProgressRunnable(activity, to))
                    endCallback()
                } else {
                    // The animator is stored before it starts so the next call can cancel it.
                    // AccelerateInterpolator makes progress begin slowly and speed up.
                    ValueAnimator.ofInt(initializedProg, to).also { activity.progressAnimator = it }.apply {
                        duration = durationMs
                        interpolator = AccelerateInterpolator()
                        addListener(CancelAwareAnimatorListener(activity, durationMs, endCallback))
                        addUpdateListener(ProgressAnimatorUpdater(activity, durationMs, endCallback))
                        start()
                    }
                }
            }
        }
    }

    /**
     * Both are assigned in onCreate, and observers and the receiver read them later; reading
     * either one before that throws UninitializedPropertyAccessException.
     */
    lateinit var fastFreeVPNViewModel: FastFreeVPNViewModel
    lateinit var databinding: ActivityMainBinding

    /**
     * Holds the latest progress animator so animateProgress can cancel it; it is not cleared when
     * an animation ends.
     */
    private var progressAnimator: ValueAnimator? = null

    /**
     * Last state handled by the connect-state observer. It starts as null, and repeated emissions
     * of the same state are skipped, so animations and service calls do not run twice.
     */
    private var currentState: ConnectState? = null

    /**
     * Both texts start with the off wording, matching what the Idle branch sets.
     */
    @JvmField val topText = ObservableField(appString(R.string.vpn_top_off))
    @JvmField val subText = ObservableField(appString(R.string.vpn_connect))
    /**
     * On every state change the observer resets all three flags to false, then sets the ones that
     * fit the new state.
     */
    @JvmField val connected = ObservableField(false)
    @JvmField val connecting = ObservableField(false)
    @JvmField val transitioning = ObservableField(false)

    /**
     * Handles the "outAction" broadcast, which is registered in onCreate and unregistered in
     * onDestroy. It cancels any running connect job and moves the state back to Idle only while it
     * is still Connecting; any other state is left alone.
     */
    private val outActionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val model = fastFreeVPNViewModel
            model.connectJob?.cancel()
            if (model.connectState.value == ConnectState.Connecting) {
                model.setConnectState(ConnectState.Idle)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // On OK this logs AuthorityTrue and connects only if a network is available; otherwise
            // a toast asks the user to enable the network or the VPN permission.
            100 -> {
                if (resultCode == RESULT_OK) {
                    Analytics.logEvent("AuthorityTrue") { }
                    val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                    // activeNetworkInfo can be null when no network is active, and that case is
                    // treated the same as unavailable.
                    val netInfo = cm.activeNetworkInfo
                    if (netInfo != null && netInfo.isAvailable) {
                        fastFreeVPNViewModel.connect()
                    } else {
                        Toast.makeText(this, "Please turn on your device's network to connect to VPN", Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toast.makeText(this, "Please turn on VPN permissions first", Toast.LENGTH_SHORT).show()
                }
            }
            // The chosen Server arrives as a serializable extra under "Choice". If its code
            // matches the current server, nothing changes, but the binding and flag below are
            // still refreshed.
            105 -> {
                if (resultCode == RESULT_OK) {
                    data?.getSerializableExtra("Choice")?.let {
                        val selectedServer = it as Server
                        if (fastFreeVPNViewModel.server.code != selectedServer.code) {
                            fastFreeVPNViewModel.server = selectedServer
                            CountryState.server = selectedServer
                            // A new server takes effect right away only while a connection is
                            // active. A Connected session is disconnected first, with resetPending
                            // set and NationListReset run afterwards; any other state reconnects
                            // at once through connectWith("nation_list").
                            if (ConnectionState.isActive()) {
                                // Cancelling keeps an in-flight attempt for the old server from
                                // running alongside the new one.
                                fastFreeVPNViewModel.connectJob?.cancel()
                                when (fastFreeVPNViewModel.connectState.value) {
                                    ConnectState.Connected -> {
                                        fastFreeVPNViewModel.resetPending = true
                                        fastFreeVPNViewModel.disconnectThen(NationListReset(fastFreeVPNViewModel))
                                    }
                                    else -> fastFreeVPNViewModel.connectWith("nation_list")
                                }
                            }
                        }
                        // Assigning the view model again makes the binding re-read it, and
                        // ServerFlags updates the flag image from the new server name.
                        databinding.viewModel = fastFreeVPNViewModel
                        ServerFlags.setFlag(findViewById(R.id.serverImg), fastFreeVPNViewModel.server.name)
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // While the result panel is visible, back hides it, empties its ad frame, calls disconnect
        // and logs homePage, like the close button in onCreate. Otherwise the user is sent to the
        // home screen and the activity does not finish.
        if (isResultShowing()) {
            findViewById<View>(R.id.resultView).visibility = View.GONE
            findViewById<FrameLayout>(R.id.resultAdFrame).removeAllViews()
            fastFreeVPNViewModel.disconnect()
            Analytics.logEvent("homePage", HomePageEventParams)
        } else {
            val home = Intent(Intent.ACTION_MAIN)
            home.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            home.addCategory(Intent.CATEGORY_HOME)
            startActivity(home)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        databinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_main, null, false)
        setContentView(databinding.root)
        // The view model receives the activity and is added as a lifecycle observer, so it follows
        // this activity's lifecycle events.
        fastFreeVPNViewModel = FastFreeVPNViewModel(this)
        lifecycle.addObserver(fastFreeVPNViewModel)

        // observeForever is not tied to the activity lifecycle, so state changes are applied even
        // while the activity is stopped.
        fastFreeVPNViewModel.connectState.observeForever {
            if (currentState != it) {
                currentState = it
                connected.set(false)
                connecting.set(false)
                transitioning.set(false)
                // The text colour is reset to gray on every change, and only the Connected branch
                // switches it to the progress colour.
                val tv = findViewById<TextView>(R.id.stateInfoText)
                tv.setTextColor(resources.getColor(R.color.gray))
                // A null state returns after the reset, which leaves the flags cleared and the
                // texts unchanged.
                when (it ?: return@observeForever) {
                    ConnectState.Idle -> {
                        hideLoading()

                        topText.set(appString(R.string.vpn_top_off))
                        subText.set(appString(R.string.vpn_connect))
                        // Idle snaps the bar straight to 1000 because the duration is 0; a full
                        // bar is first reset to 120 and then set to 1000.
                        animateProgress(this@MainActivity, to = 1000, durationMs = 0L, endCallback = IdleProgressEnd)
                    }
                    ConnectState.Connecting -> {
                        connecting.set(true)
                        transitioning.set(true)
                        showLoading()

                        topText.set(appString(R.string.vpn_top_connecting))
                        subText.set(appString(R.string.vpn_connecting))
                        // Connecting runs toward 999 over 15 seconds, one short of the 1000 used
                        // by Idle and Connected, and Connected then finishes the bar in 100 ms.
                        animateProgress(this@MainActivity, to = 999, durationMs = 15 * 1000L, endCallback = ConnectingProgressEnd)
                    }
                    ConnectState.Connected -> {
                        hideLoading()

                        topText.set(appString(R.string.vpn_top_on))
                        subText.set(appString(R.string.vpn_connected))
                        connected.set(true)
                        animateProgress(this@MainActivity, to = 1000, durationMs = 100L, endCallback = ConnectedProgressEnd)
                        tv.setTextColor(resources.getColor(R.color.main_progress_bg))
                        // BeatServer is started only on Connected and stopped only on Stopped.
                        // Disconnecting leaves both the service and the progress bar as they are.
                        startService(Intent(this@MainActivity, BeatServer::class.java))
                    }
                    ConnectState.Disconnecting -> {
                        transitioning.set(true)
                        showLoading()

                        topText.set(appString(R.string.vpn_top_disconnecting))
                        subText.set(appString(R.string.vpn_stoping))
                    }
                    ConnectState.Stopped -> {
                        hideLoading()

                        topText.set(appString(R.string.vpn_top_off))
                        subText.set(appString(R.string.vpn_connect))

                        stopService(Intent(this@MainActivity, BeatServer::class.java))
                    }
                }
            }
        }

        // Kind 0 handles the limit dialog flag and kind 1 the home ad flag. These observers and
        // the result observer stop when the activity is destroyed, unlike the connect-state
        // observer.
        fastFreeVPNViewModel.limitDialog.observe(this, SwitchObserver(0, this))

        fastFreeVPNViewModel.homeAdReady.observe(this, SwitchObserver(1, this))

        fastFreeVPNViewModel.resultReady.observe(this, ResultObserver(this))

        // The close button hides the result panel, empties its ad frame and calls disconnect,
        // without the analytics event that back logs.
        findViewById<ImageView>(R.id.resultCloseImg).setOnClickListener {
            findViewById<View>(R.id.resultView).visibility = View.GONE
            findViewById<FrameLayout>(R.id.resultAdFrame).removeAllViews()
            fastFreeVPNViewModel.disconnect()
        }

        // A placeholder image fills the ad frame until a native ad is ready.
        findViewById<FrameLayout>(R.id.homeAdFrame).addView(ImageView(this).apply {
            setImageResource(R.mipmap.native_ad_holder)
        }, MATCH_PARENT, MATCH_PARENT)

        // The layout reads the ObservableFields through the activity variable.
        databinding.activity = this
        databinding.viewModel = fastFreeVPNViewModel
        ServerFlags.setFlag(findViewById(R.id.serverImg), fastFreeVPNViewModel.server.name)

        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(outActionReceiver, IntentFilter("outAction"))
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(outActionReceiver)
    }

    private fun hideLoading() {
        findViewById<ImageView>(R.id.loadingImg).visibility = View.GONE
        // Clearing the animation keeps the hidden spinner from running on.
        findViewById<ImageView>(R.id.loadingImg).clearAnimation()
    }

    private fun showLoading() {
        findViewById<ImageView>(R.id.loadingImg).visibility = View.VISIBLE
        // LinearInterpolator keeps rate_anim at a constant speed while loading is shown.
        findViewById<ImageView>(R.id.loadingImg).startAnimation(AnimationUtils.loadAnimation(this, R.anim.rate_anim).apply {
            interpolator = LinearInterpolator()
        })
    }
    private fun isResultShowing() = findViewById<View>(R.id.resultView).visibility == View.VISIBLE
}

/**
 * One Observer serves two LiveData flags, chosen by kind, and any other kind does nothing. Values
 * are cast to Boolean, so a value of another type throws ClassCastException.
 */
class SwitchObserver(private val kind: Int, private val activity: MainActivity) : Observer<Any> {
    override fun onChanged(value: Any) {
        when (kind) {
            0 -> if (value as Boolean) {
                try {
                    // The limit layout is added full size over the first child of the content
                    // view. LimitDialogListener receives the container and the dialog, with 0 for
                    // the OK button and 1 for taps on the dialog itself.
                    val contentRoot = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
                    val dialog = LayoutInflater.from(activity).inflate(R.layout.limit, null, false)
                    contentRoot.addView(dialog, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                    dialog.findViewById<View>(R.id.okBtn).setOnClickListener(LimitDialogListener(0, contentRoot, dialog))
                    dialog.setOnClickListener(LimitDialogListener(1, contentRoot, dialog))
                    dialog.requestFocus()
                } catch (e: Exception) {
                }
                // The catch block is empty, so the flag is reset even when adding the dialog
                // failed, and each request is used up either way.
                activity.fastFreeVPNViewModel.limitDialog.value = false
            }
            1 -> if (value as Boolean) {
                // Clearing first leaves exactly one child in the frame. When inflateNativeAd
                // returns null, the placeholder image is put back.
                activity.findViewById<FrameLayout>(R.id.homeAdFrame).removeAllViews()
                val adView = activity.inflateNativeAd("homePage", AdManager.AdPosition.HomePosition, activity.fastFreeVPNViewModel.nativeAdCallback)
                if (adView == null) {
                    activity.findViewById<FrameLayout>(R.id.homeAdFrame).addView(ImageView(activity).apply {
                        setImageResource(R.mipmap.native_ad_holder)
                    }, MATCH_PARENT, MATCH_PARENT)
                } else {
                    activity.findViewById<FrameLayout>(R.id.homeAdFrame).addView(adView, MATCH_PARENT, MATCH_PARENT)
                }
                // Setting the flag to false calls this observer again with false, and the Boolean
                // check ignores that call.
                activity.fastFreeVPNViewModel.homeAdReady.value = false
            }
        }
    }
}

/**
 * Shows the result panel when resultReady becomes true. The text, image and analytics event depend
 * on whether the state is Connected at that moment, and any other state counts as disconnected.
 */
class ResultObserver(private val activity: MainActivity) : Observer<Any> {
    override fun onChanged(value: Any) {
        if (value as Boolean) {
            activity.findViewById<FrameLayout>(R.id.resultAdFrame).removeAllViews()
            if (activity.fastFreeVPNViewModel.connectState.value == ConnectState.Connected) {
                Analytics.logEvent("resultC", ResultConnectedEventParams)
                activity.findViewById<TextView>(R.id.resultStateText).text = "Connected Successful!"
                activity.findViewById<ImageView>(R.id.resultStateImg).setImageResource(R.mipmap.result_success)
            } else {
                Analytics.logEvent("resultU", ResultDisconnectedEventParams)
                activity.findViewById<TextView>(R.id.resultStateText).text = "Disconnected"
                activity.findViewById<ImageView>(R.id.resultStateImg).setImageResource(R.mipmap.result_dis)
            }
            activity.findViewById<View>(R.id.resultView).visibility = View.VISIBLE
            // Resetting the flag keeps the panel from being rebuilt, and the false emission that
            // follows is ignored by the check above.
            activity.fastFreeVPNViewModel.resultReady.value = false

            // The result ad loads in the view model's scope through ResultAdCoroutine, after the
            // panel is already visible.
            activity.fastFreeVPNViewModel.viewModelScope.launch { ResultAdCoroutine(activity)() }
        }
    }
}
