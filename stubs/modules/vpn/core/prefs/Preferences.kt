// Replacement for the VPN core library's preference holder. What it really does: owns the one
// KeyValueStore of the core, backed by CoreDatabase's key-value table; vpn.core.prefs.AppPrefs
// .prefs returns this same object.
package modules.vpn.core.prefs

import modules.vpn.core.database.CoreDatabase

object Preferences {
    val store: KeyValueStore = KeyValueStore { CoreDatabase.instance.keyValuePairDao() }
}
