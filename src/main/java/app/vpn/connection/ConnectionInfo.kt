/*
 * Keeps code, API code and data; message is accepted but not stored as a property.
 */
package app.vpn.connection

class ConnectionInfo(var code: Int, var apiCode: Int, message: String, var data: String)
