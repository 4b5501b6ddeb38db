/*
 * Describes one ad: its identifiers, a weight that sets its sort order and a load timeout in
 * seconds.
 */
package app.ads.model

class AdItem(var id: String, var type: String, var adType: String, var weight: Int, var timeoutSeconds: Int) {
}
