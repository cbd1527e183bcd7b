/*
 * Keeps three string values in a private SharedPreferences file named "credentials". Every setter
 * writes with apply, which changes the in-memory value at once and writes to disk in the
 * background. Getters therefore see the newest value straight after a set.
 */
package auth

import android.content.Context

/** The user's phone, auth token and tester settings, kept in SharedPreferences. */
class CredentialStore(context: Context) {

    private val preferences = context.getSharedPreferences("credentials", Context.MODE_PRIVATE)

    /**
     * A phone that was never stored reads as an empty string, never null.
     */
    fun getPhone(): String = preferences.getString(PHONE, null) ?: ""

    fun setPhone(phone: String) = preferences.edit().putString(PHONE, phone).apply()

    fun getToken(): String? = preferences.getString(TOKEN, null)

    /**
     * In SharedPreferences, putString with null removes the key, so setToken(null) makes getToken
     * return null.
     */
    fun setToken(token: String?) = preferences.edit().putString(TOKEN, token).apply()

    /** Tester mode is on while a tester's server URL is stored. */
    fun isTesterModeEnabled() = getTesterUrl() != null

    fun getTesterUrl(): String? = preferences.getString(TESTER_URL, null)

    /**
     * Passing null removes the URL and turns tester mode off.
     */
    fun setTesterUrl(url: String?) = preferences.edit().putString(TESTER_URL, url).apply()

    private companion object {
        const val PHONE = "phone"
        const val TOKEN = "token"
        const val TESTER_URL = "tester_url"
    }
}
