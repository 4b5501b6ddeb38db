package app.util

import app.device.Server

/**
 * Holds mutable string state; the ping summary from [UtilProvider] is written to [pingSummary].
 */
object CountryState {
    @JvmField
    var pingSummary: String = ""

    @JvmField
    var adId: String = ""

    @JvmField
    var server: Server = Server()
}
