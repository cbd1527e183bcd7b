// Stand-in for the main, banners and delivery screens of the larger app, which this part does not
// hold: it shows the screen's name.
package ru.lifemart.android

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

class ScreenStubFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        TextView(requireContext()).apply { text = requireArguments().getString(ARG_NAME) }

    companion object {
        const val ARG_NAME = "name"

        fun newInstance(name: String) = ScreenStubFragment().apply { arguments = bundleOf(ARG_NAME to name) }
    }
}
