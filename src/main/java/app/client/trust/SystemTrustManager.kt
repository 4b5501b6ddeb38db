/*
 * Wraps the platform's default X509 trust manager and passes every certificate check and issuer
 * query to it unchanged.
 */
package app.client.trust

import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class SystemTrustManager : X509TrustManager {
    //使用系统默认的证书校验
    private val systemTrustManager: X509TrustManager =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).let { factory ->
            factory.init(null as KeyStore?)
            // first throws NoSuchElementException if the factory returns no X509TrustManager.
            factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
        }

    override fun checkClientTrusted(certs: Array<X509Certificate?>?, authType: String?) {
        systemTrustManager.checkClientTrusted(certs, authType)
    }

    override fun checkServerTrusted(certs: Array<X509Certificate?>?, authType: String?) {
        systemTrustManager.checkServerTrusted(certs, authType)
    }

    override fun getAcceptedIssuers(): Array<X509Certificate?>? {
        return systemTrustManager.acceptedIssuers
    }
}
