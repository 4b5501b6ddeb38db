/*
 * Room DAO that looks up, upserts or deletes KeyValuePair rows by key.
 */
package app.keyvalue

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface KeyValuePairDao {
    @Query("SELECT * FROM `KeyValuePair` WHERE `key` = :key")
    fun findByKey(key: String): KeyValuePair?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(keyValuePair: KeyValuePair): Long

    /**
     * Returns the count of deleted rows, which is 0 when the key is absent.
     */
    @Query("DELETE FROM `KeyValuePair` WHERE `key` = :key")
    fun delete(key: String): Int
}
