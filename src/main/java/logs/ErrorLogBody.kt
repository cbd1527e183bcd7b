package logs

/** The JSON body of an error log entry. */
data class ErrorLogBody(
    val host: String,
    val `object`: String,
    val message: String,
    val phone: String
)
