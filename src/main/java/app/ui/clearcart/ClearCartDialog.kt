/*
 * Shows a two-button dialog and reports the choice through the fragment result API: a listener
 * registered for REQUEST_KEY receives RESULT_KEY as true on confirm and false on cancel. The
 * dialog dismisses itself after either button, and create() passes no arguments, so there is no
 * state to restore.
 */
package app.ui.clearcart

import base.BaseDialog
import base.viewBinding
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import ru.lifemart.android.R
import ru.lifemart.android.databinding.DialogClearCartBinding

class ClearCartDialog : BaseDialog() {

    override val layoutId: Int = R.layout.dialog_clear_cart
    private val binding: DialogClearCartBinding by viewBinding(DialogClearCartBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.confirmButton.setOnClickListener { onConfirmClicked(it) }
        binding.cancelButton.setOnClickListener { onCancelClicked(it) }
    }

    private fun onConfirmClicked(view: View) {
        // The result is set before dismiss(), while the fragment still has its fragment manager.
        setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to true))
        dismiss()
    }

    private fun onCancelClicked(view: View) {
        setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to false))
        dismiss()
    }

	companion object Factory {
        const val REQUEST_KEY = "ru.smartomato.marketplace.rubysushi.request_key"
        const val RESULT_KEY = "result_key"

        fun create() = ClearCartDialog()
    }

}
