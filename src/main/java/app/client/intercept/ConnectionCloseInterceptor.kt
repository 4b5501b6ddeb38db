/*
 * Forwards each OkHttp request with a Connection: close header added, asking the server to close
 * the connection after responding.
 */
package app.client.intercept

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class ConnectionCloseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        //请求头设为 Connection: close
        return chain.proceed(request.newBuilder().addHeader("Connection", "close").build())
    }
}
