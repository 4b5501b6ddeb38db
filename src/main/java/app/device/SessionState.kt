/*
 * Process-wide country code and IP, both empty strings until assigned.
 */
package app.device

object SessionState {
    var countryCode = ""
    var ip = ""
}
