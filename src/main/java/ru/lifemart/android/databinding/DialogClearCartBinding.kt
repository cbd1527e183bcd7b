/*
 * A hand-written view binding. Both buttons are found once, in bind, and !! makes bind throw if
 * the layout lacks either id.
 */
package ru.lifemart.android.databinding

import android.view.View
import android.widget.Button
import ru.lifemart.android.R

class DialogClearCartBinding private constructor(root: View) {

    val confirmButton = root.findViewById<Button>(R.id.confirm_button)!!
    val cancelButton = root.findViewById<Button>(R.id.cancel_button)!!

    companion object {

        fun bind(view: View) = DialogClearCartBinding(view)
    }
}
