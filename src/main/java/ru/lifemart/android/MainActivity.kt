/*
 * The single activity, which hosts the global Cicerone's screens in its container. It starts the
 * app on the sign-in flow and attaches the navigator only while resumed, as flows do.
 */
package ru.lifemart.android

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.github.terrakok.cicerone.androidx.AppNavigator

class MainActivity : FragmentActivity(R.layout.flow_container) {

    /**
     * Every read casts the application to App, so MainActivity runs only under App.
     */
    private val cicerone get() = (application as App).cicerone

    /**
     * Lazy, so the navigator is built only after the activity exists; it uses the activity's own
     * fragment manager.
     */
    private val navigator by lazy { AppNavigator(this, R.id.container) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The app starts with sign-in and goes on to the main screen.
        if (savedInstanceState == null) {
            // Guarded by savedInstanceState: after recreation, the restored fragments stay in
            // place and no second root is pushed.
            cicerone.router.newRootScreen(Screens.loginScreen(true, "main"))
        }
    }

    override fun onResume() {
        super.onResume()
        cicerone.getNavigatorHolder().setNavigator(navigator)
    }

    override fun onPause() {
        cicerone.getNavigatorHolder().removeNavigator()
        super.onPause()
    }
}
