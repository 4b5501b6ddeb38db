// Stand-in for OkHttp's Interceptor (shrunk name h.a0); forwards to the real okhttp3 classes.
package h

import h.m0.h.g_2

/** An interceptor: [a] handles one call of the chain and returns its response. */
interface a0 {
    fun a(chain: a): h0

    /** The interceptor chain. */
    interface a {
        /** Proceeds with [request] (OkHttp's Chain.proceed). */
        fun b(request: e0): h0
    }
}

/** Adapts this interceptor to an okhttp3.Interceptor (the chain is handed over as a [g_2]). */
fun a0.toOkHttp(): okhttp3.Interceptor = okhttp3.Interceptor { chain -> a(g_2(chain)).ok }
