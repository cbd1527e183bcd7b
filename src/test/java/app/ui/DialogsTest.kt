/*
 * Robolectric tests for the clear-cart, address-check and delivery-time dialogs, shown over
 * MainActivity. Listeners registered in init collect, in order, every boolean a dialog posts under
 * its request key, so the results can be compared as one list. click checks that pressing a button
 * also removes the dialog.
 */
package app.ui

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.ui.clearcart.ClearCartDialog
import app.ui.modal.CheckAddressDialog
import app.ui.modal.DeliveryTimeDialog
import java.util.Date
import order.DeliveryData.DeliveryType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.lifemart.android.MainActivity
import ru.lifemart.android.R

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    private val mainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Shared by all three dialogs' listeners, in the order the results arrive.
     */
    private val results = mutableListOf<Boolean>()

    init {
        for ((request, result) in listOf(
            ClearCartDialog.REQUEST_KEY to ClearCartDialog.RESULT_KEY,
            CheckAddressDialog.REQUEST_KEY to CheckAddressDialog.RESULT_KEY,
            DeliveryTimeDialog.REQUEST_KEY to DeliveryTimeDialog.RESULT_KEY,
        )) {
            // Tied to the activity's lifecycle, so results are delivered while it is started,
            // which setup ensures.
            mainActivity.supportFragmentManager.setFragmentResultListener(request, mainActivity) { _, bundle ->
                results += bundle.getBoolean(result)
            }
        }
    }

    private fun <T : DialogFragment> T.show() = apply {
        // show commits asynchronously, and idling creates the view before it is looked up.
        show(mainActivity.supportFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Buttons are TextViews, so one lookup serves both. requireViewById throws if the id is
     * missing.
     */
    private fun DialogFragment.view(id: Int) = requireView().requireViewById<TextView>(id)

    private fun DialogFragment.click(id: Int) {
        view(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Every button must close its dialog as well as answer.
        assertFalse(this in mainActivity.supportFragmentManager.fragments)
    }

    @Test
    fun clearCartPostsTheAnswerAndCloses() {
        ClearCartDialog.create().show().click(R.id.confirm_button)
        ClearCartDialog.create().show().click(R.id.cancel_button)

        // Confirm posts true and cancel posts false.
        assertEquals(listOf(true, false), results)
    }

    @Test
    fun checkAddressShowsTheAddressAndPostsTheAnswer() {
        // The address is the street and building joined by a space: "Main" and "5" give "Main 5",
        // and an empty building gives "Main" with no trailing space.
        fun show(build: String, isSelfDelivery: Boolean, title: Int, address: String) = CheckAddressDialog
            .newInstance("Main", build, isSelfDelivery)
            .show()
            .apply {
                assertEquals(address, view(R.id.address_text).text.toString())
                assertEquals(getString(title), view(R.id.title_text).text.toString())
            }

        show("5", false, R.string.address_confirmation_delivery_title, "Main 5").click(R.id.confirm_button)
        show("", true, R.string.address_confirmation_collect_title, "Main").click(R.id.cancel_button)
        // Cancelling the dialog itself posts only the dismissal's true. The looper then runs to
        // deliver it.
        show("5", false, R.string.address_confirmation_delivery_title, "Main 5").requireDialog().cancel()
        shadowOf(Looper.getMainLooper()).idle()

        // Every dismissal posts true after the button's answer.
        assertEquals(listOf(true, true, false, true, true), results)
    }

    @Test
    fun deliveryTimeShowsTheTimeAndTheInfoOfItsType() {
        fun string(id: Int) = mainActivity.getString(id)
        val possible = string(R.string.ordering_possible_delivery)
        // Self pickup with 0 minutes shows its own text and the delivery text, joined by a blank
        // line. For delivery, 0, 90 and 91 minutes cover closed, regular at the boundary and high
        // load.
        val cases = listOf(
            Triple(DeliveryType.SELF, 0, string(R.string.ordering_impossible_self_pickup) + "\n\n" + possible),
            Triple(DeliveryType.DELIVERY, 0, string(R.string.ordering_impossible_delivery)),
            Triple(DeliveryType.DELIVERY, 90, possible),
            Triple(DeliveryType.DELIVERY, 91, string(R.string.ordering_impossible_delivery_load)),
        )
        for ((type, time, info) in cases) {
            // The type travels as its ordinal. 1797431400000 ms is 14:30 UTC, which is 17:30 in
            // Moscow.
            val dialog = DeliveryTimeDialog.newInstance(type.ordinal, Date(1797431400000), time, "Europe/Moscow").show()
            val timeText = dialog.view(R.id.delivery_time_text)
            assertEquals("16 December, 17:30", timeText.text.toString())
            val icon = if (type == DeliveryType.SELF) R.drawable.ic_self_pickup else R.drawable.ic_delivery
            // The first relative compound drawable is the start icon, which depends only on the
            // type.
            assertEquals(icon, shadowOf(timeText.compoundDrawablesRelative[0]).createdFromResId)
            assertEquals(info, dialog.view(R.id.info_text).text.toString())
            dialog.click(R.id.ok_button)
        }
        assertEquals(List(cases.size) { true }, results)

        // Ordinal 0 is delivery. With no date, time or zone, the time text is empty.
        val undated = DeliveryTimeDialog.newInstance(0, null, null, null).show()
        assertEquals("", undated.view(R.id.delivery_time_text).text.toString())
    }
}
