/*
 * Sets up each app process at start. In the main process only, it starts the ad SDK and storage,
 * applies an ad config (the saved copy or a built-in default), asks the server for a newer one,
 * and sends a one-off device report from a background thread. Every process then sets AppKit's app
 * and config and moves the database and custom rules on API 24+. It also starts WorkManager, runs
 * the config loader and the asset copy when needed, and creates notification channels on API 26+.
 * DeviceProfileHolder is the state shared between the profile setup and the report thread.
 */
package com.free.vpn.fast.speed.proxy

import android.app.ActivityManager
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Base64
import androidx.core.content.ContextCompat
import com.facebook.ads.AudienceNetworkAds
import com.free.vpn.fast.speed.proxy.ui.main.MainActivity
import com.github.shadowsocks.utils.DirectBoot
import com.tencent.mmkv.MMKV
import ad.loader.AdManager
import ad.loader.ConfigApiCallback
import app.ads.model.AdDailyCounter
import app.client.info.ClientInfo
import app.device.AdIdFetcher
import app.device.ApiUrls
import app.device.DeviceProfile
import app.device.GlobalsSetter
import app.lifecycle.FreeLifecycleListener
import app.net.NetHelper
import app.startup.AppInitializer
import app.util.AdvertisingIdTask
import app.util.MmkvStore
import app.util.DeviceProfileHolder
import vpn.core.AppConfig
import vpn.core.AppKit
import vpn.core.env.ConfigLoader
import vpn.core.env.EnvChecker
import vpn.core.prefs.AppPrefs
import vpn.core.rules.RuleFiles
import fast.free.vpn.com.R
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

/**
 * Application subclass whose onCreate runs once in each process the app starts, so the
 * main-process check below decides which setup a process gets.
 */
class FreeApp : Application() {

