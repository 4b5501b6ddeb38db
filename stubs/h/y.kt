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

    /** Header name and value checks: OkHttp's own, through Headers.headersOf. */
    object e {
        fun a(name: String) {
            okhttp3.Headers.headersOf(name, "")
        }

        fun b(value: String, name: String) {
            okhttp3.Headers.headersOf(name, value)
        }
    }
}
