/*
 * Build-wide switches. LOG_URL is read when a LogMethods instance is built, so a change affects
 * only instances created afterwards.
 */
package config

object BuildConfig {

    /** Only a debug build logs API headers and bodies. */
    const val DEBUG = false

    /** This build has tester options. */
    const val TESTER_OPTIONS_AVAILABLE = true

    /** Where LogMethods sends error logs: a setting, by default the API's base URL. */
    @JvmField
    var LOG_URL = "https://backend.shop.example/api/"
}
