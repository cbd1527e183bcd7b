/*
 * Shows an address for confirmation and returns a Boolean fragment result under REQUEST_KEY.
 * newInstance packs the street, building number and delivery mode into arguments; onCreate copies
 * them into fields, and onViewCreated turns them into the address line and the title. Confirm
 * posts true, cancel posts false, and onDismiss posts true on every dismissal, so a listener can
 * be called more than once per showing.
 */
package app.ui.modal

import base.BaseModalDialog
import base.viewBinding
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResult
import ru.lifemart.android.R
import ru.lifemart.android.databinding.ModalCheckAddressBinding

class CheckAddressDialog : BaseModalDialog() {

    private val binding: ModalCheckAddressBinding by viewBinding(ModalCheckAddressBinding::bind)

    override val layoutId: Int = R.layout.modal_check_address

    /**
     * Filled in onCreate from arguments; they stay null or false when no arguments were set.
     */
    private var street: String? = null
    private var buildNumber: String? = null
    private var isSelfDelivery = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            street = it.getString(ADDRESS_STREET)
            buildNumber = it.getString(ADDRESS_BUILD_NUMBER)
            isSelfDelivery = it.getBoolean(IS_SELF_DELIVERY)
        }
    }

    /**
     * Runs on each dismissal, including the dismiss() after confirm, and posts true under the same
     * key.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val bundle = Bundle()
        bundle.putBoolean(RESULT_KEY, true)
        setFragmentResult(REQUEST_KEY, bundle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With street "Main St" and buildNumber "12" this shows "Main St 12"; a null or empty
        // buildNumber shows only "Main St", and a null street leaves the text view as the layout
        // has it.
        street?.let {
            val builder = StringBuilder(it)
            if (!buildNumber.isNullOrEmpty()) {
                builder.append(" ").append(buildNumber)
            }
            binding.addressText.text = builder.toString()
        }

        updateTitle(isSelfDelivery)

        binding.confirmButton.setOnClickListener { onConfirmClicked(it) }
        binding.cancelButton.setOnClickListener { onCancelClicked(it) }
    }

    /**
     * Self delivery selects the collect title; any other value selects the delivery title.
     */
    private fun updateTitle(isSelfDelivery: Boolean) {
        binding.titleText.setText(
            if (isSelfDelivery) {
                R.string.address_confirmation_collect_title
            } else {
                R.string.address_confirmation_delivery_title
            }
        )
    }

    private fun onConfirmClicked(view: View) {
        val bundle = Bundle()
        bundle.putBoolean(RESULT_KEY, true)
        setFragmentResult(REQUEST_KEY, bundle)
        dismiss()
    }

    private fun onCancelClicked(view: View) {
        val bundle = Bundle()
        bundle.putBoolean(RESULT_KEY, false)
        setFragmentResult(REQUEST_KEY, bundle)
        // Unlike confirm, cancel closes through the base class's closeModal() rather than
        // dismiss().
        closeModal()
    }

	companion object Factory {
        const val REQUEST_KEY = "ru.smartomato.marketplace.rubysushi.CheckAddressModal.REQUEST_KEY"
        const val RESULT_KEY = "ru.smartomato.marketplace.rubysushi.CheckAddressModal.RESULT_KEY"
        private const val ADDRESS_STREET = "ru.smartomato.marketplace.rubysushi.CheckAddressModal.ADDRESS_STREET"
        private const val ADDRESS_BUILD_NUMBER =
            "ru.smartomato.marketplace.rubysushi.CheckAddressModal.ADDRESS_BUILD_NUMBER"
        private const val IS_SELF_DELIVERY = "ru.smartomato.marketplace.rubysushi.CheckAddressModal.IS_SELF_DELIVERY"

        /**
         * Values go into arguments, which the framework restores when the fragment is recreated;
         * onCreate then refills the fields from them.
         */
        fun newInstance(
            addressStreet: String,
            addressNumberBuild: String,
            isSelfDelivery: Boolean
        ): CheckAddressDialog =
            CheckAddressDialog().apply {
                arguments =
                    Bundle().apply {
                        putString(ADDRESS_STREET, addressStreet)
                        putString(ADDRESS_BUILD_NUMBER, addressNumberBuild)
                        putBoolean(IS_SELF_DELIVERY, isSelfDelivery)
                    }
            }
    }
}
