/*
 * A hand-written view binding for the address check modal. All four views are found once, in bind,
 * and !! makes bind throw if the layout lacks any of the ids.
 */
package ru.lifemart.android.databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import ru.lifemart.android.R

class ModalCheckAddressBinding private constructor(root: View) {

    val titleText = root.findViewById<TextView>(R.id.title_text)!!
    val addressText = root.findViewById<TextView>(R.id.address_text)!!
    val confirmButton = root.findViewById<Button>(R.id.confirm_button)!!
    val cancelButton = root.findViewById<Button>(R.id.cancel_button)!!

    companion object {

        fun bind(view: View) = ModalCheckAddressBinding(view)
    }
}
