// Replacement for the VPN core library's key-value preference store. What it really does:
// reads and writes typed values in the core's Room table KeyValuePair through
// app.keyvalue.KeyValuePairDao. Longs are stored as 8-byte values (type 4); a boolean is
// stored as the long 1 or 0.
package modules.vpn.core.prefs

import app.keyvalue.KeyValuePair
import app.keyvalue.KeyValuePairDao

class KeyValueStore(private val dao: () -> KeyValuePairDao) {
    fun getLong(key: String, default: Long): Long = dao().findByKey(key)?.getLong() ?: default

    fun putLong(key: String, value: Long) {
        dao().insert(KeyValuePair(key).setLong(value))
    }

    fun getBoolean(key: String, default: Boolean): Boolean =
        getLong(key, if (default) 1L else 0L) != 0L

    fun putBoolean(key: String, value: Boolean) = putLong(key, if (value) 1L else 0L)
}
