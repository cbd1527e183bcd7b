/*
 * Hosts a login flow: on first creation it opens the SMS screen, then waits for that screen's
 * result, either moves the parent router to a follow-up screen or hands a result back to its
 * caller, and logs the login channel to analytics unless the step was skipped. The Dagger
 * component is built in onCreate before super.onCreate, and it supplies the router, navigator
 * holder and analytics helper. The arguments written by newInstance drive every later decision.
 */
package app.login

import base.BaseFragment
import di.HasComponent
import components.LoginFlowComponent
import components.DaggerLoginFlowComponent
import modules.FragmentModule
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES
import android.os.Bundle
import android.view.MotionEvent
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import javax.inject.Inject
import user.LoginType
import ru.lifemart.android.Screens
import ru.lifemart.android.SmsFragment
import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.Router
import analytics.AnalyticsUtility
import analytics.LoginChannel

internal class LoginFlowFragment : BaseFragment(), HasComponent<LoginFlowComponent> {

    @Inject
    override lateinit var router: Router

    @Inject
    override lateinit var holder: NavigatorHolder

    @Inject
    lateinit var analyticsUtility: AnalyticsUtility

    /**
     * Stays null until onCreate runs injectDependencies, so getComponent throws before then.
     */
    private var component: LoginFlowComponent? = null

    override fun onTouchEvent(event: MotionEvent) =
        Unit

    private fun injectDependencies() {
        component = DaggerLoginFlowComponent.builder()
            .dependencies(getDependencies())
            .context(getComponentContext())
            .module(FragmentModule(this))
            .build()
        // The lateinit fields are only set here; reading router or holder before this call throws
        // UninitializedPropertyAccessException.
        component!!.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        injectDependencies()
        super.onCreate(savedInstanceState)

        // A restored fragment skips this, so recreation does not push a second SMS screen.
        if (savedInstanceState == null) {
            router.navigateTo(
                Screens.smsScreen(
                    requireArguments().getBoolean(ARG_SHOW_NAV_BAR, true),
                    requireArguments().getBoolean(ARG_CAN_SKIP, false),
                )
            )
        }

        // Once the SMS step is done, continue to the requested screen or hand the result back to the caller
        getResultFragmentManager().setFragmentResultListener(SmsFragment.REQUEST_KEY, this) { _, result ->
            System.out.println("setFragmentResultListener SmsFragment")
            // A missing ARG_SCREEN reads as "" and falls to the else branch. For example, "cart"
            // sends a REQUEST_KEY result carrying "cart" and exits. "main" and "banners" reset the
            // parent chain with newRootScreen, while "delivery" is pushed on top.
            when (val screen = requireArguments().getString(ARG_SCREEN, "")) {
                "main" ->
                    getParentRouter().newRootScreen(Screens.mainScreen())

                "banners" ->
                    getParentRouter().newRootScreen(Screens.bannersScreen())

                "delivery" ->
                    getParentRouter().navigateTo(Screens.deliveryScreen())

                else -> {
                    // The result is set before getParentRouter().exit() is called.
                    setFragmentResult(
                        REQUEST_KEY,
                        bundleOf(ARG_SCREEN to screen)
                    )
                    getParentRouter().exit()
                }
            }
            // Runs after the navigation in every branch, so analytics is tracked whichever screen
            // follows.
            handleSmsResult(result)
        }
    }

    private fun handleSmsResult(smsResult: Bundle) {
        // A missing flag defaults to true, so a result without it counts as skipped and nothing is
        // tracked.
        val isSkipped = smsResult.getBoolean(SmsFragment.RESULT_IS_SKIPPED, true)
        if (isSkipped) {
            return
        }

        val sourceScreen = requireArguments().getString(EXTRA_ARG_SOURCE_SCREEN, "")

        // From API 33 (TIRAMISU), the typed getSerializable overload is used; older versions use
        // the untyped call with a cast.
        val loginType = if (SDK_INT >= VERSION_CODES.TIRAMISU) {
            smsResult.getSerializable(
                SmsFragment.RESULT_LOGIN_TYPE,
                LoginType::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            smsResult.getSerializable(SmsFragment.RESULT_LOGIN_TYPE) as LoginType
        }

        val channel = loginType.toLoginChannel()

        analyticsUtility.trackLogin(channel, sourceScreen)
    }

    override fun getComponent(): LoginFlowComponent = component!!

    /**
     * Call maps to PHONE, and so do null and any type not listed.
     */
    private fun LoginType?.toLoginChannel() = when (this) {
        LoginType.SMS -> LoginChannel.SMS
        LoginType.Call -> LoginChannel.PHONE
        LoginType.WhatsApp -> LoginChannel.WHATSAPP
        LoginType.Telegram -> LoginChannel.TELEGRAM
        LoginType.WhatsAppSms -> LoginChannel.WHATSAPP_SMS
        else -> LoginChannel.PHONE
    }

    companion object {

        /**
         * The screen value selects the follow-up in the result listener; sourceScreen is only
         * passed to trackLogin.
         */
        fun newInstance(
            screen: String,
            showNavBar: Boolean,
            canSkip: Boolean,
            sourceScreen: String,
        ) =
            LoginFlowFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_SCREEN, screen)
                    putBoolean(ARG_SHOW_NAV_BAR, showNavBar)
                    putBoolean(ARG_CAN_SKIP, canSkip)
                    putString(EXTRA_ARG_SOURCE_SCREEN, sourceScreen)
                }
            }

        const val ARG_SCREEN = "ru.smartomato.marketplace.rubysushi.LoginFlowFragment.ARG_SCREEN"
        const val ARG_SHOW_NAV_BAR = "ru.smartomato.marketplace.rubysushi.extra.ARG_SHOW_NAV_BAR"
        const val ARG_CAN_SKIP = "ru.smartomato.marketplace.rubysushi.extra.ARG_CAN_SKIP"

        const val EXTRA_ARG_SOURCE_SCREEN =
            "ru.smartomato.marketplace.rubysushi.extra.ARG_SOURCE_SCREEN"

        /**
         * Callers listen on this key and read ARG_SCREEN from the returned bundle to see which
         * screen was requested.
         */
        const val REQUEST_KEY = "ru.smartomato.marketplace.rubysushi.LoginFlowFragment.REQUEST_KEY"
    }
}
