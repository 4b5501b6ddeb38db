package ads.callback

/**
 * Receives ad lifecycle events, from loading through errors and impression logging.
 */
interface AdCallback {

    fun onAdLoaded()

    fun onAdClicked()

    fun onAdDisplayed()

    fun onAdDismissed()

    fun onAdError(failedInfo: String)

    fun onLoggingImpression()
}
