/*
 * Covers LoadingActivity's cold start, its warm return from the background, a splash ad left in
 * the background, and a start with the backend down. The TestName rule lets beforeStart stop the
 * backend, before the app is created, for any test whose name starts with backendDown. splashShows
 * reads the splash show counter, so that counts can be compared before and after a launch.
 */
package com.free.vpn.fast.speed.proxy

import ad.loader.AdManager
import ad.loader.AdManager.AdPosition.SplashPosition
import android.os.SystemClock
import app.lifecycle.FreeLifecycleListener
import backend.BackendStub
import com.free.vpn.fast.speed.proxy.ui.loading.LoadingActivity
import com.free.vpn.fast.speed.proxy.ui.main.MainActivity
import com.google.android.gms.ads.AdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName

class LoadingTest : AppTest() {

    @get:Rule
    val name = TestName()

    /**
     * beforeStart runs inside AppTest.boot before the application exists, so the app's first
     * requests already find the backend stopped.
     */
    override fun beforeStart() {
        if (name.methodName.startsWith("backendDown")) BackendStub.stop()
    }

    private fun splashShows() = AdManager.positionStates[SplashPosition]!!.showCount

    @Test
    fun coldStartShowsSplashAdThenMainAndWarmReturnSkipsRequests() {
        val shownBefore = splashShows()
        launch(LoadingActivity::class.java)
        waitUntil("the splash ad", stepMs = 100) { top() is AdActivity }
        val loading = stack.first().get() as LoadingActivity
        // The progress bar has reached 1000 by the time the splash ad is in front.
        assertEquals(1000, loading.databinding.progressBar.progress)
        assertEquals(shownBefore + 1, splashShows())
        waitUntil("the cold start requests") {
            requests("/1a/api-s/liosta/").isNotEmpty() && requests("/1a/api-c/seoladh/").isNotEmpty()
        }

        top().finish()
        waitUntil("the main screen", stepMs = 100) { top() is MainActivity }
        assertTrue(loading.isDestroyed)
        // The flag is set once the cold start has reached the main screen, and later launches read
        // it.
        assertTrue(LoadingActivity.isWarmLaunch)

        // home, then back to the app
        val main = stack.last()
        // Pausing and stopping the only activity drops the started count to 0, as pressing home
        // does.
        main.pause().stop()
        assertEquals(0, FreeLifecycleListener.activityCount)
        // Requests are cleared here, so the empty checks below see only what the warm return sent.
        BackendStub.clearRequests()
        main.restart().resume()
        waitUntil("the loading screen again") { stack.any { it.get() is LoadingActivity } }
        val warm = stack.map { it.get() }.filterIsInstance<LoadingActivity>().single()
        // The reopened loading screen knows it is a warm start and skips the two cold-start
        // requests.
        assertTrue(warm.loadingViewModel.warmStart)
        waitUntil("the warm launch event") { requests("appLaunch_ho").isNotEmpty() }
        assertTrue(requests("/1a/api-s/liosta/").isEmpty())
        assertTrue(requests("/1a/api-c/seoladh/").isEmpty())
    }

    @Test
    fun adLeftInBackgroundIsFinishedAndLoadingClosesWithoutMain() {
        launch(LoadingActivity::class.java)
        waitUntil("the splash ad", stepMs = 100) { top() is AdActivity }
        val loading = stack.first().get() as LoadingActivity
        val ad = stack.last()
        // home while the ad is in front: no activity is started any more
        ad.pause().stop()
        assertEquals(0, FreeLifecycleListener.activityCount)
        val end = System.currentTimeMillis() + 5_000
        while (!ad.get().isFinishing && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue("the ad activity left in the background is finished", ad.get().isFinishing)

        // its close reaches the loading screen while nothing is in front: it closes, no main
        ad.destroy()
        waitUntil("the loading screen to close", timeoutMs = 5_000) { loading.isFinishing }
        assertFalse(stack.any { it.get() is MainActivity })
    }

    @Test
    fun backendDownWithoutSplashAdOpensMainAfterFallback() {
        // a splash load is still pending elsewhere and never fills the cache: no cached ad
        SplashPosition.isLoading = true
        val t0 = SystemClock.uptimeMillis()
        launch(LoadingActivity::class.java)
        // The assert runs on every pass, so a splash ad failing to appear at any point fails the
        // test at once.
        waitUntil("the main screen", timeoutMs = 60_000, stepMs = 100) {
            assertFalse("no splash ad", top() is AdActivity)
            top() is MainActivity
        }
        val waited = SystemClock.uptimeMillis() - t0
        // Under Robolectric, uptimeMillis follows the fake clock that waitUntil moves in 100 ms
        // steps. The window allows the 20 s fallback plus a few steps.
        assertTrue("main after the 20 s fallback, was $waited ms", waited in 20_000..22_000)
        // The backend was stopped before start, so it recorded nothing.
        assertTrue(BackendStub.requests().isEmpty())
    }
}
