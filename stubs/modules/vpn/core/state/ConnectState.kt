// Replacement for the VPN core library's connection-state enum. What it really is: the plain
// list of states VpnManager reports, from Idle through Stopped.
package modules.vpn.core.state

enum class ConnectState {
    Idle,
    Connecting,
    Connected,
    Disconnecting,
    Stopped
}
