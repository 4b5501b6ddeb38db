/*
 * Serializable server entry whose name and code fall back to defaults.
 */
package app.device

import java.io.Serializable

class Server(
    var name: String = Default_Name,
    var code: String = Default_Code,
    var city: String = "",
    var isChoice: Boolean = false
) : Serializable {

    /**
     * An empty city gives name; otherwise code and city are joined, e.g. "US" and "Dallas" give
     * "US - Dallas".
     */
    val showName: String
        get() {
            return if (city.length == 0) {
                name
            } else {
                "$code - $city"
            }

        }

    companion object {
        const val Default_Code = "Default Code"
        const val Default_Name = "Fast Server"
    }
}
