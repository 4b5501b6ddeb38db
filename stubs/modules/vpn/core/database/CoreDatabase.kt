// Replacement for the VPN core library's configuration database. What it really is: a Room
// database file "config.db" in AppKit.storageContext holding the core's key-value table
// (app.keyvalue.KeyValuePair) and its server profiles. It is built on first use, rebuilt if
// AppKit.app has been replaced since, and allows main-thread queries.
package modules.vpn.core.database

import android.app.Application
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.keyvalue.KeyValuePair
import app.keyvalue.KeyValuePairDao
import modules.vpn.core.profile.Profile
import modules.vpn.core.profile.ProfileDao
import vpn.core.AppKit

@Database(entities = [KeyValuePair::class, Profile::class], version = 1, exportSchema = false)
abstract class CoreDatabase : RoomDatabase() {
    abstract fun keyValuePairDao(): KeyValuePairDao

    abstract fun profileDao(): ProfileDao

    companion object {
        const val NAME = "config.db"

        private var builtFor: Application? = null
        private var db: CoreDatabase? = null

        val instance: CoreDatabase
            @Synchronized get() {
                val app = AppKit.app
                db?.let { if (builtFor === app) return it }
                db?.close()
                return Room.databaseBuilder(AppKit.storageContext, CoreDatabase::class.java, NAME)
                    .allowMainThreadQueries()
                    .build()
                    .also { db = it; builtFor = app }
            }
    }
}
