/*
 * Holds the app-wide connect state, starting at Idle; connecting and connected both count as
 * active.
 */
package app.vpn.connection

import modules.vpn.core.state.ConnectState

object ConnectionState {
    var state = ConnectState.Idle
    fun isActive(): Boolean {
        return state == ConnectState.Connecting || state == ConnectState.Connected
    }
}