    companion object {
        /**
         * Assigned only in the main-process branch of onCreate; reading it from another process,
         * or before onCreate, throws UninitializedPropertyAccessException.
         */
        @JvmStatic
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        val pid = android.os.Process.myPid()
        // Finds this process's name by matching its pid among the running processes; if no entry
        // matches, the name is empty and the main-process branch is skipped.
        val processName: String =
            (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
                .firstOrNull { it.pid == pid }
                ?.processName ?: ""

        // Only the process whose name equals the package name runs the ad, tracking and report
        // setup; any other process goes straight to the shared setup after this block.
        if (processName == packageName) {
            //初始化
            context = this
            AppInitializer.init(applicationContext)
            AudienceNetworkAds.initialize(this)


            registerActivityLifecycleCallbacks(FreeLifecycleListener())

            // MMKV must be initialized before defaultMMKV is called, and MmkvStore.mmkv must be
            // set before the MmkvStore.get call below reads from it.
            MMKV.initialize(context)
            MmkvStore.mmkv = MMKV.defaultMMKV()
            // Runs on its own thread so onCreate does not wait for the advertising id lookup.
            Thread(AdvertisingIdTask(GlobalsSetter)).start()
            NetHelper.config = ClientInfo()
            AdManager.positionStates.run {
                // Gives each of the first five AdPosition values, indices 0 to 4, a fresh daily
                // counter; the enum needs at least five entries or values()[n] throws.
                for (n in 0..4) {
                    val position = AdManager.AdPosition.values()[n]
                    this[position] = AdDailyCounter(position)
                }
            }
            // An empty stored string means no config has been saved yet, so the built-in default
            // is applied instead after being Base64 decoded to UTF-8 text.
            val savedConfig = MmkvStore.get("savedAdConfig", "")
            if (savedConfig.isEmpty()) {
                AdManager.applyConfig(
                    Base64.decode(
                        "ewogICAgImFkU051bSI6IDQwLAogICAgImFkQ051bSI6IDEwLAogICAgIlNwbGFzaFBvc2l0aW9uIjogewogICAgICAgICJhZFNOdW0iOiAyMCwKICAgICAgICAiYWRDTnVtIjogMywKICAgICAgICAiYWRzIjogWwogICAgICAgICAgICB7CiAgICAgICAgICAgICAgICAiaWQiOiAiY2EtYXBwLXB1Yi04MjQ1ODUzNDY1NzY4NjI0LzM2OTYyMjQwMDIiLAogICAgICAgICAgICAgICAgInR5cGUiOiAiQWRtb2IiLAogICAgICAgICAgICAgICAgImFkVHlwZSI6ICJpbnRlcnN0aXRpYWxBZCIsCiAgICAgICAgICAgICAgICAibGV2ZWwiOiAzLAogICAgICAgICAgICAgICAgImxvYWRUaW1lIjogNQogICAgICAgICAgICB9LAogICAgICAgICAgICB7CiAgICAgICAgICAgICAgICAiaWQiOiAiY2EtYXBwLXB1Yi04MjQ1ODUzNDY1NzY4NjI0LzkzOTc5NjkyMTYiLAogICAgICAgICAgICAgICAgInR5cGUiOiAiQWRtb2IiLAogICAgICAgICAgICAgICAgImFkVHlwZSI6ICJpbnRlcnN0aXRpYWxBZCIsCiAgICAgICAgICAgICAgICAibGV2ZWwiOiAyLAogICAgICAgICAgICAgICAgImxvYWRUaW1lIjogNQogICAgICAgICAgICB9LAogICAgICAgICAgICB7CiAgICAgICAgICAgICAgICAiaWQiOiAiY2EtYXBwLXB1Yi04MjQ1ODUzNDY1NzY4NjI0LzU0NTg3MjQyMDMiLAogICAgICAgICAgICAgICAgInR5cGUiOiAiQWRtb2IiLAogICAgICAgICAgICAgICAgImFkVHlwZSI6ICJpbnRlcnN0aXRpYWxBZCIsCiAgICAgICAgICAgICAgICAibGV2ZWwiOiAxLAogICAgICAgICAgICAgICAgImxvYWRUaW1lIjogMTAKICAgICAgICAgICAgfQogICAgICAgIF0KICAgIH0sCiAgICAiQ29ubmVjdGluZ1Bvc2l0aW9uIjogewogICAgICAgICJhZFNOdW0iOiAyMCwKICAgICAgICAiYWRDTnVtIjogMywKICAgICAgICAiYWRzIjogWwogICAgICAgICAgICB7CiAgICAgICAgICAgICAgICAiaWQiOiAiY2EtYXBwLXB1Yi04MjQ1ODUzNDY1NzY4NjI0LzI2OTY4Mjk0OTgiLAogICAgICAgICAgICAgICAgInR5cGUiOiAiQWRtb2IiLAogICAgICAgICAgICAgICAgImFkVHlwZSI6ICJpbnRlcnN0aXRpYWxBZCIsCiAgICAgICAgICAgICAgICAibGV2ZWwiOiAzLAogICAgICAgICAgICAgICAgImxvYWRUaW1lIjogNQogICAgICAgICAgICB9LAogICAgICAgICAgICB7CiAgICAgICAgICAgICAgICAiaWQiOiAiY2EtYXBwLXB1Yi04MjQ1ODUzNDY1NzY4NjI0LzY0NDQ1MDI4MTEiLAogICAgICAgICAgICAgICAgInR5cGUiOiAiQWRtb2IiLAogICAgICAgICAgICAgICAgImFkVHlwZSI6ICJpbnRlcnN0aXRpYWxBZCIsCiAgICAgICAgICAgICAgICAibGV2ZWwiOiAyLAogICAgICAgICAgICAgICAgImxvYWRUaW1lIjogNQogICAgICAgICAgICB9LAogICAgICAgICAgICB7CiAgICAgICAgICAgICAgICAiaWQiOiAiY2EtYXBwLXB1Yi04MjQ1ODUzNDY1NzY4NjI0LzIzODMxNDIzMzUiLAogICAgICAgICAgICAgICAgInR5cGUiOiAiQWRtb2IiLAogICAgICAgICAgICAgICAgImFkVHlwZSI6ICJpbnRlcnN0aXRpYWxBZCIsCiAgICAgICAgICAgICAgICAibGV2ZWwiOiAxLAogICAgICAgICAgICAgICAgImxvYWRUaW1lIjogMTAKICAgICAgICAgICAgfQogICAgICAgIF0KICAgIH0sCiAgICAiQmFja09mUG9zaXRpb24iOiB7CiAgICAgICAgImFkU051bSI6IDIwLAogICAgICAgICJhZENOdW0iOiAzLAogICAgICAgICJhZHMiOiBbCiAgICAgICAgICAgIHsKICAgICAgICAgICAgICAgICJpZCI6ICJjYS1hcHAtcHViLTgyNDU4NTM0NjU3Njg2MjQvNTEzMTQyMTE0NSIsCiAgICAgICAgICAgICAgICAidHlwZSI6ICJBZG1vYiIsCiAgICAgICAgICAgICAgICAiYWRUeXBlIjogImludGVyc3RpdGlhbEFkIiwKICAgICAgICAgICAgICAgICJsZXZlbCI6IDMsCiAgICAgICAgICAgICAgICAibG9hZFRpbWUiOiA1CiAgICAgICAgICAgIH0sCiAgICAgICAgICAgIHsKICAgICAgICAgICAgICAgICJpZCI6ICJjYS1hcHAtcHViLTgyNDU4NTM0NjU3Njg2MjQvMzgxODMzOTQ3MyIsCiAgICAgICAgICAgICAgICAidHlwZSI6ICJBZG1vYiIsCiAgICAgICAgICAgICAgICAiYWRUeXBlIjogImludGVyc3RpdGlhbEFkIiwKICAgICAgICAgICAgICAgICJsZXZlbCI6IDIsCiAgICAgICAgICAgICAgICAibG9hZFRpbWUiOiA1CiAgICAgICAgICAgIH0sCiAgICAgICAgICAgIHsKICAgICAgICAgICAgICAgICJpZCI6ICJjYS1hcHAtcHViLTgyNDU4NTM0NjU3Njg2MjQvMjUwNTI1NzgwNSIsCiAgICAgICAgICAgICAgICAidHlwZSI6ICJBZG1vYiIsCiAgICAgICAgICAgICAgICAiYWRUeXBlIjogImludGVyc3RpdGlhbEFkIiwKICAgICAgICAgICAgICAgICJsZXZlbCI6IDEsCiAgICAgICAgICAgICAgICAibG9hZFRpbWUiOiAxMAogICAgICAgICAgICB9CiAgICAgICAgXQogICAgfSwKICAgICJIb21lUG9zaXRpb24iOiB7CiAgICAgICAgImFkU051bSI6IDIwLAogICAgICAgICJhZENOdW0iOiAzLAogICAgICAgICJhZHMiOiBbCiAgICAgICAgICAgIHsKICAgICAgICAgICAgICAgICJpZCI6ICJjYS1hcHAtcHViLTgyNDU4NTM0NjU3Njg2MjQvNzU2NjAxMjc5MyIsCiAgICAgICAgICAgICAgICAidHlwZSI6ICJBZG1vYiIsCiAgICAgICAgICAgICAgICAiYWRUeXBlIjogIm5hdEFkIiwKICAgICAgICAgICAgICAgICJsZXZlbCI6IDMsCiAgICAgICAgICAgICAgICAibG9hZFRpbWUiOiA1CiAgICAgICAgICAgIH0sCiAgICAgICAgICAgIHsKICAgICAgICAgICAgICAgICJpZCI6ICJjYS1hcHAtcHViLTgyNDU4NTM0NjU3Njg2MjQvNDkzOTg0OTQ1OCIsCiAgICAgICAgICAgICAgICAidHlwZSI6ICJBZG1vYiIsCiAgICAgICAgICAgICAgICAiYWRUeXBlIjogIm5hdEFkIiwKICAgICAgICAgICAgICAgICJsZXZlbCI6IDIsCiAgICAgICAgICAgICAgICAibG9hZFRpbWUiOiA1CiAgICAgICAgICAgIH0sCiAgICAgICAgICAgIHsKICAgICAgICAgICAgICAgICJpZCI6ICJjYS1hcHAtcHViLTgyNDU4NTM0NjU3Njg2MjQvMjMxMzY4NjExMiIsCiAgICAgICAgICAgICAgICAidHlwZSI6ICJBZG1vYiIsCiAgICAgICAgICAgICAgICAiYWRUeXBlIjogIm5hdEFkIiwKICAgICAgICAgICAgICAgICJsZXZlbCI6IDEsCiAgICAgICAgICAgICAgICAibG9hZFRpbWUiOiAxMAogICAgICAgICAgICB9CiAgICAgICAgXQogICAgfSwKICAgICJSZXN1bHRPZlBvc2l0aW9uIjogewogICAgICAgICJhZFNOdW0iOiAyMCwKICAgICAgICAiYWRDTnVtIjogMywKICAgICAgICAiYWRzIjogWwogICAgICAgICAgICB7CiAgICAgICAgICAgICAgICAiaWQiOiAiY2EtYXBwLXB1Yi04MjQ1ODUzNDY1NzY4NjI0LzI2NDA5ODkxNzUiLAogICAgICAgICAgICAgICAgInR5cGUiOiAiQWRtb2IiLAogICAgICAgICAgICAgICAgImFkVHlwZSI6ICJuYXRBZCIsCiAgICAgICAgICAgICAgICAibGV2ZWwiOiAzLAogICAgICAgICAgICAgICAgImxvYWRUaW1lIjogNQogICAgICAgICAgICB9LAogICAgICAgICAgICB7CiAgICAgICAgICAgICAgICAiaWQiOiAiY2EtYXBwLXB1Yi04MjQ1ODUzNDY1NzY4NjI0Lzg2ODc1MjI3NzAiLAogICAgICAgICAgICAgICAgInR5cGUiOiAiQWRtb2IiLAogICAgICAgICAgICAgICAgImFkVHlwZSI6ICJuYXRBZCIsCiAgICAgICAgICAgICAgICAibGV2ZWwiOiAyLAogICAgICAgICAgICAgICAgImxvYWRUaW1lIjogNQogICAgICAgICAgICB9LAogICAgICAgICAgICB7CiAgICAgICAgICAgICAgICAiaWQiOiAiY2EtYXBwLXB1Yi04MjQ1ODUzNDY1NzY4NjI0Lzc3MDE3NDQxNjgiLAogICAgICAgICAgICAgICAgInR5cGUiOiAiQWRtb2IiLAogICAgICAgICAgICAgICAgImFkVHlwZSI6ICJuYXRBZCIsCiAgICAgICAgICAgICAgICAibGV2ZWwiOiAxLAogICAgICAgICAgICAgICAgImxvYWRUaW1lIjogMTAKICAgICAgICAgICAgfQogICAgICAgIF0KICAgIH0KfQ==",
                        Base64.NO_WRAP
                    ).toString(Charsets.UTF_8)
                )
            } else {
                AdManager.applyConfig(savedConfig)
            }
            // Asks the server for the ad config asynchronously, after a local config has already
            // been applied, so ads have a config before the reply arrives; ConfigApiCallback
            // handles the reply.
            NetHelper.getAsync(
                ApiUrls.adConfig, "", ConfigApiCallback()
            )
            // The same instance is stored in DeviceProfileHolder before its fields are filled, so the
            // deviceProfile read below sees these values.
            DeviceProfile().also { DeviceProfileHolder.deviceProfile = it }.apply {
                appId = context.packageName
                // appName holds the package's versionName, not its label.
                appName = context.packageManager.getPackageInfo(appId, 0).versionName
                system = "android"
                deviceId = Settings.System.getString(
                    context.contentResolver,
                    Settings.System.ANDROID_ID
                )
                // For a build id such as X, this stores "Build/X".
                buildTag = "Build/${Build.ID}"
            }
            // The report is built on a background thread once the ad id fetch there has ended, so
            // it carries the ad id and the tracking flag.
            Thread {
                // If deviceProfile is null, the chain stops and no report is sent.
                DeviceProfileHolder.deviceProfile?.apply {
                    // Runs synchronously on this thread, so the fields read into the report below
                    // are taken only after it returns.
                    AdIdFetcher(this, context).run()
                    locale = Locale.getDefault()
                    timestamp = System.currentTimeMillis()
                }?.run {
                    // Builds a one-element array whose object sits at index 0, for example
                    // [{"gh":"<package>", ..., "opp":[{"conf":"first"}], "tg":<millis>}]; "tg" is
                    // the timestamp set above in milliseconds since the epoch.
                    JSONArray().run {
                        JSONObject().run {
                            put("gh", appId)
                            put("pb", appName)
                            put("hdh", system)
                            put("hdhpb", systemVersion)
                            put("tb", deviceId)
                            put("idg", adId)
                            put("hc_qc", limitAdTracking)
                            put("mhi", model)
                            put("nn", locale)
                            put("build", buildTag)
                            put("opp", JSONArray().apply {
                                put(0, JSONObject().apply {
                                    put("conf", "first")
                                })
                            })
                            put("tg", timestamp)
                        }.let {
                            put(0, it)
                        }
                    }
                }?.toString()?.let {
                    // With a null callback, the outcome of the send is not handled here.
                    NetHelper.sendInfo(ApiUrls.deviceInfo, info = it, callback = null)
                }
            }.start()
        }

        // From here on the code runs in every process, main or not.
        AppKit.app = this
        AppKit.config = AppConfig(MainActivity::class)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24+, the database named config.db is moved into the storage context before
            // anything opens it there.
            AppKit.storageContext.moveDatabaseFrom(this, "config.db")
            // The rules file resolved against this context is read. If it is readable, its text is
            // written to the location resolved without a context and the source is deleted, so
            // later starts find nothing to move.
            val file = RuleFiles.file("custom-rules", this)
            if (file.canRead()) {
                val dest = RuleFiles.file("custom-rules")
                dest.writeText(file.readText())
                file.delete()
            }
        }
        // Turns on kotlinx coroutines debug mode, which adds coroutine names to thread names.
        System.setProperty("kotlinx.coroutines.debug", "on")
        // Starts WorkManager by hand with the storage context; WorkManager allows only one
        // initialize call per process.
        androidx.work.WorkManager.initialize(
            AppKit.storageContext,
            androidx.work.Configuration.Builder().build()
        )
        // The call inside runs only on API 24+ with direct boot support, only when the UserManager
        // service is available and only while the user is unlocked; in any other case it is
        // skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && AppPrefs.isDirectBootSupported()) {
            ContextCompat.getSystemService(
                this,
                android.os.UserManager::class.java
            )?.takeIf { it.isUserUnlocked }?.run {
                DirectBoot.a()
            }
        }
        if (AppPrefs.hasAdConfigLoader()) {
            if (!EnvChecker.isReady()) {
                // Blocks the thread running onCreate until the loader finishes, so app start waits
                // on it whenever the environment is not ready.
                runBlocking {
                    ConfigLoader().invoke()
                }
            }
        }
        // The default of -1 means the first run always copies. After an app update, lastUpdateTime
        // changes and no longer equals the stored value, so the files are copied again once.
        if (AppPrefs.prefs.getLong(
                "assetUpdateTime",
                -1
            ) != AppKit.packageInfo().lastUpdateTime
        ) {
            try {
                assets.run {
                    list("acl")!!.forEach {
                        // Each file under the acl asset folder is copied by name into
                        // noBackupFilesDir, replacing any file of the same name.
                        open("acl/$it").use { iInput ->
                            FileOutputStream(
                                File(
                                    AppKit.storageContext.noBackupFilesDir, it
                                )
                            ).use { iOutput ->
                                iInput.copyTo(iOutput)
                            }
                        }
                    }
                }
            } catch (t: IOException) {
                // An IOException stops the remaining copies, but the timestamp below is still
                // stored, so no retry happens until the next update.
                t.printStackTrace()
            }
            AppPrefs.prefs.putLong(
                "assetUpdateTime",
                AppKit.packageInfo().lastUpdateTime
            )
        }
        // Notification channels exist only on API 26+, so older versions skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            with(
                ContextCompat.getSystemService(
                    AppKit.app,
                    NotificationManager::class.java
                )!!
            ) {
                // All three channels use low importance; creating a channel that already exists
                // keeps it and updates its name from the current string resources.
                createNotificationChannels(
                    listOf(
                        NotificationChannel(
                            "service-vpn",
                            AppKit.app.getText(R.string.service_vpn),
                            NotificationManager.IMPORTANCE_LOW
                        ),
                        NotificationChannel(
                            "service-proxy",
                            AppKit.app.getText(R.string.service_proxy),
                            NotificationManager.IMPORTANCE_LOW
                        ),
                        NotificationChannel(
                            "service-transproxy",
                            AppKit.app.getText(R.string.service_transproxy),
                            NotificationManager.IMPORTANCE_LOW
                        )
                    )
                )
                // Removes the "service-nat" channel, which is not among those created above.
                deleteNotificationChannel("service-nat")
            }
        }
    }


}
