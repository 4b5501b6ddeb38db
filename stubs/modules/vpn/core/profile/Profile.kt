// Replacement for the VPN core library's server profile. What it really is: a Room entity (table
// "Profile" in the core's CoreDatabase) holding one server's host, port, cipher method,
// password and display name; id is assigned by the database on insert.
package modules.vpn.core.profile

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class Profile {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    var host: String = ""

    var method: String = ""

    var password: String = ""

    var remotePort: Int = 0

    var name: String? = null
}
