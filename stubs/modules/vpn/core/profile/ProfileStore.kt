// Replacement for the VPN core library's profile manager. What it really does: saves profiles
// into and reads them back from the Room table of CoreDatabase (main-thread queries allowed).
package modules.vpn.core.profile

import modules.vpn.core.database.CoreDatabase

object ProfileStore {
    /** Inserts [profile] (replacing a row with the same id) and sets profile.id to its row id. */
    fun save(profile: Profile) {
        profile.id = CoreDatabase.instance.profileDao().insert(profile)
    }

    fun getById(id: Long): Profile? = CoreDatabase.instance.profileDao().getById(id)
}
