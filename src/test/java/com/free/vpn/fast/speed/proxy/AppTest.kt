package com.free.vpn.fast.speed.proxy

import ad.loader.AdChainLoader
import ad.loader.AdManager
import ad.loader.AdPoolCleaner
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import app.device.ClickLimiter
import app.device.ReportIds
import app.device.Server
import app.lifecycle.FreeLifecycleListener
import app.util.CountryState
import backend.BackendStub
import com.free.vpn.fast.speed.proxy.ui.loading.LoadingActivity
import com.free.vpn.fast.speed.proxy.ui.main.MainActivity
import com.google.android.gms.ads.AdActivity
import com.free.vpn.fast.speed.proxy.ui.sers.SersActivity
import modules.vpn.core.VpnManager
import modules.vpn.core.state.ConnectState
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * The host of the app in tests and in the start command: boots FreeApp from the manifest against
 * the backend stand-in, starts the activities the app asks for in the framework's order, and runs
 * the main looper while the network threads work.
 */
@RunWith(RobolectricTestRunner::class)
// The application is created on the first getApplication() call, after the device settings below.
@LazyApplication(LazyApplication.LazyLoad.ON)
abstract class AppTest {
    lateinit var app: FreeApp
    val stack = ArrayDeque<ActivityController<out Activity>>()
    private val paused = HashSet<ActivityController<out Activity>>()
    private val stopped = HashSet<ActivityController<out Activity>>()

    /** Runs before the application starts: a test sets the backend's data here. */
    open fun beforeStart() {}

    @Before
    fun boot() {
        BackendStub.start()
        BackendStub.reset()
        BackendStub.clearRequests()
        resetProcessState()
        // Frames come with the fake clock: an unpaused Choreographer advances the clock by a frame
        // on every vsync, so idle() would run a running animator to its end (a 15 s progress
        // animation jumps 15 s and fires the app's timeouts before the network threads answer).
        ShadowChoreographer.setPaused(true)
        beforeStart()
        // A device always has an ANDROID_ID; Robolectric's settings start without one.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, DEVICE_ANDROID_ID)
        @Suppress("DEPRECATION")
        Settings.System.putString(null, Settings.System.ANDROID_ID, DEVICE_ANDROID_ID)
        app = RuntimeEnvironment.getApplication() as FreeApp
    }

    /** Robolectric keeps one class loader for all tests, so the app's process-wide state is reset. */
    private fun resetProcessState() {
        androidx.work.impl.WorkManagerImpl.setDelegate(null)
        for ((cls, field, value) in listOf(
            Triple(FreeLifecycleListener::class.java, "activityCount", 0),
            Triple(ClickLimiter::class.java, "repeatClickState", 0),
            Triple(ClickLimiter::class.java, "repeatClickLimitTime", 0L),
            Triple(VpnManager::class.java, "state", ConnectState.Idle),
        )) cls.getDeclaredField(field).apply { isAccessible = true }.set(null, value)
        FreeLifecycleListener.mainActivityCreated = false
        LoadingActivity.isWarmLaunch = false
        ClickLimiter.blackListState = 0
        AdManager.interstitialOpen = false
        AdPoolCleaner.adPools.clear()
        AdChainLoader.loadingAds.clear()
        AdManager.AdPosition.values().forEach { it.isLoading = false }
        SersActivity.defaultChoice = Server()
        CountryState.server = Server()
        ReportIds.serversResponse = ""
    }

    /** Runs the main looper, with fake time moving by [stepMs] a step, until [done] holds. */
    fun waitUntil(what: String, timeoutMs: Long = 20_000, stepMs: Long = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        val looper = shadowOf(Looper.getMainLooper())
        while (true) {
            looper.idle()
            follow()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
            looper.idleFor(Duration.ofMillis(stepMs))
        }
    }

    fun requests(part: String) = BackendStub.requests().filter { it.contains(part) }

    /** The resumed activity on top. */
    fun top(): Activity = stack.last().get()

    /**
     * The cold start as a user goes through it: the loading screen, its splash ad closed when it
     * shows, up to the main screen with its bindings done.
     */
    fun openMain(): MainActivity {
        launch(LoadingActivity::class.java)
        waitUntil("the main screen", timeoutMs = 60_000, stepMs = 100) {
            (top() as? AdActivity)?.finish()
            (top() as? MainActivity)?.databinding?.hasPendingBindings() == false
        }
        return top() as MainActivity
    }

    /** Closes what the app put over an activity of [cls] (ads), as a user would. */
    fun closeAdsUntil(cls: Class<out Activity>) {
        while (!cls.isInstance(top())) { top().finish(); follow() }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> launch(cls: Class<T>): T {
        start(Intent(app, cls))
        follow()
        return top() as T
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent) {
        val prev = stack.lastOrNull()
        if (prev != null && paused.add(prev)) prev.pause()
        val clazz = Class.forName(intent.component!!.className) as Class<Activity>
        stack.addLast(Robolectric.buildActivity(clazz, intent).setup())
        if (prev != null && stopped.add(prev)) prev.stop()
    }

    /**
     * Starts the activities the app asked for and drops the ones that finished, handing a
     * finished activity's result to the one below it; the old one is paused before the new one
     * starts and stopped after, so lifecycle callbacks never count zero started activities between.
     */
    fun follow() {
        val shadowApp = shadowOf(app)
        while (true) {
            val next = shadowApp.nextStartedActivity ?: break
            val cls = next.component?.className ?: next.resolveActivity(app.packageManager)?.className ?: continue
            if (!cls.startsWith("com.")) continue
            start(next.setClassName(app, cls))
        }
        val topBefore = stack.lastOrNull()
        val finished = stack.filter { it.get().isFinishing || it.get().isDestroyed }
        if (finished.isEmpty()) return
        for (c in finished) if (!c.get().isDestroyed && paused.add(c)) c.pause()
        stack.removeAll(finished)
        val top = stack.lastOrNull()
        if (top != null && top !== topBefore) {
            val done = finished.last().get()
            val result = shadowOf(done)
            if (result.resultIntent != null) {
                shadowOf(top.get()).receiveResult(Intent(app, done.javaClass), result.resultCode, result.resultIntent)
            }
            if (stopped.remove(top)) top.restart()
            if (paused.remove(top)) top.resume()
        }
        for (c in finished) {
            if (!c.get().isDestroyed) {
                if (stopped.add(c)) c.stop()
                c.destroy()
            }
            paused.remove(c); stopped.remove(c)
        }
    }

    companion object {
        const val DEVICE_ANDROID_ID = "5f2a9c3e7b1d4a60"
    }
}
