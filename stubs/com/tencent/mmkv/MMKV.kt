// Stand-in for the MMKV key-value library (whose real build needs a native library the JVM
// cannot load), with the library's names that the app calls: MMKV.initialize(context)
// initialises, MMKV.defaultMMKV() returns the default instance. What it really does: every
// value is kept in the app's SharedPreferences file "mmkv.default"; each put is written with
// apply().
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import java.io.File

class MMKV private constructor(private val prefs: SharedPreferences) {

    fun getString(key: String, default: String?): String? = prefs.getString(key, default)

    fun getInt(key: String, default: Int): Int = prefs.getInt(key, default)

    fun getLong(key: String, default: Long): Long = prefs.getLong(key, default)

    fun putString(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    fun putInt(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    fun putLong(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    companion object {
        private const val DEFAULT_NAME = "mmkv.default"

        @Volatile
        private var context: Context? = null

        @Volatile
        private var defaultInstance: MMKV? = null

        /**
         * Initialise: keeps the (application) context and returns the root directory of the
         * storage, which here is the directory SharedPreferences files are written to.
         */
        @JvmStatic
        fun initialize(context: Context): String {
            val app = context.applicationContext ?: context
            synchronized(this) {
                if (this.context !== app) defaultInstance = null
                this.context = app
            }
            return File(app.applicationInfo.dataDir, "shared_prefs").absolutePath
        }

        /** The default instance; throws if [initialize] has not been called. */
        @JvmStatic
        fun defaultMMKV(): MMKV {
            defaultInstance?.let { return it }
            synchronized(this) {
                val ctx = context ?: throw IllegalStateException("MMKV.initialize(context) must be called first")
                return defaultInstance
                    ?: MMKV(ctx.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE))
                        .also { defaultInstance = it }
            }
        }
    }
}
