/*
 * Shows a titleless, cancelable dialog with the dialog_medals layout. Each showDialog call
 * replaces the stored dialog.
 */
package com.mellevo.prepjoy.Utils.CustomViews

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.Button
import com.mellevo.prepjoy.R

class MedalsDialog {
    var dialog: Dialog? = null
    fun showDialog(activity: Context) {
        dialog = Dialog(activity)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCancelable(true)
        dialog!!.setContentView(R.layout.dialog_medals)
        val btnCancel = dialog!!.findViewById(R.id.btncancel) as Button
        // The field is read when the button is clicked, so this dismisses whichever dialog was
        // stored last.
        btnCancel.setOnClickListener { dialog!!.dismiss()}
        dialog!!.show()
    }
}
