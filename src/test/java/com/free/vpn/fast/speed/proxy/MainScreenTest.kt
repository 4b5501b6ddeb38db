/*
 * The helpers read the view model's connectState, tap the connectFrame, and in tapConnect also
 * grant the VPN consent activity that the tap starts with request code 100. Each test opens the
 * main screen first. The tests follow the /rogha/ access request and the resulting profile, the
 * BeatServer heartbeat, the result panel and the top text, for connect and disconnect, a refused
 * permission, and the limited and empty answers.
 */
package com.free.vpn.fast.speed.proxy

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.device.Server
import backend.BackendStub
import com.free.vpn.fast.speed.proxy.server.BeatServer
import com.free.vpn.fast.speed.proxy.ui.main.MainActivity
import fast.free.vpn.com.R
import modules.vpn.core.prefs.Preferences
import modules.vpn.core.profile.ProfileStore
import modules.vpn.core.state.ConnectState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The main screen's connect button: connect, disconnect and the access request's failures. */
class MainScreenTest : AppTest() {
    /**
     * Must match the app's toast text exactly, character for character.
     */
    private val failedToast = "Connection failed, pleas confirm whether your network is normal."

    private fun MainActivity.state() = fastFreeVPNViewModel.connectState.value
    private fun MainActivity.tap() = findViewById<View>(R.id.connectFrame).performClick()

    /** Taps connect and grants the VPN permission the app asks for (Robolectric's prepare() asks). */
    private fun MainActivity.tapConnect() {
        tap()
        // Robolectric's VpnService.prepare returns an intent, so the tap starts the consent screen
        // for result code 100.
        val ask = shadowOf(this).nextStartedActivityForResult
        assertEquals(100, ask.requestCode)
        // Delivering RESULT_OK stands for the user accepting the consent screen.
        shadowOf(this).receiveResult(ask.intent, Activity.RESULT_OK, null)
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun connectsToTheFastestServerThenDisconnects() {
        val main = openMain()
        main.tapConnect()
        // The Connecting state and its top text are set during the tap, before any network answer.
        assertEquals(ConnectState.Connecting, main.state())
        assertEquals("Connecting…", main.topText.get())

        waitUntil("connected", 30_000) { main.state() == ConnectState.Connected }
        val rogha = requests("/rogha/")
        assertEquals(1, rogha.size)
        // Without a chosen country, the access request carries no mt= parameter.
        assertTrue(rogha[0], !rogha[0].contains("mt="))
        val profile = ProfileStore.getById(Preferences.store.getLong("profileId", 0))
        assertTrue(profile!!.host, profile.host.matches(Regex("127\\.0\\.0\\.[123]")))
        assertEquals("Connected", main.topText.get())
        // The shadow app records the service start; Robolectric does not run started services, so
        // BeatServer is built and created by hand below.
        assertEquals(BeatServer::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        val beat = Robolectric.buildService(BeatServer::class.java).create()
        waitUntil("a heartbeat") { requests("/nhip-tim/").isNotEmpty() }
        // The heartbeat query carries the host of the connected profile.
        assertTrue(requests("/nhip-tim/")[0], requests("/nhip-tim/")[0].contains("host=${profile.host}"))
        beat.destroy()

        waitUntil("the result panel") {
            // Ads shown after connecting are closed on every pass until the main screen is back on
            // top.
            closeAdsUntil(MainActivity::class.java); main.findViewById<View>(R.id.resultView).visibility == View.VISIBLE
        }
        assertEquals("Connected Successful!", main.text(R.id.resultStateText))

        main.tap()
        waitUntil("stopped") { main.state() == ConnectState.Stopped }
        waitUntil("the disconnected panel") { main.text(R.id.resultStateText) == "Disconnected" }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.resultView).visibility)
        assertEquals("Not connected", main.topText.get())
        // Disconnecting stops the BeatServer started at connect.
        assertEquals(BeatServer::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun aRefusedVpnPermissionRequestsNoAccess() {
        val main = openMain()
        main.tap()
        val ask = shadowOf(main).nextStartedActivityForResult
        assertEquals(100, ask.requestCode)
        // RESULT_CANCELED stands for the user refusing the consent screen.
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_CANCELED, null)
        waitUntil("the toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Please turn on VPN permissions first", ShadowToast.getTextOfLatestToast())
        assertEquals(ConnectState.Idle, main.state())
        // Without the permission, no access request goes out.
        assertTrue(requests("/rogha/").isEmpty())
    }

    @Test
    fun limitedAndEmptyAccessAnswersEndIdleWithAToast() {
        // The backend's limit list names US, so choosing a US server leads to the limit layout
        // with its okBtn.
        BackendStub.setData("{\"limit\":[\"US\"]}")
        val main = openMain()
        main.fastFreeVPNViewModel.server = Server("United States", "US", "Dallas")
        main.tapConnect()
        waitUntil("the limit layout") { main.findViewById<View>(R.id.okBtn) != null }
        waitUntil("idle after the limit", 30_000) { main.state() == ConnectState.Idle }
        assertEquals(failedToast, ShadowToast.getTextOfLatestToast())
        // The chosen country is sent as mt=US.
        assertTrue(requests("/rogha/").single().contains("mt=US"))
        main.findViewById<View>(R.id.okBtn).performClick()
        // Tapping okBtn removes the limit layout from the view tree.
        assertNull(main.findViewById<View>(R.id.okBtn))

        // A country the backend has no server for: an empty list, no profile, no connect.
        ShadowToast.reset()
        main.fastFreeVPNViewModel.server = Server("Atlantis", "ZZ", "")
        main.tapConnect()
        assertEquals(ConnectState.Connecting, main.state())
        waitUntil("idle after the empty list", 30_000) { main.state() == ConnectState.Idle }
        assertNotNull(requests("/rogha/").find { it.contains("mt=ZZ") })
        assertEquals(failedToast, ShadowToast.getTextOfLatestToast())
        // The result panel stays hidden because no connection was made.
        assertEquals(View.GONE, main.findViewById<View>(R.id.resultView).visibility)
    }
}
