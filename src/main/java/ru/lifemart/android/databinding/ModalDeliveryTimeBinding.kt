/*
 * A hand-written view binding for the delivery time modal. All three views are found once, in
 * bind, and !! makes bind throw if the layout lacks any of the ids.
 */
package ru.lifemart.android.databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import ru.lifemart.android.R

class ModalDeliveryTimeBinding private constructor(root: View) {

    val deliveryTimeText = root.findViewById<TextView>(R.id.delivery_time_text)!!
    val infoText = root.findViewById<TextView>(R.id.info_text)!!
    val okButton = root.findViewById<Button>(R.id.ok_button)!!

    companion object {

        fun bind(view: View) = ModalDeliveryTimeBinding(view)
    }
}
