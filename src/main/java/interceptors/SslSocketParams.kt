/*
 * Builds a TLS socket factory and its X509 trust manager from the same platform trust store, so
 * the two always agree.
 */
package interceptors

import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/** TLS over the platform's default trust store. */
class SslSocketParams {

    /**
     * init with a null KeyStore selects the platform's default trust store. first() throws if no
     * X509 manager is returned.
     */
    private val trustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        .apply { init(null as KeyStore?) }
        .trustManagers.filterIsInstance<X509TrustManager>().first()

    fun trustManager(): X509TrustManager = trustManager

    /**
     * Creates a new SSLContext on each call, with no client keys and the default random source.
     */
    fun socketFactory(): SSLSocketFactory =
        SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), null) }.socketFactory
}
