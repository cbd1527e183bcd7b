/*
 * The Application that owns the global Cicerone and builds the credential store and network
 * services once, in onCreate. It implements AppDependencies, so flow components get the router and
 * analytics from it.
 */
package ru.lifemart.android

import analytics.AnalyticsUtility
import android.app.Application
import api.ApiService
import app.network.ApiModule
import app.network.logging.ErrorLogger
import auth.CredentialStore
import com.github.terrakok.cicerone.Cicerone
import di.AppDependencies
import interceptors.TimeInterceptor
import ru.lifemart.android.network.service.SbpService

class App : Application(), AppDependencies {

    val cicerone = Cicerone.create()

    /**
     * A getter over the one Cicerone, so every read returns the same global router.
     */
    override val router get() = cicerone.router

    override val analyticsUtility = AnalyticsUtility()

    /**
     * lateinit: reading it, or api or sbpService, before onCreate has run throws.
     */
    lateinit var credentialStore: CredentialStore

    lateinit var api: ApiService

    lateinit var sbpService: SbpService

    override fun onCreate() {
        super.onCreate()
        // Created first, because both the HTTP client and the API's error handling use it.
        credentialStore = CredentialStore(this)
        val httpClient = ApiModule.createHttpClient(credentialStore, TimeInterceptor())
        // The same store receives the token clearing on a 401 and provides what the error logger
        // needs.
        api = ApiModule.createApi(httpClient, ApiModule.createGson(), ErrorLogger(credentialStore), credentialStore)
        sbpService = ApiModule.createSbpService()
    }
}
