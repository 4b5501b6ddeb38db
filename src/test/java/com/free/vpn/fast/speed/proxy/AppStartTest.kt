/*
 * Checks what FreeApp does when it starts. It saves and parses the remote ad config, POSTs a
 * device report, creates three notification channels and writes an ACL file into no-backup
 * storage. It also checks that a blacklist answer clears the saved config and makes ad requests
 * fail, and that a second onCreate reads the saved config.
 */
package com.free.vpn.fast.speed.proxy

import ad.loader.AdManager
import ad.loader.ConfigApiCallback
import ads.callback.AdCallback
import android.app.NotificationManager
import app.device.ApiUrls
import app.device.ClickLimiter
import app.net.NetHelper
import app.util.MmkvStore
import backend.BackendStub
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import vpn.core.AppKit
import java.io.File
import java.util.Base64

class AppStartTest : AppTest() {

    @Test
    fun startReportsTheDeviceAndAppliesTheRemoteAdConfig() {
        // The saved config must hold the splash ad id the backend serves; the next line checks
        // that AdManager.config parsed it.
        waitUntil("the remote ad config is saved") { MmkvStore.get("savedAdConfig", "").contains("stand-in-splash-1") }
        assertEquals("stand-in-splash-1", AdManager.config.splashGroup!!.ads!![0].id)
        // After a normal config answer the state is 1. The blacklist answer below sets it to 2,
        // and AppTest resets it to 0.
        assertEquals(1, ClickLimiter.blackListState)
        waitUntil("the device report") { requests("POST").any { it.contains("/b_cn/") } }
        // The body sits between " body=" and the next space in the recorded line, which works
        // because Base64 text holds no spaces.
        val report = deviceReport(requests("POST").first { it.contains("/b_cn/") }.substringAfter(" body=").substringBefore(" "))
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(app).id, report.getJSONObject(0).getString("idg"))
        val channels = app.getSystemService(NotificationManager::class.java).notificationChannels.map { it.id }
        assertEquals(setOf("service-vpn", "service-proxy", "service-transproxy"), channels.toSet())
        assertTrue(File(AppKit.storageContext.noBackupFilesDir, "bypass-lan.acl").exists())
    }

    /** The device report as the metrics backend reads it: PostTask's scramble undone. */
    private fun deviceReport(body: String): JSONArray {
        // The Base64 body decodes to UTF-8 text whose last character is the seed for the xor
        // chain.
        val sent = String(Base64.getDecoder().decode(body), Charsets.UTF_8)
        val n = sent.length - 1
        // keyed[0] holds the seed, and keyed[1..n] receives the payload.
        val keyed = CharArray(n + 1).also { it[0] = sent[n] }
        // offset is floor(n/2)+1. For example, n=4 gives ceil(2.5)=3 and n=5 gives ceil(3.0)=3.
        val offset = Math.ceil(n / 2.0 + 0.5).toInt()
        // Even i fill the upper half from offset, each xored with keyed[half]. Odd i fill the
        // lower half from index 1, each xored with the upper-half character just written. Each
        // step reads only earlier output. For n=4: keyed[3] comes from keyed[0], keyed[1] from
        // keyed[3], keyed[4] from keyed[1], keyed[2] from keyed[4].
        for (i in 0 until n) {
            val half = i / 2
            if (i % 2 == 0) keyed[half + offset] = (sent[i].code xor keyed[half].code).toChar()
            else keyed[half + 1] = (sent[i].code xor keyed[half + offset].code).toChar()
        }
        return JSONArray(String(keyed, 1, n))
    }

    @Test
    fun blacklistAnswerClearsTheConfigAndStopsAds() {
        waitUntil("the remote ad config is saved") { MmkvStore.get("savedAdConfig", "").isNotEmpty() }
        BackendStub.setData("{\"blacklist\":true}")
        // Fetches the config directly so that the blacklist answer set on the line above is the
        // one applied.
        NetHelper.getAsync(ApiUrls.adConfig, "", ConfigApiCallback())
        waitUntil("the blacklist answer") { ClickLimiter.blackListState == 2 }
        // The "x" default shows that the key holds an empty string and is not missing.
        assertEquals("", MmkvStore.get("savedAdConfig", "x"))
        var error = ""
        AdManager.requestAd(AdManager.AdPosition.SplashPosition, object : AdCallback {
            override fun onAdLoaded() {}
            override fun onAdClicked() {}
            override fun onAdClosed() {}
            override fun onAdLoading() {}
            override fun onAdError(failedInfo: String) { error = failedInfo }
            override fun onLoggingImpression() {}
        })
        // The error is read without waiting, so requestAd reports this exact text through
        // onAdError during the call.
        assertEquals("黑名单用户不能加载广告", error)
    }

    @Test
    fun secondStartReadsTheSavedConfig() {
        waitUntil("the remote ad config is saved") { MmkvStore.get("savedAdConfig", "").isNotEmpty() }
        // After the rewrite, only a read from storage can produce "saved-splash".
        MmkvStore.put("savedAdConfig", MmkvStore.get("savedAdConfig", "").replace("stand-in-splash-1", "saved-splash"))
        // Clears the WorkManager instance set up by the first start so that onCreate can
        // initialise it again.
        androidx.work.impl.WorkManagerImpl.setDelegate(null)
        app.onCreate()
        assertEquals("saved-splash", AdManager.config.splashGroup!!.ads!![0].id)
    }
}
