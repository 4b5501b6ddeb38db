// Stand-in for OkHttp's Request (shrunk name h.e0); converts to and from okhttp3.Request.
package h

import okhttp3.HttpUrl.Companion.toHttpUrl

class e0(url: z, method: String, headers: y, body: g0?, tags: Map<Class<*>, Any>) {
    /** url */
    val b: z? = url
    /** method */
    val c_2: String = method
    /** headers */
    val d_4: y = headers
    /** body */
    val e: g0? = body
    /** tags */
    val f_3: Map<Class<*>, Any> = tags

    /** The same request as an okhttp3.Request; the tags travel along (see [of]). */
    fun toOkHttp(): okhttp3.Request {
        val url = checkNotNull(b) { "url == null" }
        val builder = okhttp3.Request.Builder().url(url.ok).headers(d_4.ok).method(c_2, e?.ok)
        for ((type, tag) in f_3) {
            @Suppress("UNCHECKED_CAST")
            builder.tag(type as Class<Any>, tag)
        }
        builder.tag(Tags::class.java, Tags(f_3))
        return builder.build()
    }

    private class Tags(val map: Map<Class<*>, Any>)

    /** Request.Builder; starts as a GET. */
    class a(private val builder: okhttp3.Request.Builder = okhttp3.Request.Builder()) {
        private var body: g0? = null

        /** Sets the url (OkHttp's url(String)). */
        fun url(url: String): a {
            builder.url(url.toHttpUrl())
            return this
        }

        /** method(method, body): OkHttp's checks apply (e.g. a POST needs a body). */
        fun c(method: String, body: g0?): a {
            builder.method(method, body?.ok)
            this.body = body
            return this
        }

        /** build() */
        fun a(): e0 {
            val built = builder.build()
            return e0(z(built.url), built.method, y(built.headers), body, emptyMap())
        }
    }

    companion object {
        /** Wraps an okhttp3.Request; tags set through [toOkHttp] come back, others are dropped. */
        fun of(request: okhttp3.Request): e0 = e0(
            z(request.url), request.method, y(request.headers), request.body?.let { g0(it) },
            request.tag(Tags::class.java)?.map ?: emptyMap()
        )
    }
}
