package app.net

import app.client.intercept.ConnectionCloseInterceptor
import app.client.trust.SystemTrustManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext

/**
 * Owns the OkHttp client: every request goes out with Connection: close, and server certificates
 * are checked by [SystemTrustManager].
 */
class HttpClient private constructor() {

    companion object {
        val instance: HttpClient by lazy { HttpClient() }

        /** A builder for a POST to url + params, with an empty body until the caller sets one. */
        fun buildPostRequest(url: String, params: String): Request.Builder =
            instance.buildRequest(url + params).post(textBody(""))

        private fun textBody(text: String) = text.toRequestBody("text/plain; charset=utf-8".toMediaType())
    }

    private val client: OkHttpClient = run {
        val trustManager = SystemTrustManager()
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, arrayOf(trustManager), null)
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(ConnectionCloseInterceptor())
            .sslSocketFactory(sslContext.socketFactory, trustManager)
            .build()
    }

    /** Sends [request] asynchronously; [verify] selects nothing different, one client serves both. */
    @Suppress("UNUSED_PARAMETER")
    fun enqueue(request: Request, verify: Boolean, wrapper: NetCallbackWrapper) {
        client.newCall(request).enqueue(wrapper)
    }

    /**
     * A GET builder for [url]. Query characters that RFC 3986 forbids but okhttp passes through
     * ({ } | backslash ^ ` [ ]) are percent-encoded first, so strict servers accept the URL too; a body
     * appended raw to the query (NetHelper.getAsync) keeps its meaning.
     */
    fun buildRequest(url: String): Request.Builder = Request.Builder().url(encodeQuery(url))

    private fun encodeQuery(url: String): String {
        val start = url.indexOf('?')
        if (start < 0) return url
        val end = url.indexOf('#', start).let { if (it < 0) url.length else it }
        val out = StringBuilder(url.length + 16).append(url, 0, start + 1)
        for (i in start + 1 until end) {
            val c = url[i]
            if (c in "{}|\\^`[]") out.append('%').append("%02X".format(c.code)) else out.append(c)
        }
        return out.append(url, end, url.length).toString()
    }

    /** POSTs [data] as a text body to [url]. */
    fun postAsync(url: String, data: String, wrapper: NetCallbackWrapper) {
        enqueue(buildRequest(url).post(textBody(data)).build(), true, wrapper)
    }
}
