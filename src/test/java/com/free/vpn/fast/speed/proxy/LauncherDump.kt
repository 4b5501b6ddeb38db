package com.free.vpn.fast.speed.proxy

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.free.vpn.fast.speed.proxy.ui.loading.LoadingActivity
import org.junit.Test

/**
 * The start command's run (RunLauncher): the manifest's application and launcher activity, with
 * the main looper running until MainActivity is in front; then prints its name and visible texts.
 * Not a *Test class, so `mvn test` skips it.
 */
class LauncherDump : AppTest() {

    @Test
    fun dump() {
        println("APPLICATION: ${app.javaClass.name} (package ${app.packageName})")
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launch, 0).firstOrNull()
            ?: error("no launcher activity for ${app.packageName}")
        println("LAUNCHER: ${info.activityInfo.name}")
        check(info.activityInfo.name == LoadingActivity::class.java.name)
        // the user closes the splash ad when it shows
        openMain()
        // let the first frames' posted work run
        repeat(5) { waitUntil("a frame", stepMs = 100) { true }; Thread.sleep(20) }
        println("ACTIVITY: ${top().javaClass.name}")
        dumpTexts(top().window.decorView, 0)
    }

    private fun dumpTexts(v: View, depth: Int) {
        if (v.visibility != View.VISIBLE) return
        if (v is TextView) {
            val id = if (v.id != View.NO_ID) v.resources.getResourceEntryName(v.id) else ""
            val text = v.text?.toString().orEmpty()
            val hint = if (v is EditText && text.isEmpty()) v.hint?.toString().orEmpty() else ""
            if (text.isNotEmpty() || hint.isNotEmpty()) {
                val label = if (hint.isNotEmpty()) "hint=\"$hint\"" else "text=\"$text\""
                println("TEXT ${"  ".repeat(depth)}${v.javaClass.simpleName}${if (id.isNotEmpty()) " id=$id" else ""} $label")
            }
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) dumpTexts(v.getChildAt(i), depth + 1)
    }
}
