// Stand-in for OkHttp's Headers (shrunk name h.y); wraps okhttp3.Headers.
package h

class y(val ok: okhttp3.Headers) {
    /** newBuilder */
    fun c(): a = a(ok.newBuilder())

    /** Headers.Builder */
    class a(private val builder: okhttp3.Headers.Builder = okhttp3.Headers.Builder()) {
        /** add(name, value) */
        fun a(name: String, value: String): a {
            builder.add(name, value)
            return this
        }

        /** build() */
        fun b(): y = y(builder.build())
    }

    /** Header name and value checks (OkHttp's checkName/checkValue). */
    object e {
        fun a(name: String) {
            require(name.isNotEmpty()) { "name is empty" }
            for (i in name.indices) {
                val c = name[i]
                require(c in '\u0021'..'\u007e') {
                    String.format("Unexpected char %#04x at %d in header name: %s", c.code, i, name)
                }
            }
        }

        fun b(value: String, name: String) {
            for (i in value.indices) {
                val c = value[i]
                require(c == '\t' || c in '\u0020'..'\u007e') {
                    String.format("Unexpected char %#04x at %d in %s value: %s", c.code, i, name, value)
                }
            }
        }
    }
}
