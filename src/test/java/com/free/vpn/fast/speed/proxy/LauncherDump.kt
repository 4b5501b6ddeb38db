package com.free.vpn.fast.speed.proxy

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.experimental.LazyApplication
import java.time.Duration

/**
 * Boots the application from the manifest under Robolectric, launches the launcher activity
 * (LoadingActivity) and lets the main looper run, in 100 ms steps of fake time (up to ~40 s), until
 * MainActivity is resumed; then prints the activity's class name and its visible texts.
 *
 * Robolectric does not start activities by itself: startActivity() only records the Intent. Each
 * recorded Intent for one of this app's activities is therefore built and brought to the resumed
 * state here, and finished activities are destroyed, so the run follows the app's own navigation.
 *
 * Not a *Test class, so `mvn test` skips it. It expects the backend stand-in to be running, which
 * RunLauncher (mvn -q test-compile exec:exec@run-launcher) does first.
 */
@RunWith(RobolectricTestRunner::class)
// The application is created on the first getApplication() call, so the device settings below are in
// place before its onCreate runs.
@LazyApplication(LazyApplication.LazyLoad.ON)
class LauncherDump {

    @Test
    fun dump() {
        // A device always has an ANDROID_ID; Robolectric's settings start without one. Robolectric's
        // Settings shadows keep values in static tables and accept a null resolver.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, DEVICE_ANDROID_ID)
        @Suppress("DEPRECATION")
        Settings.System.putString(null, Settings.System.ANDROID_ID, DEVICE_ANDROID_ID)

        val app = RuntimeEnvironment.getApplication()
        println("APPLICATION: ${app.javaClass.name} (package ${app.packageName})")

        var resumed: Activity? = null
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) { resumed = activity }
            override fun onActivityPaused(activity: Activity) { if (resumed === activity) resumed = null }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launch, 0).firstOrNull()
            ?: error("no launcher activity for ${app.packageName}")
        println("LAUNCHER: ${info.activityInfo.name}")

        val stack = ArrayDeque<ActivityController<out Activity>>()
        stack.addLast(start(launch.setClassName(app, info.activityInfo.name)))

        val mainLooper = shadowOf(Looper.getMainLooper())
        val stepMs = 100L
        val maxMs = 40_000L
        var elapsed = 0L
        while (elapsed < maxMs) {
            mainLooper.idle()
            followNavigation(stack)
            val top = resumed
            if (top != null && top.javaClass.name == MAIN_ACTIVITY) break
            // Let real background threads (network on Dispatchers.IO, the backend stand-in) make
            // progress, then move the fake clock on; delayed main-thread work becomes due.
            Thread.sleep(STEP_REAL_MS)
            mainLooper.idleFor(Duration.ofMillis(stepMs))
            elapsed += stepMs
        }
        // settle: let the first frame's posted work run
        repeat(5) { Thread.sleep(STEP_REAL_MS); mainLooper.idleFor(Duration.ofMillis(stepMs)); followNavigation(stack) }

        val shown = resumed ?: stack.lastOrNull()?.get()
        println("FAKE TIME: ${elapsed} ms")
        if (shown == null) error("no activity is shown")
        println("ACTIVITY: ${shown.javaClass.name}")
        dumpTexts(shown.window.decorView)
        check(shown.javaClass.name == MAIN_ACTIVITY) {
            "MainActivity not resumed after ${maxMs / 1000} s of fake time; shown: ${shown.javaClass.name}"
        }
    }

    private val paused = HashSet<ActivityController<out Activity>>()
    private val stopped = HashSet<ActivityController<out Activity>>()

    /**
     * Starts the activities the app asked for and drops the ones that finished, in the framework's
     * order (old one paused, new one created/started/resumed, then the old one stopped), so that
     * lifecycle callbacks counting started activities never see zero in between.
     */
    private fun followNavigation(stack: ArrayDeque<ActivityController<out Activity>>) {
        val app = RuntimeEnvironment.getApplication()
        val shadowApp = shadowOf(app)
        while (true) {
            val next = shadowApp.nextStartedActivity ?: break
            val cls = next.component?.className ?: next.resolveActivity(app.packageManager)?.className
            if (cls == null) { println("NAVIGATION: ignored $next"); continue }
            println("NAVIGATION: start $cls")
            val prev = stack.lastOrNull()
            if (prev != null && paused.add(prev)) prev.pause()
            stack.addLast(start(next.setClassName(app, cls)))
            if (prev != null && stopped.add(prev)) prev.stop()
        }
        // finished activities: pause them, bring the new top back, then stop and destroy them
        val topBefore = stack.lastOrNull()
        val finished = stack.filter { it.get().isFinishing || it.get().isDestroyed }
        if (finished.isEmpty()) return
        for (c in finished) if (!c.get().isDestroyed && paused.add(c)) c.pause()
        stack.removeAll(finished)
        val top = stack.lastOrNull()
        if (top != null && top !== topBefore) {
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

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): ActivityController<out Activity> {
        val clazz = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(clazz, intent).setup()
    }

    private fun dumpTexts(root: View) {
        fun visit(v: View, depth: Int) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView) {
                val id = if (v.id != View.NO_ID) try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "" } else ""
                val text = v.text?.toString().orEmpty()
                val hint = if (v is EditText && text.isEmpty()) v.hint?.toString().orEmpty() else ""
                if (text.isNotEmpty() || hint.isNotEmpty()) {
                    val label = if (hint.isNotEmpty()) "hint=\"$hint\"" else "text=\"$text\""
                    println("TEXT ${"  ".repeat(depth)}${v.javaClass.simpleName}${if (id.isNotEmpty()) " id=$id" else ""} $label")
                }
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) visit(v.getChildAt(i), depth + 1)
        }
        visit(root, 0)
    }

    companion object {
        const val MAIN_ACTIVITY = "com.free.vpn.fast.speed.proxy.ui.main.MainActivity"
        const val STEP_REAL_MS = 20L
        const val DEVICE_ANDROID_ID = "5f2a9c3e7b1d4a60"
    }
}
