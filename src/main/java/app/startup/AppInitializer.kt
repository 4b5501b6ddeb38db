package app.startup

import android.content.Context
import app.analytics.Analytics
import app.device.SessionState

object AppInitializer {
    /**
     * Runs first in FreeApp.onCreate: ads read the address and country from Analytics as soon as
     * they are built, so both start with the session's values until the address request answers.
     */
    fun init(context: Context) {
        Analytics.recordIpCountry(SessionState.countryCode)
    }
}
