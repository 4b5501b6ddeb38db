// Stand-in for OkHttp's RealInterceptorChain (shrunk name h.m0.h.g_2); wraps an okhttp3 chain.
package h.m0.h

import h.a0
import h.e0
import h.h0

class g_2(val ok: okhttp3.Interceptor.Chain) : a0.a {
    /** The request of this chain. */
    val f_3: e0 get() = e0.of(ok.request())

    /** Proceeds with [request]. */
    override fun b(request: e0): h0 = h0(ok.proceed(request.toOkHttp()))
}
