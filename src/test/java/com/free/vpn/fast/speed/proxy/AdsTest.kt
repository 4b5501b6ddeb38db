/*
 * Exercises the ad layer on the app booted by AppTest. The shared callback appends one string per
 * AdCallback call to events, and the tests assert on which strings arrived and in what order.
 * showSplashAd waits for the saved remote config, then loads, pops and shows a splash ad over a
 * launched feedback screen, so any test that calls it starts with an AdActivity on top. The other
 * tests drive AdManager's per-position counters, ClickLimiter's repeat-click block,
 * AdDailyCounter's day reset and the pool's age rule directly, through MmkvStore keys and fields.
 */
package com.free.vpn.fast.speed.proxy

import ad.loader.AdManager
import ad.loader.AdManager.AdPosition
import ad.loader.AdPoolCleaner
import ads.callback.AdCallback
import ads.interstitial.BaseAd
import app.ads.model.AdDailyCounter
import app.device.ClickLimiter
import app.util.MmkvStore
import android.view.ViewGroup
import android.widget.FrameLayout
import com.free.vpn.fast.speed.proxy.ui.feedback.FeedBackActivity
import com.free.vpn.fast.speed.proxy.ui.main.MainActivity
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import fast.free.vpn.com.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Vector

class AdsTest : AppTest() {
    /**
     * JUnit builds a new instance for each test method, so every test starts with an empty list.
     */
    private val events = mutableListOf<String>()
    private val callback = object : AdCallback {
        override fun onAdLoaded() { events.add("loaded") }
        override fun onAdClicked() { events.add("clicked") }
        override fun onAdClosed() { events.add("closed") }
        override fun onAdLoading() { events.add("loading") }
        override fun onAdError(failedInfo: String) { events.add("error $failedInfo") }
        override fun onLoggingImpression() { events.add("impression") }
    }

    private fun showSplashAd(): AdActivity {
        waitUntil("the remote ad config") { MmkvStore.get("savedAdConfig", "").isNotEmpty() }
        AdManager.requestAd(AdPosition.SplashPosition, callback)
        waitUntil("the splash ad") { events.contains("loaded") }
        // a second request finds the ad cached and reports it loaded
        AdManager.requestAd(AdPosition.SplashPosition, callback)
        // Only the last event is checked, because the second request must end with "loaded" and
        // must not end with a loading or error event.
        assertEquals("loaded", events.last())
        // popAd removes the cached ad, and the !! fails the test at once if no ad was cached.
        val ad = AdManager.popAd(AdPosition.SplashPosition)!!
        ad.recordSource("co")
        ad.showAd(launch(FeedBackActivity::class.java), -1, callback)
        waitUntil("the ad activity") { top() is AdActivity }
        return top() as AdActivity
    }

    @Test
    fun splashAdIsLoadedShownAndCounted() {
        val adActivity = showSplashAd()
        // A single showAd counts exactly one show at the splash position.
        assertEquals(1, AdManager.positionStates[AdPosition.SplashPosition]!!.showCount)
        assertTrue(AdManager.interstitialOpen)
        // The impression is reported to the backend as a request under /b_cn/ whose text contains
        // ad_ev2.
        waitUntil("the impression report") { requests("/b_cn/").any { it.contains("ad_ev2") } }
        adActivity.finish()
        waitUntil("the close") { events.contains("closed") }
        assertFalse(AdManager.interstitialOpen)
    }

