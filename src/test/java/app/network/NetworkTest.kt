/*
 * Robolectric tests for ApiModule's HTTP client and Gson and for ErrorLogger, against a
 * MockWebServer. Tester mode sends calls addressed to the real backend to the mock server, where
 * their headers can be read.
 */
package app.network

import app.network.logging.ErrorLogger
import auth.CredentialStore
import com.google.gson.JsonParser
import config.BuildConfig
import interceptors.TimeInterceptor
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit.SECONDS
import java.util.logging.LogRecord
import java.util.logging.Logger
import java.util.logging.StreamHandler
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    private val server = MockWebServer()

    private val credentialStore = CredentialStore(RuntimeEnvironment.getApplication())

    /**
     * Calls the backend host, which TesterInterceptor redirects to the mock server. The headers
     * OkHttp adds by itself are removed before the comparison.
     */
    private fun headersOfACall(): Map<String, String> {
        server.enqueue(MockResponse())
        val client = ApiModule.createHttpClient(credentialStore, TimeInterceptor())
        // close releases the response so the connection can be reused.
        client.newCall(Request.Builder().url("https://backend.shop.example/api/ping").build()).execute().close()
        return server.takeRequest().headers.toMap() - setOf("Host", "Connection", "Accept-Encoding", "User-Agent")
    }

    @Test
    fun clientInTesterModeSendsEachInterceptorsHeadersToTheTestersServer() {
        val logs = mutableListOf<String>()
        // Collects OkHttp's log output, to check that a non-debug build logs nothing.
        Logger.getLogger("okhttp3.OkHttpClient").addHandler(object : StreamHandler() {
            override fun publish(record: LogRecord) { logs += record.message }
        })
        // From here on, every call goes to the mock server.
        credentialStore.setTesterUrl(server.url("/").toString())
        credentialStore.setToken("token1")
        credentialStore.setPhone("+79990001122")
        val timeZone = "X-Time-Zone" to TimeZone.getDefault().id
        assertEquals(mapOf("Accept" to "application/json", "X-Client-Info" to "android; 1.52.02; +79990001122",
            "Authorization" to "Bearer token1", "X-Phone" to "+79990001122", timeZone), headersOfACall())
        assertEquals(listOf<String>(), logs)

        credentialStore.setToken(null)
        credentialStore.setPhone("")
        // With no token and an empty phone, Authorization and X-Phone are dropped, while
        // X-Client-Info is still sent.
        assertEquals(mapOf("Accept" to "application/json", "X-Client-Info" to "android; 1.52.02;", timeZone), headersOfACall())
    }

    @Test
    fun gsonReadsAndWritesIsoDatesAndNulls() {
        val gson = ApiModule.createGson()
        val dates = gson.fromJson("""["2026-12-16T10:30:00+03:00", null]""", Array<Date?>::class.java)
        // 10:30 at +03:00 is 07:30 UTC, which is 1797406200000 ms. JSON null reads as null.
        assertEquals(listOf(Date(1797406200000), null), dates.toList())

        val json = gson.toJson(dates)
        // The output is written in the JVM's zone, so hour, minute and offset may vary; only the
        // seconds and the null are fixed.
        assertTrue(json, json.matches(Regex("""\["2026-12-16T\d\d:\d\d:00([+-]\d\d:\d\d|Z)",null]""")))
        // Whatever the zone, reading the output back gives the same instants.
        assertEquals(dates.toList(), gson.fromJson(json, Array<Date?>::class.java).toList())
    }

    @Test
    fun errorLoggerSendsOnlyInternalServerErrors() {
        // Points error logs at the mock server before the logger is created.
        BuildConfig.LOG_URL = server.url("/").toString()
        credentialStore.setPhone("+79990001122")
        server.enqueue(MockResponse())
        val errorLogger = ErrorLogger(credentialStore)
        // The 404 must send nothing; the 500 must send one log.
        errorLogger.logHttpException(HttpException(Response.error<Any>(404, "".toResponseBody())))
        errorLogger.logHttpException(HttpException(Response.error<Any>(500, "".toResponseBody())))

        // Waits up to five seconds, since the log may arrive after logHttpException returns.
        val log = server.takeRequest(5, SECONDS)!!
        assertEquals("/logs", log.path)
        val expected = """{"host":"backend","object":"error","message":"http://localhost/ Response.error()","phone":"+79990001122"}"""
        assertEquals(JsonParser.parseString(expected), JsonParser.parseString(log.body.readUtf8()))
        // A second request within one second would mean the 404 was logged too.
        assertNull(server.takeRequest(1, SECONDS))
    }
}
