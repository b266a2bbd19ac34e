/*
 * Shows a fixed list of BadgeModel rows in a RecyclerView. Each row is inflated from
 * dialog_badges_item. Its holder looks up the two TextViews once, so binding only copies a badge's
 * name and points text into them. The row count is the list size.
 */
package com.mellevo.prepjoy.Utils.CustomViews

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mellevo.prepjoy.R

class BadgeAdapter(private val list: List<BadgeModel>): RecyclerView.Adapter<BadgeAdapter.BadgeHolder>(){
    class BadgeHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val badgePoints: TextView = itemView.findViewById(R.id.textPoints)
        val badgeName: TextView = itemView.findViewById(R.id.textBadgeName)

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BadgeHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.dialog_badges_item,parent, false)
        return BadgeHolder(view)
    }

    override fun onBindViewHolder(holder: BadgeHolder, position: Int) {
        val name =  list.get(position).name
        val userPoints = list.get(position).userPoints

        holder.badgeName.setText(name)
        // userPoints is a String, so setText shows it exactly as given.
        holder.badgePoints.setText(userPoints)
    }

    override fun getItemCount(): Int {
        return list.size

    }

}
