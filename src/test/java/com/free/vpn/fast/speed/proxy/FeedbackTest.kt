/*
 * Drives the feedback form through its UI. openFeedback reaches the form the way a user does: from
 * the main screen, through the button whose content description is Feedback. fill sets both
 * EditTexts, submit taps the view whose text is Submit, and sent lists the recorded requests to
 * /1a/re/. The tests cover a successful send with its exact form fields, each validation toast, a
 * missing network and a failed send, checking whether the screen closes or stays.
 */
package com.free.vpn.fast.speed.proxy

import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.BackendStub
import com.free.vpn.fast.speed.proxy.ui.feedback.FeedBackActivity
import com.free.vpn.fast.speed.proxy.ui.main.MainActivity
import fast.free.vpn.com.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class FeedbackTest : AppTest() {

    /** The app's way in: loading screen (closing its ad), main screen, its feedback button. */
    private fun openFeedback(): FeedBackActivity {
        // single() fails unless exactly one view carries the "Feedback" content description.
        val found = ArrayList<View>()
        openMain().window.decorView.findViewsWithText(found, "Feedback", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        found.single().performClick()
        waitUntil("the feedback screen") { top() is FeedBackActivity }
        pause(200) // its first frame attaches the bindings
        return top() as FeedBackActivity
    }

    /** Runs the app for [ms] of real time (and as much fake time). */
    private fun pause(ms: Long) {
        val until = System.currentTimeMillis() + ms
        // waitUntil moves the fake clock along with real time, so posted work due within the pause
        // also runs.
        waitUntil("$ms ms") { System.currentTimeMillis() > until }
    }

    private fun FeedBackActivity.fill(issue: String, email: String) {
        findViewById<EditText>(R.id.issueEdit).setText(issue)
        findViewById<EditText>(R.id.emailEdit).setText(email)
    }

    private fun FeedBackActivity.submit() {
        val found = ArrayList<View>()
        window.decorView.findViewsWithText(found, "Submit", View.FIND_VIEWS_WITH_TEXT)
        found.single().performClick()
    }

    private fun sent() = requests("/1a/re/")

    @Test
    fun submitSendsTheFormAndCloses() {
        val form = openFeedback()
        form.fill("VPN drops", "user.name@example.com")
        // The counter shows the issue's length out of 500: "VPN drops" has 9 characters.
        assertEquals("9/500", form.findViewById<TextView>(R.id.inputHintText).text.toString())
        form.submit()
        waitUntil("the feedback request") { sent().isNotEmpty() }
        // The recorded request line carries the form as JSON after " form=".
        val fields = JSONObject(sent().single().substringAfter(" form="))
        // Compares the whole key set, so an added or missing field fails.
        assertEquals(setOf("i", "c", "o", "tx", "d", "ei"), fields.keys().asSequence().toSet())
        assertEquals("user.name@example.com", fields.getString("i"))
        assertEquals("VPN drops", fields.getString("c"))
        assertEquals("ANDROID", fields.getString("o"))
        // d carries the ANDROID_ID that AppTest writes before the app starts.
        assertEquals(DEVICE_ANDROID_ID, fields.getString("d"))
        // ei holds a nested JSON object encoded as a string.
        assertTrue(JSONObject(fields.getString("ei")).has("appVersion"))
        waitUntil("the screen to close") { form.isFinishing || form.isDestroyed }
        assertEquals("Submitted successfully", ShadowToast.getTextOfLatestToast())
        assertTrue(top() is MainActivity)
    }

    @Test
    fun rejectedInputSendsNothingAndStays() {
        val form = openFeedback()
        // The toasts are read without waiting, so each validation check runs during the click. The
        // empty issue is rejected before the email is checked.
        form.fill("", "user@example.com")
        form.submit()
        assertEquals("All required fields should be filled", ShadowToast.getTextOfLatestToast())

        form.fill("VPN drops", "not-an-email")
        form.submit()
        assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast())

        form.fill("VPN drops", "user@example.com")
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // A null active network makes the app report no connection before anything is sent.
        shadowOf(cm).setActiveNetworkInfo(null)
        form.submit()
        assertEquals("No Network", ShadowToast.getTextOfLatestToast())

        // Half a second of running shows that none of the three rejections sends anything later.
        pause(500)
        assertTrue(sent().isEmpty())
        assertFalse(form.isFinishing)
        assertTrue(top() === form)
    }

    @Test
    fun failedSendShowsFailureAndStays() {
        val form = openFeedback()
        form.fill("VPN drops", "user@example.com")
        // The backend stops after the form is open, so only the submit's request fails.
        BackendStub.stop()
        form.submit()
        waitUntil("the failure toast") {
            ShadowToast.getTextOfLatestToast() == "Send failed,please try again."
        }
        assertFalse(form.isFinishing)
        assertTrue(top() === form)
    }
}
