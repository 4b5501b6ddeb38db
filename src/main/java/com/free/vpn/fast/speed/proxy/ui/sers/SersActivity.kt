/*
 * Shows the server list and returns the chosen server to the caller. onCreate binds the layout,
 * registers the view model as a lifecycle observer, requests a back-position ad and fills the
 * adapter from the cached list; when only the default entry exists it shows a spinning loading
 * overlay and asks the view model to fetch the list. Item clicks go to ServerItemClickListener,
 * and refreshChoices marks the selected server. Pressing back calls finishWithResult, which may
 * show a back ad first and sets the result once that ad ends.
 */
package com.free.vpn.fast.speed.proxy.ui.sers

import ad.loader.AdManager
import ad.loader.AdManager.AdPosition
import ads.callback.AdCallback
import ads.interstitial.AdUnit
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ListView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import app.analytics.Analytics
import app.device.Server
import app.servers.ServerItemClickListener
import app.servers.ServersLoadedHandler
import app.servers.adapter.ServerListAdapter
import com.free.vpn.fast.speed.proxy.databinding.ActivitySersBinding
import com.free.vpn.fast.speed.proxy.ui.base.BaseActivity
import fast.free.vpn.com.R

class SersActivity : BaseActivity() {
    lateinit var binding: ActivitySersBinding
    lateinit var adapter: ServerListAdapter
    var serverList: ArrayList<Server> = ArrayList()
    /**
     * Starts as the same object as defaultChoice, so if no other server is picked the result is
     * RESULT_CANCELED.
     */
    var selectedChoice = defaultChoice
    val viewModel: SersViewModel = SersViewModel()

    /**
     * Builds the finishing action, then runs it at once or defers it to the callback of a popped
     * back-position ad. The ad is shown only when isAd is true, an ad is available and the
     * activity is RESUMED.
     */
    fun finishWithResult(isAd: Boolean) {
        if (isAd) {
            Analytics.logEvent("homeReturn") { }
        }
        val action = {
            val intent = Intent()
            intent.putExtra("Choice", selectedChoice)
            var resultCode: Int
            if (defaultChoice.code != selectedChoice.code) {
                resultCode = RESULT_OK
            } else {
                resultCode = RESULT_CANCELED
            }
            setResult(resultCode, intent)
            finish()
        }
        var ad: AdUnit? = null
        if (isAd) {
            ad = AdManager.popAd(AdPosition.BackOfPosition)
        }
        if (ad != null && getLifecycle().currentState == Lifecycle.State.RESUMED) {
            ad.recordSource("back")
            ad.showAd(this, -1, object :
                AdCallback {
                override fun onAdClicked() {

                }

                override fun onAdError(failedInfo: String) {
                    action()
                }

                // The result is set and the activity finished when the ad is closed. An ad error
                // also finishes it, so the screen never stays open.
                override fun onAdClosed() {
                    action()
                }

                override fun onAdLoading() {

                }

                override fun onAdLoaded() {

                }


                override fun onLoggingImpression() {

                }
            })
            // Returning here keeps action from running now; it runs later from the ad callback.
            return
        }
        action()
    }

    /**
     * Posts to the UI thread, so it can be called from background callbacks; it flags every server
     * whose code equals the selected one, then redraws the list.
     */
    fun refreshChoices() {
        runOnUiThread({
            for (server in serverList) {
                server.isChoice = (selectedChoice.code == server.code)
            }
            adapter.notifyDataSetChanged()
        })
    }

    override fun onBackPressed() {
        this.finishWithResult(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            DataBindingUtil.setContentView<ActivitySersBinding>(this, R.layout.activity_sers)
        binding.activity = this
        getLifecycle().addObserver(viewModel)
        // Requests a back-position ad with no callback; finishWithResult later pops it from
        // AdManager.
        AdManager.requestAd(AdPosition.BackOfPosition, null)
        // loadServers always includes the default entry, so a size of one below means no usable
        // cached list.
        serverList = viewModel.loadServers()
        adapter = ServerListAdapter(this, serverList)
        findViewById<ListView?>(R.id.servList)!!.onItemClickListener = ServerItemClickListener(this)
        val listView = findViewById<ListView?>(R.id.servList)
        listView!!.setAdapter(adapter)
        this.refreshChoices()
        // Only the default entry is present: show the loading view and fetch the server list
        if (serverList.size == 1) {
            // An existing loading overlay is reused. Otherwise it is inflated into the first child
            // of the content view at full width and height.
            if (loadingView == null) {
                val contentView = (findViewById<View>(android.R.id.content) as ViewGroup)
                    .getChildAt(0) as ViewGroup
                loadingView = LayoutInflater.from(this).inflate(R.layout.loading, null, false)
                contentView.addView(loadingView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            } else {
                loadingView!!.visibility = View.VISIBLE
            }
            val imageView = loadingView!!.findViewById<ImageView>(R.id.loadingImg)
            val animation = AnimationUtils.loadAnimation(this, R.anim.rate_anim)
            animation.interpolator = LinearInterpolator()
            imageView.startAnimation(animation)
            viewModel.loadConfigs(ServersLoadedHandler(this))
        }

        Analytics.logEvent("nation_list") { }
    }

    companion object {
        /**
         * Shared by all instances; finishWithResult compares selectedChoice's code against it to
         * pick the result code.
         */
        var defaultChoice = Server()
    }
}
