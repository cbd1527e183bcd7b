/*
 * Factories for Cicerone screens. Each lambda creates a new fragment every time its screen is
 * opened.
 */
package ru.lifemart.android

import app.login.LoginFlowFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen

object Screens {

    fun loginScreen(showNavBar: Boolean, screen: String) =
        FragmentScreen { LoginFlowFragment.newInstance(screen, showNavBar, false, screen) }

    fun smsScreen(showNavBar: Boolean, canSkip: Boolean) =
        FragmentScreen { SmsFragment.newInstance(showNavBar, canSkip) }

    /**
     * Stub screens whose view shows only the name given here.
     */
    fun mainScreen() = FragmentScreen { ScreenStubFragment.newInstance("main") }

    fun bannersScreen() = FragmentScreen { ScreenStubFragment.newInstance("banners") }

    fun deliveryScreen() = FragmentScreen { ScreenStubFragment.newInstance("delivery") }
}
