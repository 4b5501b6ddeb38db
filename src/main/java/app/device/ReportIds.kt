/*
 * Process-wide values that ReportPayload reads each time it builds JSON.
 */
package app.device

object ReportIds {
    var serversResponse = ""
    var rdId = ""
    var adLimit = 0
}
