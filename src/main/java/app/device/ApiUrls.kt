/*
 * Holds the app's fixed endpoint URLs plus one mutable baseUrl; the lowercase getters are aliases
 * that return an existing URL.
 */
package app.device

object ApiUrls {
    /**
     * Empty until assigned; BASE_URL reads it afresh on each access.
     */
    var baseUrl = ""
    val listUrl = "https://api.service.example/1a/api-s/liosta/"
    val spdUrl = "https://metrics.example/b_cn/"
    val eventUrl = "https://tracker.example/app/ev/"
    val roghaUrl = "https://api.service.example/1a/api-s/rogha/"
    val fograiochtUrl = "https://api.service.example" + "/1a/api-c/fograiocht/"
    val reUrl = "https://api.service.example/1a/re/"
    val adConfig get() = fograiochtUrl
    val deviceInfo get() = spdUrl
    val accessUrl get() = roghaUrl
    val spedodoerUrl get() = spdUrl
    /** The chosen VPN server's host (see baseUrl). */
    val BASE_URL get() = baseUrl
}
