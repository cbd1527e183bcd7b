/*
 * Reports HTTP 500 responses to a remote log: logHttpException builds an ErrorLogBody from the
 * exception, the API host label and the stored phone, then sends it on the background scheduler
 * without waiting. Any other status code yields no body, and nothing is sent.
 */
package app.network.logging

import auth.CredentialStore
import logs.ErrorLogBody
import retrofit2.HttpException
import ru.lifemart.android.network.deprecated.LogMethods
import rx.AppSchedulers

class ErrorLogger(private val credentialStore: CredentialStore) {

    /**
     * Created on first use, so a logger that never sees a 500 never constructs LogMethods.
     */
    private val logMethods by lazy {
        LogMethods()
    }

    private fun buildInternalErrorLog(exception: HttpException): ErrorLogBody? {
        if (exception.code() != 500) return null

        // Part of the API host between "//" and the first dot
        val host = "https://backend.shop.example/api/".run {
            substring(indexOf("//") + 2, indexOf('.'))
        }
        val message = describeException(exception)
        return ErrorLogBody(
            host = host,
            `object` = "error",
            message = message,
            phone = credentialStore.getPhone()
        )
    }

    private fun describeException(exception: HttpException): String =
        "${exception.response()!!.raw().request.url} ${exception.message()}"

    private fun sendInternalErrorLog(bodyLog: ErrorLogBody) {
        // The send runs on the background scheduler and its result is ignored.
        logMethods.logInternalServerError(bodyLog)
            .subscribeOn(AppSchedulers.background())
            .subscribe()
    }

    fun logHttpException(exception: HttpException) {
        val bodyLog = buildInternalErrorLog(exception) ?: return

        if (exception.code() == 500) {
            sendInternalErrorLog(bodyLog)
        }
    }
}
