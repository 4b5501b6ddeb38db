/*
 * Declares the listener for an ad's load, click, close, impression and error events.
 */
package ads.callback

interface AdCallback {

    fun onAdLoaded()

    fun onAdClicked()

    fun onAdClosed()

    fun onAdLoading()

    fun onAdError(failedInfo: String)

    fun onLoggingImpression()
}
