// Stand-in for the analytics service, which can't be had here: it writes each event to Logcat.
package analytics

import android.util.Log

class AnalyticsUtility {

    fun trackLogin(channel: LoginChannel, sourceScreen: String) {
        Log.i("Analytics", "login channel=$channel sourceScreen=$sourceScreen")
    }
}
