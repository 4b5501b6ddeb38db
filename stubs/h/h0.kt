// Stand-in for OkHttp's Response (shrunk name h.h0); wraps an okhttp3.Response.
package h

class h0(val ok: okhttp3.Response)
