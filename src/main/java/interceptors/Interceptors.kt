/*
 * OkHttp interceptors that each add one header, plus one that moves requests to the tester's
 * server. All header interceptors go through proceedWithHeader. CredentialInterceptor and
 * TesterInterceptor read the store on every request, so token or tester changes apply at once. The
 * phone and version given to constructors stay fixed for the life of the client.
 */
package interceptors

import auth.CredentialStore
import java.util.TimeZone
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/** Proceeds with the header set, or with the request as it is when the value is null or empty. */
private fun Interceptor.Chain.proceedWithHeader(name: String, value: String?): Response =
    proceed(if (value.isNullOrEmpty()) request() else request().newBuilder().header(name, value).build())

class RequestInterceptor : Interceptor {
    // Asks the server for JSON on every request.
    override fun intercept(chain: Interceptor.Chain) = chain.proceedWithHeader("Accept", "application/json")
}

/** Names the client: platform, app version and phone. */
class ClientInfoInterceptor(private val phone: String, private val version: String) : Interceptor {
    /**
     * Never skipped, because the value always holds the platform and version even when the phone
     * is empty.
     */
    override fun intercept(chain: Interceptor.Chain) =
        chain.proceedWithHeader("X-Client-Info", "android; $version; $phone")
}

class CredentialInterceptor(private val credentialStore: CredentialStore) : Interceptor {
    /**
     * No stored token means no Authorization header. A token that is an empty string is skipped as
     * well, since its value is still "Bearer ".
     */
    override fun intercept(chain: Interceptor.Chain) =
        chain.proceedWithHeader("Authorization", credentialStore.getToken()?.let { "Bearer $it" })
}

class PhoneInterceptor(private val phone: String) : Interceptor {
    /**
     * An empty phone, which CredentialStore returns when none is stored, sends no X-Phone header.
     */
    override fun intercept(chain: Interceptor.Chain) = chain.proceedWithHeader("X-Phone", phone)
}

class TimeInterceptor : Interceptor {
    /**
     * The default zone ID is read per request, so a zone change on the device shows up in the next
     * call.
     */
    override fun intercept(chain: Interceptor.Chain) = chain.proceedWithHeader("X-Time-Zone", TimeZone.getDefault().id)
}

/** Sends each request to the scheme, host and port of the tester's server. */
class TesterInterceptor(private val credentialStore: CredentialStore) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Without a tester URL, or with one OkHttp can't parse, the request goes out unchanged.
        val server = credentialStore.getTesterUrl()?.toHttpUrlOrNull() ?: return chain.proceed(request)
        val url = request.url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
