package app.util

import app.device.Server

/**
 * Holds mutable string state; the ping summary from [UtilProvider] is written to [countryCode].
 */
object CountryState {
    /**
     * Runs once, on first access to this object.
     */
    init {
        Server()
    }

    @JvmField
    var countryCode: String = ""

    @JvmField
    var ip: String = ""

    @JvmField
    var state: Server = Server()
}
