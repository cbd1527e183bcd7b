/*
 * Shows the delivery time with an icon and an explanatory message, then reports acknowledgement as
 * a fragment result. newInstance stores the delivery type as an enum ordinal, together with the
 * date, time and time-zone name, in arguments. onViewCreated rebuilds a DeliveryTimeInfo from
 * them, and that object supplies the text, icon and info type. The single button posts true under
 * REQUEST_KEY and dismisses.
 */
package app.ui.modal

import base.BaseModalDialog
import base.viewBinding
import android.os.Bundle
import android.view.View
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.setFragmentResult
import delivery.DeliveryTimeInfo
import delivery.DeliveryTimeInfo.InfoType
import java.util.Date
import order.DeliveryData
import ru.lifemart.android.R
import ru.lifemart.android.databinding.ModalDeliveryTimeBinding

class DeliveryTimeDialog : BaseModalDialog() {

    private val binding: ModalDeliveryTimeBinding by viewBinding(ModalDeliveryTimeBinding::bind)

    override val layoutId: Int = R.layout.modal_delivery_time

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments() throws when no arguments were set, and the ordinal is mapped back
        // through values(), so it must match the current order of DeliveryData.DeliveryType; an
        // out-of-range number throws.
        val type = DeliveryData.DeliveryType.values()[requireArguments().getInt(DELIVERY_TYPE)]
        // A missing date gives null, so deliveryInfo is null: the text and icon are cleared, and
        // infoText keeps its layout value.
        val date = requireArguments().getSerializable(DELIVERY_DATE) as? Date
        // A missing time reads as 0, the same value newInstance stores for a null time.
        val time = requireArguments().getInt(DELIVERY_TIME)
        val timeZone = requireArguments().getString(DELIVERY_TIME_ZONE)
        val deliveryInfo = date?.let { DeliveryTimeInfo(type, it, time, timeZone) }
        with(binding) {
            deliveryTimeText.text = deliveryInfo?.buildText(requireContext())
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(deliveryTimeText, deliveryInfo?.buildIcon(requireContext()), null, null, null)
            deliveryInfo?.let {
                binding.infoText.text = getDeliveryInfoText(it.infoType())
            }
            okButton.setOnClickListener { onConfirmClicked(it) }
        }
    }

    /**
     * The when is an expression with no else, so a new InfoType constant fails compilation here
     * until it gets a branch; SELF_REGULAR joins two messages with a blank line between them.
     */
    private fun getDeliveryInfoText(type: InfoType): String =
        when (type) {
            InfoType.SELF_REGULAR -> getString(R.string.ordering_impossible_self_pickup) +
                "\n\n" + getString(R.string.ordering_possible_delivery)
            InfoType.UNKNOWN -> ""
            InfoType.DELIVERY_REGULAR -> getString(R.string.ordering_possible_delivery)
            InfoType.DELIVERY_CLOSED -> getString(R.string.ordering_impossible_delivery)
            InfoType.DELIVERY_HIGH_LOAD -> getString(R.string.ordering_impossible_delivery_load)
        }

    private fun onConfirmClicked(view: View) {
        val bundle = Bundle()
        bundle.putBoolean(RESULT_KEY, true)
        setFragmentResult(REQUEST_KEY, bundle)
        dismiss()
    }

	companion object Factory {
        const val REQUEST_KEY = "ru.smartomato.marketplace.rubysushi.DeliveryTimeModal.REQUEST_KEY"
        const val RESULT_KEY = "ru.smartomato.marketplace.rubysushi.DeliveryTimeModal.RESULT_KEY"
        private const val DELIVERY_TYPE = "ru.smartomato.marketplace.rubysushi.DeliveryTimeModal.INFO_TYPE"
        private const val DELIVERY_DATE = "ru.smartomato.marketplace.rubysushi.DeliveryTimeModal.DELIVERY_DATE"
        private const val DELIVERY_TIME = "ru.smartomato.marketplace.rubysushi.DeliveryTimeModal.DELIVERY_TIME"
        private const val DELIVERY_TIME_ZONE = "display_time_zone"

        fun newInstance(deliveryTypeOrdinal: Int,
                        deliveryDate: Date?,
                        deliveryTime: Int?,
                        displayTimeZone: String?): DeliveryTimeDialog =
            DeliveryTimeDialog().apply {
                arguments = Bundle(4).apply {
                    putInt(DELIVERY_TYPE, deliveryTypeOrdinal)
                    putSerializable(DELIVERY_DATE, deliveryDate)
                    // A null time is stored as 0 and cannot later be told apart from a real 0.
                    putInt(DELIVERY_TIME, deliveryTime ?: 0)
                    putString(DELIVERY_TIME_ZONE, displayTimeZone)
                }
            }
    }
}
