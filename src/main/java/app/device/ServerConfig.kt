package app.device

/**
 * Connection settings for one server; option defaults to 0.
 */
class ServerConfig(
    var ip: String,
    var pw: String,
    var method: String,
    var port: Int,
    var cName: String,
    var cCode: String,
    var option: Int = 0
) {
}
