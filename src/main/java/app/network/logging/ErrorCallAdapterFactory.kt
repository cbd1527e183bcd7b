/*
 * Wraps Retrofit's RxJava 2 call adapters so that every error an Observable, Single or Completable
 * emits first passes through onError and then reaches the subscriber. get asks the stock
 * RxJava2CallAdapterFactory for an adapter and returns a delegating adapter that only changes
 * adapt. onError works on Retrofit's HttpException alone and uses the shared CredentialStore and
 * ErrorLogger.
 */
package app.network.logging

import auth.CredentialStore
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * RxJava Observable, Single and Completable calls whose HTTP errors are logged before they reach the
 * caller. A 401 clears the stored token.
 */
class ErrorCallAdapterFactory private constructor(
    private val credentialStore: CredentialStore,
    private val logError: ErrorLogger
) : CallAdapter.Factory() {

    /**
     * A plain RxJava 2 factory that does the real adapting; this class only adds the error hook.
     */
    private val rxFactory = RxJava2CallAdapterFactory.create()

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        @Suppress("UNCHECKED_CAST")
        val delegate = rxFactory.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
        // Delegation keeps the delegate's responseType; only adapt is replaced.
        return object : CallAdapter<Any, Any> by delegate {
            /**
             * Any other result type, such as Flowable or Maybe, falls into else and is returned
             * without the hook.
             */
            override fun adapt(call: Call<Any>): Any = when (val rx = delegate.adapt(call)) {
                is Observable<*> -> rx.doOnError(::onError)
                is Single<*> -> rx.doOnError(::onError)
                is Completable -> rx.doOnError(::onError)
                else -> rx
            }
        }
    }

    private fun onError(error: Throwable) {
        // Network or parsing failures are neither logged nor do they clear the token.
        if (error !is HttpException) return
        // doOnError runs before the error is passed on, so by the time a subscriber sees a 401 the
        // token is already gone, and CredentialInterceptor sends no Authorization header on the
        // next request.
        if (error.code() == 401) {
            credentialStore.setToken(null)
        }
        logError.logHttpException(error)
    }

    companion object {

        fun create(credentialStore: CredentialStore, logError: ErrorLogger) =
            ErrorCallAdapterFactory(credentialStore, logError)
    }
}
