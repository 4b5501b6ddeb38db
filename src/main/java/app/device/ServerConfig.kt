package app.device

/**
 * Connection settings for one server; pingTime, the ping time in ms, defaults to 0.
 */
class ServerConfig(
    var ip: String,
    var pw: String,
    var method: String,
    var port: Int,
    var cName: String,
    var cCode: String,
    var pingTime: Int = 0
) {
}
