// Stand-in for the VPN core library's connection manager. The tunnel itself (the VpnService and
// the native proxy it runs) is device-level and is NOT rebuilt here: nothing is routed. What it
// really does: connect() looks up the profile selected in the core's store ("profileId"); with
// one it reports Connecting then Connected and keeps the profile, without one it reports
// Stopped. disconnect() reports Disconnecting then Stopped when Connecting or Connected. The
// state is updated at once; each change is delivered to stateListener on the main looper.
package modules.vpn.core

import android.os.Handler
import android.os.Looper
import modules.vpn.core.prefs.Preferences
import modules.vpn.core.profile.Profile
import modules.vpn.core.profile.ProfileStore
import modules.vpn.core.state.ConnectState

object VpnManager {
    @Volatile
    var state: ConnectState = ConnectState.Idle
        private set

    @Volatile
    var profile: Profile? = null
        private set

    @Volatile
    var stateListener: ((ConnectState) -> Unit)? = null

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @Synchronized
    fun connect() {
        val selected = ProfileStore.getById(Preferences.store.getLong("profileId", 0))
        profile = selected
        if (selected == null) {
            report(ConnectState.Stopped)
        } else {
            report(ConnectState.Connecting)
            report(ConnectState.Connected)
        }
    }

    @Synchronized
    fun disconnect() {
        if (state != ConnectState.Connecting && state != ConnectState.Connected) return
        report(ConnectState.Disconnecting)
        profile = null
        report(ConnectState.Stopped)
    }

    private fun report(newState: ConnectState) {
        state = newState
        mainHandler.post { stateListener?.invoke(newState) }
    }
}
