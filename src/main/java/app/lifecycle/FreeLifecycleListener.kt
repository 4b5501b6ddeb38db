/*
 * Tracks which activity is in front and how many are started, so the app can tell when it moves
 * between foreground and background. Each start stores a weak reference to the activity and raises
 * the count; each stop lowers it and sends a broadcast when it reaches zero. When MainActivity is
 * the last to stop, the next MainActivity start is treated as a return and does not log "homePage"
 * again. Ad activities are finished 150 ms after they stop, and any activity start in that window
 * cancels the pending finish.
 */
package app.lifecycle

import ad.loader.AdManager
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import app.analytics.Analytics
import app.vpn.connection.ConnectionState
import modules.vpn.core.state.ConnectState
import com.free.vpn.fast.speed.proxy.FreeApp
import com.free.vpn.fast.speed.proxy.ui.loading.LoadingActivity
import com.free.vpn.fast.speed.proxy.ui.main.MainActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class FreeLifecycleListener : Application.ActivityLifecycleCallbacks {
    companion object {
        /**
         * Number of started activities not yet stopped; 0 means nothing is visible. Only this
         * class can change it.
         */
        var activityCount = 0
            private set
        /**
         * Weak, so remembering the last started activity does not keep it from being collected.
         */
        var currentActivity: WeakReference<Activity>? = null
        var inAdActivity = false // 是否在广告页面中
        /**
         * Once true, creating other activities does not reset it; only destroying a MainActivity
         * clears it.
         */
        var mainActivityCreated = false
    }

    /**
     * Set when a MainActivity stop brings the count to 0; the next MainActivity start clears it
     * instead of logging the event.
     */
    private var returnToHome = false
    /**
     * Only the latest ad-finishing job is kept, so an earlier one can no longer be cancelled.
     */
    private var finishJob: Job? = null

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStarted(activity: Activity) {
        if (activity is MainActivity) {
            if (returnToHome) {
                returnToHome = false
            } else {
                Analytics.instance.logEvent("homePage") {}
            }
        }
        // Set before the count check so the LoadingActivity test sees the activity now starting.
        // Example: from the background (count 0), MainActivity starts, the count becomes 1, and
        // LoadingActivity is launched.
        currentActivity = WeakReference(activity)
        activityCount++
        if (activityCount == 0) {
            FreeApp.context.sendBroadcast(Intent().apply { action = "outAction" })
        }

        // On the first start in the foreground, LoadingActivity opens unless it is already in
        // front, a connection is in progress, or an interstitial is open.
        if (activityCount == 1 && currentActivity?.get() !is LoadingActivity && ConnectionState.state != ConnectState.Connecting && !AdManager.instance.interstitialOpen) {
            // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application
            // context rather than an activity.
            FreeApp.context.startActivity(Intent(FreeApp.context, LoadingActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
        }
        // A start cancels any delayed ad finish, so an ad returning within 150 ms stays open.
        finishJob?.cancel()
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity is MainActivity) {
            mainActivityCreated = false
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStopped(activity: Activity) {
        // Captured before the decrement so the check below can compare the old and new counts.
        val previousCount = activityCount
        activityCount--
        if (activityCount == 0) {
            FreeApp.context.sendBroadcast(Intent().apply { action = "outAction" })
        }

        if (previousCount == 0 && activityCount == 1 && currentActivity?.get() !is LoadingActivity && ConnectionState.state != ConnectState.Connecting && !AdManager.instance.interstitialOpen) {
            FreeApp.context.startActivity(Intent(FreeApp.context, LoadingActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })

        }
        if (activityCount == 0 && activity is MainActivity) {
            returnToHome = true
        }

        // Stopped ad activities are closed after a 150 ms delay on a background coroutine.
        if (AdManager.instance.isAdActivity(activity)) {
            finishJob = GlobalScope.launch {
                delay(150)
                if (!activity.isFinishing || !activity.isDestroyed) {
                    activity.finish()
                }
            }
        }
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        // Reflects only the most recently created activity.
        inAdActivity = AdManager.instance.isAdActivity(activity)
        if (!mainActivityCreated) mainActivityCreated = activity is MainActivity
    }

    override fun onActivityResumed(activity: Activity) {

    }
}
