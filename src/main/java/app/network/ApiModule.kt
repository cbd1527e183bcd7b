/*
 * Builds the network stack: a Gson with a nullable-type factory and a Date adapter, an OkHttp
 * client with fixed timeouts and an ordered interceptor chain, and Retrofit services on top of
 * them. createGson and createHttpClient produce what createApi takes, so they are called first and
 * their results passed in. createSbpService stands alone, with a default client and converter, and
 * shares nothing with the other methods.
 */
package app.network

import api.ApiService
import app.network.logging.ErrorCallAdapterFactory
import app.network.logging.ErrorLogger
import auth.CredentialStore
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import config.BuildConfig
import interceptors.ClientInfoInterceptor
import interceptors.CredentialInterceptor
import interceptors.PhoneInterceptor
import interceptors.RequestInterceptor
import interceptors.SslSocketParams
import interceptors.TesterInterceptor
import interceptors.TimeInterceptor
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import ru.lifemart.android.network.service.SbpService
import ru.lifemart.android.network.util.DateTypeAdapter
import ru.lifemart.android.network.util.NullableTypeAdapterFactory
import rx.AppSchedulers

/**
 * Read timeout in seconds; OkHttp applies it to each wait for data on the socket, not to the whole
 * call.
 */
private const val LARGE_TIMEOUT_SECS = 120L
/**
 * Connect timeout in seconds, so an unreachable host fails after 15 s.
 */
private const val SMALL_TIMEOUT_SECS = 15L

object ApiModule {

    /**
     * Both adapters must be registered before create(), and createApi reads and writes ApiService
     * bodies with this instance.
     */
    fun createGson(): Gson = GsonBuilder().apply {
        registerTypeAdapterFactory(NullableTypeAdapterFactory())
        registerTypeAdapter(Date::class.java, DateTypeAdapter())
    }.create()

    fun createHttpClient(
        credentialStore: CredentialStore,
        timeInterceptor: TimeInterceptor
    ): OkHttpClient {
        val loggingInterceptor = HttpLoggingInterceptor().apply {
            level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        }

        val sslSocketParams = SslSocketParams()

        // Application interceptors run in the order added, so RequestInterceptor sees each request
        // first, and the logging interceptor, added last, logs it with whatever the earlier ones
        // changed.
        val okHttpClientBuilder = OkHttpClient.Builder()
            .sslSocketFactory(
                sslSocketParams.socketFactory(),
                sslSocketParams.trustManager()
            )
            .connectTimeout(SMALL_TIMEOUT_SECS, TimeUnit.SECONDS)
            .readTimeout(LARGE_TIMEOUT_SECS, TimeUnit.SECONDS)
            .addInterceptor(RequestInterceptor())

        // Extra interceptor only in builds with tester options, when the tester mode is on
        if (BuildConfig.TESTER_OPTIONS_AVAILABLE && credentialStore.isTesterModeEnabled()) {
            // Tester mode is read once, when the client is built, so toggling it later does not
            // change this client.
            okHttpClientBuilder.addInterceptor(TesterInterceptor(credentialStore))
        }

        // getPhone is called here at build time and its results are passed in, rather than read on
        // each request.
        okHttpClientBuilder
            .addInterceptor(
                ClientInfoInterceptor(
                    credentialStore.getPhone(),
                    "1.52.02"
                )
            )
            .addInterceptor(CredentialInterceptor(credentialStore))
            .addInterceptor(PhoneInterceptor(credentialStore.getPhone()))
            .addInterceptor(timeInterceptor)
            .addInterceptor(loggingInterceptor)

        return okHttpClientBuilder.build()
    }

    /**
     * Scalars comes before Gson because Retrofit takes the first converter that accepts a type,
     * and Gson accepts any type; with the order swapped, plain String bodies would go through JSON
     * parsing.
     */
    fun createApi(
        okHttpClient: OkHttpClient,
        gson: Gson,
        logError: ErrorLogger,
        credentialStore: CredentialStore
    ): ApiService =
        Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl("https://backend.shop.example/api/")
            .addCallAdapterFactory(
                ErrorCallAdapterFactory.create(
                    credentialStore,
                    logError
                )
            )
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(ApiService::class.java)

    /**
     * No client is set, so this service uses a default OkHttp client without the interceptors,
     * timeouts or SSL settings above, and a plain Gson without the custom adapters; calls are
     * subscribed on the background scheduler.
     */
    fun createSbpService(): SbpService =
        Retrofit.Builder()
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.createWithScheduler(AppSchedulers.background())
            )
            .baseUrl("https://qr.nspk.ru/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(SbpService::class.java)
}