    @Test
    fun repeatedClicksBlockAdsFor60Hours() {
        val adActivity = showSplashAd()
        // The ad's clickable view is the first child of the content root's first child, and
        // performClick stands for a user tap on the ad.
        val adText = (adActivity.window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0)
        adText.performClick()
        assertFalse(ClickLimiter.isRepeatClickBlocked())
        adText.performClick()
        assertEquals(2, AdManager.positionStates[AdPosition.SplashPosition]!!.clickCount)
        assertTrue(ClickLimiter.isRepeatClickBlocked())
        // While the block holds, loadAds returns null even for the home position, which was never
        // clicked.
        assertNull(AdManager.loadAds(AdPosition.HomePosition))
        // 60 h on the block is lifted, and the next repeat click blocks anew
        ClickLimiter.setRepeatClickLimitTime(System.currentTimeMillis() - 61 * 3600 * 1000L)
        assertFalse(ClickLimiter.isRepeatClickBlocked())
        ClickLimiter.setRepeatClickState(2)
        assertTrue(ClickLimiter.isRepeatClickBlocked())
        // a block that ran out before it is loaded is lifted, also for the next start
        MmkvStore.put("repeatClickLimitTime", System.currentTimeMillis() - 61 * 3600 * 1000L)
        ClickLimiter.setRepeatClickState(2)
        assertFalse(ClickLimiter.isRepeatClickBlocked())
        // Resetting the in-memory field by reflection, as a fresh process would see it, still
        // leaves the block lifted.
        ClickLimiter::class.java.getDeclaredField("repeatClickState").apply { isAccessible = true }.set(null, 0)
        assertFalse(ClickLimiter.isRepeatClickBlocked())
    }

    @Test
    fun dailyLimitsAndConfigGroupsPerPosition() {
        // Global caps are 40 shows and 10 clicks. Every position caps at 2 shows and 1 click and
        // has one Admob ad whose id is the position name without "Position"; for example
        // "HomePosition" gets the id "Home".
        AdManager.applyConfig(
            "{\"adSNum\":40,\"adCNum\":10," + listOf("Splash", "Connecting", "Home", "ResultOf", "BackOf").joinToString(",") {
                "\"${it}Position\":{\"adSNum\":2,\"adCNum\":1,\"ads\":[{\"id\":\"$it\",\"type\":\"Admob\",\"adType\":\"natAd\"}]}"
            } + "}"
        )
        // The message argument names the position whose group id does not match.
        for (position in AdPosition.values()) {
            assertEquals(position.name, position.name.removeSuffix("Position"), AdManager.getAdItems(position)[0].id)
        }
        val home = AdManager.positionStates[AdPosition.HomePosition]!!
        assertFalse(AdManager.isLimitReached(AdPosition.HomePosition))
        // Two shows reach Home's own adSNum of 2.
        home.showCount = 2
        assertTrue(AdManager.isLimitReached(AdPosition.HomePosition))
        assertFalse(AdManager.isLimitReached(AdPosition.SplashPosition))
        // Ten clicks on Splash alone reach the global click cap of 10, so Connecting counts as
        // limited although it has no clicks of its own.
        AdManager.positionStates[AdPosition.SplashPosition]!!.clickCount = 10
        assertTrue(AdManager.isLimitReached(AdPosition.ConnectingPosition))
    }

    @Test
    fun countersStartAgainOnANewDayAndStaleAdsLeaveThePool() {
        // The counter reads time_<position> and showNum_<position>. A time from today keeps the
        // stored count of 5.
        MmkvStore.put("time_BackOfPosition", System.currentTimeMillis())
        MmkvStore.put("showNum_BackOfPosition", 5)
        assertEquals(5, AdDailyCounter(AdPosition.BackOfPosition).showCount)
        // A time a full day back counts as another day, so the count starts again at 0.
        MmkvStore.put("time_BackOfPosition", System.currentTimeMillis() - 24 * 3600 * 1000L)
        assertEquals(0, AdDailyCounter(AdPosition.BackOfPosition).showCount)

        // An ad loaded 51 minutes ago is old enough to be dropped, so hasCachedAd is false even
        // though the pool holds it.
        val stale = BaseAd(AdPosition.BackOfPosition).apply { loadTimestamp = System.currentTimeMillis() - 51 * 60 * 1000L }
        AdPoolCleaner.adPools[AdPosition.BackOfPosition] = Vector(listOf(stale))
        assertFalse(AdManager.hasCachedAd(AdPosition.BackOfPosition))
    }

    @Test
    fun nativeAdFillsTheHomeFrame() {
        waitUntil("the remote ad config") { MmkvStore.get("savedAdConfig", "").isNotEmpty() }
        val main = openMain()
        val frame = main.findViewById<FrameLayout>(R.id.homeAdFrame)
        // The home frame's first child becomes the native ad view once the native ad has loaded
        // and been placed there.
        waitUntil("the home native ad") { frame.getChildAt(0) is UnifiedNativeAdView }
        assertTrue(AdManager.positionStates[AdPosition.HomePosition]!!.showCount > 0)
    }
}
