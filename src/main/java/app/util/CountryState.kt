package app.util

import app.device.Server

/**
 * Holds mutable string state; the ping summary from [UtilProvider] is written to [pingSummary].
 */
object CountryState {
    /**
     * Runs once, on first access to this object.
     */
    init {
        Server()
    }

    @JvmField
    var pingSummary: String = ""

    @JvmField
    var adId: String = ""

    @JvmField
    var server: Server = Server()
}
