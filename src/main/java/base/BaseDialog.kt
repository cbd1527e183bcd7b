/*
 * Base classes for dialog fragments that inflate a layout given by the subclass. viewBinding
 * creates a new binding from requireView on every read, so it may only be read while the view
 * exists.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty

abstract class BaseDialog : DialogFragment() {

    abstract val layoutId: Int

    /**
     * attachToRoot is false because the fragment manager attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId, container, false)
}

abstract class BaseModalDialog : BaseDialog() {

    fun closeModal() = dismiss()
}

/** Binds the fragment's current view with the given bind function. */
fun <T> Fragment.viewBinding(bind: (View) -> T) = ReadOnlyProperty<Fragment, T> { _, _ -> bind(requireView()) }
