/*
 * A separate Retrofit service for error logs. It has no client set, so none of the app's
 * interceptors add headers to it. The URL is fixed when the instance is built.
 */
package ru.lifemart.android.network.deprecated

import config.BuildConfig
import io.reactivex.Completable
import logs.ErrorLogBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/** Sends error logs to BuildConfig.LOG_URL with its own plain client. */
class LogMethods {

    internal interface LogService {
        /**
         * Relative to the base URL: a LOG_URL ending in /api/ posts to /api/logs. Retrofit rejects
         * a base URL whose path doesn't end in "/".
         */
        @POST("logs")
        fun log(@Body body: ErrorLogBody): Completable
    }

    private val service = Retrofit.Builder()
        .baseUrl(BuildConfig.LOG_URL)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(LogService::class.java)

    /** A log that can't be sent completes without error: it must not crash the app. */
    fun logInternalServerError(body: ErrorLogBody): Completable = service.log(body).onErrorComplete()
}
