/*
 * Builds and shows a titleless, cancelable dialog listing the badge tiers. Each showDialog call
 * makes a new Dialog and stores it in the dialog field. It then wires the cancel button and fills
 * the RecyclerView with badgeList through a BadgeAdapter.
 */
package com.mellevo.prepjoy.Utils.CustomViews

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mellevo.prepjoy.R

class BadgesDialog {
    var dialog: Dialog? = null
    /**
     * Seven tiers in ascending order, shown top to bottom in this order by the vertical layout
     * manager.
     */
    val badgeList: List<BadgeModel> = arrayListOf<BadgeModel>(
        BadgeModel("pNovice","0-99"), BadgeModel("pWarrior","100-299"),
        BadgeModel("pKnight","300-799"), BadgeModel("pNinga","800-1999"),
        BadgeModel("pCommander","2000-3999"), BadgeModel("pSupreme","4000-7999"),
        BadgeModel("pUltimate","8000+"));

    fun showDialog(activity: Context) {
        dialog = Dialog(activity)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCancelable(true)
        dialog!!.setContentView(R.layout.dialog_badges)
        val btnCancel = dialog!!.findViewById(R.id.btncancel) as Button
        // The lambda reads the field at click time, so after a later showDialog call it dismisses
        // the newer dialog.
        btnCancel.setOnClickListener { dialog!!.dismiss()}
        val rvBadges = dialog!!.findViewById(R.id.recyclePoints) as RecyclerView
        val adapter= BadgeAdapter(badgeList)
        rvBadges.adapter = adapter
        rvBadges.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        dialog!!.show()
    }
}
