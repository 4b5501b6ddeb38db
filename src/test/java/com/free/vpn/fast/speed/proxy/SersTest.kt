package com.free.vpn.fast.speed.proxy

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.device.ReportIds
import app.device.Server
import app.util.CountryState
import backend.BackendStub
import com.free.vpn.fast.speed.proxy.databinding.ServItemLayoutBinding
import com.free.vpn.fast.speed.proxy.ui.main.MainActivity
import com.free.vpn.fast.speed.proxy.ui.sers.SersActivity
import fast.free.vpn.com.R
import modules.vpn.core.prefs.Preferences
import modules.vpn.core.profile.ProfileStore
import modules.vpn.core.state.ConnectState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The server list: fetched from the backend, a tap picks a server, MainActivity takes it over. */
class SersTest : AppTest() {

    /** Grants the VPN permission whenever the main screen asks for it (request code 100). */
    private fun grantVpn(main: MainActivity) {
        // Each pass takes the next pending start-for-result. Only request code 100 is answered,
        // any other is dropped, and the loop ends when none is left.
        while (true) {
            val ask = shadowOf(main).nextStartedActivityForResult ?: return
            if (ask.requestCode == 100) shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, null)
        }
    }

    /** Opens the server list from the main screen's server button (the list prefetched at launch). */
    private fun openList(main: MainActivity): SersActivity {
        main.findViewById<View>(R.id.serverButton).performClick()
        follow()
        val sers = top() as SersActivity
        // Four rows are expected: a leading Fast Server entry and three countries, as the first
        // test asserts.
        waitUntil("the server list") { sers.adapter.count == 4 }
        return sers
    }

    private fun SersActivity.tap(position: Int) =
        findViewById<ListView>(R.id.servList).performItemClick(null, position, position.toLong())

    @Test
    fun fetchesTheListAndHandsTheTappedServerBackOnBack() {
        // The loading screen's prefetch brings no servers, so the list screen fetches them itself.
        BackendStub.setData("{\"servers\":{\"mp\":[]}}")
        val main = openMain()
        waitUntil("the empty prefetch") { ReportIds.serversResponse.contains("mp") }
        // Restoring the data gives the list screen's own fetch real servers. The count taken next
        // lets the check below prove that exactly one more list request was made.
        BackendStub.reset()
        val fetched = requests("/liosta/").size
        main.findViewById<View>(R.id.serverButton).performClick()
        follow()
        val sers = top() as SersActivity
        assertNotNull("the loading overlay", sers.loadingView)
        waitUntil("the server list") { sers.adapter.count == 4 }
        assertEquals(View.GONE, sers.loadingView!!.visibility)
        assertEquals(fetched + 1, requests("/liosta/").size)

        val list = sers.findViewById<ListView>(R.id.servList)
        val rows = (0 until 4).map { sers.adapter.getView(it, null, list) }
        // Pending bindings are run so that the name text and flag drawable are set before the rows
        // are read.
        rows.forEach { DataBindingUtil.getBinding<ServItemLayoutBinding>(it)!!.executePendingBindings() }
        // Child 1 of a row is its name and child 2 its radio button.
        assertEquals(listOf("Fast Server", "US - Dallas", "DE - Frankfurt", "JP - Tokyo"),
            rows.map { ((it as ViewGroup).getChildAt(1) as TextView).text.toString() })
        rows.forEach { assertNotNull(it.findViewById<ImageView>(R.id.flagImg).drawable) }
        assertTrue(((rows[0] as ViewGroup).getChildAt(2) as RadioButton).isChecked)

        // While disconnected, a tap only moves the choice mark and leaves the screen open.
        sers.tap(3)
        assertEquals(listOf(false, false, false, true), sers.serverList.map { it.isChoice })
        assertFalse(sers.isFinishing)

        sers.onBackPressed()
        waitUntil("back on the main screen") { closeAdsUntil(MainActivity::class.java); true }
        assertEquals(Activity.RESULT_OK, shadowOf(sers).resultCode)
        assertEquals("JP", (shadowOf(sers).resultIntent.getSerializableExtra("Choice") as Server).code)
        assertEquals("JP", main.fastFreeVPNViewModel.server.code)
        assertEquals("JP", CountryState.server.code)
        // Picking a server while disconnected must not request access.
        assertTrue(requests("/rogha/").isEmpty())
    }

    @Test
    fun choosingAnotherServerWhileConnectedReconnectsToIt() {
        val main = openMain()
        val model = main.fastFreeVPNViewModel
        main.findViewById<View>(R.id.connectFrame).performClick()
        // The VPN prompt is granted on every poll because it can come at any point while
        // connecting.
        waitUntil("connected", 30_000) { grantVpn(main); model.connectState.value == ConnectState.Connected }
        waitUntil("the main screen") { closeAdsUntil(MainActivity::class.java); true }
        val seen = ArrayList<ConnectState>()
        model.connectState.observeForever { seen += it }
        // observeForever replays the current Connected value at once, so it is cleared to keep
        // only the later changes.
        seen.clear()

        val sers = openList(main)
        // Tapping the server that is already chosen neither closes the screen nor reconnects.
        sers.tap(0) // the current choice
        assertFalse(sers.isFinishing)
        assertTrue(sers.serverList[0].isChoice)

        sers.tap(2)
        assertTrue(sers.isFinishing)
        waitUntil("reconnected to DE", 40_000) {
            grantVpn(main)
            requests("/rogha/").any { it.contains("mt=DE") } && model.connectState.value == ConnectState.Connected
        }
        assertEquals("DE", model.server.code)
        assertEquals(listOf(ConnectState.Disconnecting, ConnectState.Stopped, ConnectState.Connecting,
            ConnectState.Connected), seen.distinct())
        assertEquals("127.0.0.2", ProfileStore.getById(Preferences.store.getLong("profileId", 0))!!.host)
    }
}
