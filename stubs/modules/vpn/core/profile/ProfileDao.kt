// Replacement for the VPN core library's profile DAO. What it really is: the Room DAO over the
// "Profile" table of CoreDatabase: insert (replacing a row with the same id) and lookup by id.
package modules.vpn.core.profile

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ProfileDao {
    /** Returns the row id; with id 0 the database assigns a new one. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(profile: Profile): Long

    @Query("SELECT * FROM `Profile` WHERE `id` = :id")
    fun getById(id: Long): Profile?
}
