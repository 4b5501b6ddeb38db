package app.client.intercept

import h.a0
import h.e0
import h.g0
import h.h0
import h.m0.h.g_2
import h.y
import h.z
import java.util.Collections

/**
 * Rebuilds each request with a Connection: close header and keeps its URL, method, body and tags.
 */
class ConnectionCloseInterceptor : a0 {
    override fun a(chain: a0.a): h0 {
        val realChain = chain as g_2
        val request: e0 = realChain.f_3
        val url: z? = request.b
        val method = request.c_2
        val body: g0? = request.e
        val tags: MutableMap<Class<*>, Any> =
            if (request.f_3.isEmpty()) LinkedHashMap() else LinkedHashMap(request.f_3)
        val headers: y.a = request.d_4.c()
        //请求头设为 Connection: close
        y.e.a("Connection")
        y.e.b("close", "Connection")
        headers.a("Connection", "close")
        // Throws IllegalStateException "url == null" before the new request is built.
        checkNotNull(url) { "url == null" }
        val builtHeaders = headers.b()
        val immutableTags: Map<Class<*>, Any> =
            if (tags.isEmpty()) emptyMap() else Collections.unmodifiableMap(LinkedHashMap(tags))
        // Tags go into an unmodifiable map, or an empty map when there are none.
        return realChain.b(e0(url, method, builtHeaders, body, immutableTags))
    }
}
