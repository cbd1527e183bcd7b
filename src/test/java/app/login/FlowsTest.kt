/*
 * Robolectric tests that drive the sign-in flow through MainActivity. They check where the SMS
 * step's result leads, what is posted back to callers and which logins reach the "Analytics" log.
 * Each test gets a new activity, which already shows the sign-in flow. open replaces the root
 * through the app's global router and runs the looper. click presses a button of the flow's nested
 * SMS step.
 */
package app.login

import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.Fragment
import app.login.LoginFlowFragment.Companion.ARG_SCREEN
import app.login.LoginFlowFragment.Companion.REQUEST_KEY
import app.order.OrderFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import ru.lifemart.android.App
import ru.lifemart.android.MainActivity
import ru.lifemart.android.R
import ru.lifemart.android.SmsFragment
import ru.lifemart.android.SmsFragment.Companion.RESULT_IS_SKIPPED
import ru.lifemart.android.SmsFragment.Companion.RESULT_LOGIN_TYPE
import user.LoginType

@RunWith(RobolectricTestRunner::class)
class FlowsTest {

    /**
     * JUnit builds a new test instance for each test, so every test starts from a fresh, resumed
     * activity.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * The screen currently shown inside a flow's own container.
     */
    private fun Fragment.shown() = childFragmentManager.findFragmentById(R.id.container)!!

    private fun shown() = activity.supportFragmentManager.findFragmentById(R.id.container)!!

    private fun shownText() = (shown().requireView() as TextView).text

    private fun open(fragment: () -> Fragment): Fragment {
        (activity.application as App).router.newRootScreen(FragmentScreen { fragment() })
        // Runs the posted fragment transactions so that the new screen exists before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        return shown()
    }

    private fun login(screen: String, canSkip: Boolean = false) =
        open { LoginFlowFragment.newInstance(screen, true, canSkip, "cart") } as LoginFlowFragment

    /** Clicks a button of the SMS step in the flow. */
    private fun Fragment.click(button: String) {
        (shown().requireView() as ViewGroup).children.first { (it as TextView).text == button }.performClick()
        // Lets the click's navigation finish before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun logins() = ShadowLog.getLogsForTag("Analytics").map { it.msg }

    @Test
    fun appStartsWithSignInAndGoesOnToMain() {
        // The root at start is the sign-in flow from MainActivity, and shown() inside click is its
        // SMS step.
        shown().click("Log in")

        assertEquals("main", shownText())
        assertEquals(listOf("login channel=SMS sourceScreen=main"), logins())
    }

    @Test
    fun smsResultOpensTheScreenOrGoesBackToTheCaller() {
        login("delivery").click("Log in")
        assertEquals("delivery", shownText())
        // The target screen is pushed over the flow, so one back-stack entry remains.
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)

        val results = mutableListOf<String?>()

        activity.supportFragmentManager.setFragmentResultListener(REQUEST_KEY, activity) { _, result ->
            results += result.getString(ARG_SCREEN)
        }
        // A skippable flow that is skipped posts its screen back to the caller and finishes the
        // activity instead of opening the screen.
        login("cart", canSkip = true).click("Skip")
        assertEquals(listOf("cart"), results)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun tracksOnlyLoginsThatWereNotSkipped() {
        // Posts straight to the SMS step's request key in the flow's child manager, without any
        // button. Each post goes to a fresh flow whose source is cart.
        fun post(result: Bundle) = login("main").getResultFragmentManager().setFragmentResult(SmsFragment.REQUEST_KEY, result)
        post(bundleOf(RESULT_IS_SKIPPED to false, RESULT_LOGIN_TYPE to LoginType.WhatsAppSms))
        // Only the first and last posts are tracked: this one has no login type, and the next one
        // is skipped.
        post(bundleOf(RESULT_IS_SKIPPED to false))
        post(bundleOf(RESULT_IS_SKIPPED to true, RESULT_LOGIN_TYPE to LoginType.Call))
        // A result with no skip flag counts as not skipped, and Call is tracked as PHONE.
        post(bundleOf(RESULT_LOGIN_TYPE to LoginType.Call))

        assertEquals(listOf("login channel=WHATSAPP_SMS sourceScreen=cart", "login channel=PHONE sourceScreen=cart"), logins())
    }

    @Test
    fun orderFlowSignsInAndGoesOnInsideItself() {
        // The order number is the login flow's screen.
        val order = open { OrderFragment.newInstance("banners") }
        // order.shown() is the sign-in flow nested in the order, so the click reaches that flow's
        // SMS step.
        order.shown().click("Log in")

        assertEquals("banners", (order.shown().requireView() as TextView).text)
        // The order stays the activity's top screen; the sign-in result navigated only inside it.
        assertEquals(order, shown())
    }
}
