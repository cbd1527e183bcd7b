// Stand-in for the SMS sign-in step, a sign-in service that this part of the app does not hold:
// "Log in" signs in by SMS and "Skip", shown when skipping is allowed, skips.
package ru.lifemart.android

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import user.LoginType

class SmsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addButton("Log in", bundleOf(RESULT_IS_SKIPPED to false, RESULT_LOGIN_TYPE to LoginType.SMS))
            if (requireArguments().getBoolean(ARG_CAN_SKIP)) addButton("Skip", bundleOf(RESULT_IS_SKIPPED to true))
        }

    private fun LinearLayout.addButton(text: String, result: Bundle) = addView(Button(context).also {
        it.text = text
        it.setOnClickListener { setFragmentResult(REQUEST_KEY, result) }
    })

    companion object {
        const val REQUEST_KEY = "ru.smartomato.marketplace.rubysushi.SmsFragment.REQUEST_KEY"
        const val RESULT_IS_SKIPPED = "ru.smartomato.marketplace.rubysushi.SmsFragment.RESULT_IS_SKIPPED"
        const val RESULT_LOGIN_TYPE = "ru.smartomato.marketplace.rubysushi.SmsFragment.RESULT_LOGIN_TYPE"
        private const val ARG_SHOW_NAV_BAR = "show_nav_bar"
        private const val ARG_CAN_SKIP = "can_skip"

        fun newInstance(showNavBar: Boolean, canSkip: Boolean) = SmsFragment().apply {
            arguments = bundleOf(ARG_SHOW_NAV_BAR to showNavBar, ARG_CAN_SKIP to canSkip)
        }
    }
}
