package app.util

import com.tencent.mmkv.MMKV

/**
 * Lightweight wrapper around MMKV with simple get/put helpers. Nothing is read or written
 * while no instance is set.
 */
object MmkvStore {

    @JvmField
    var mmkv: MMKV? = null

    @JvmStatic
    fun <T> get(key: String, default: T): T {
            val kv = mmkv ?: return default
            // Only String, Int and Long are read; any other type, or a null default, returns the
            // default unchanged.
            return when (default) {
                is String -> kv.getString(key, default) as T
                is Int -> kv.getInt(key, default) as T
                is Long -> kv.getLong(key, default) as T
                else -> default
            }
    }

    @JvmStatic
    fun <T> put(key: String, value: T): Boolean {
        val kv = mmkv ?: return false
        // Unsupported types are not written and report false, the same as a missing instance.
        when (value) {
            is String -> kv.putString(key, value)
            is Int -> kv.putInt(key, value)
            is Long -> kv.putLong(key, value)
            else -> return false
        }
        return true
    }
}
