/*
 * Lists daily tests as tappable cards. Each row shows a test's name, and tapping its card passes
 * that DailyTestResponse to the DailyTestListener given at construction.
 */
package com.mellevo.prepjoy.Views.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.mellevo.domain.entities.tests.DailyTestResponse
import com.mellevo.prepjoy.R
import com.mellevo.prepjoy.ui.home.DailyTestListener

class DailyTestsAdapter(
    private val list: List<DailyTestResponse>,
    private val listener: DailyTestListener
): RecyclerView.Adapter<DailyTestsAdapter.DailyTestsViewHolder>() {


    inner class DailyTestsViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        /**
         * These are getters, so each access runs findViewById on the item view again instead of
         * keeping the view.
         */
        val testName: TextView get() = itemView.findViewById(R.id.item_daily_test_text)
        val root: CardView get() = itemView.findViewById(R.id.item_daily_test_container)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DailyTestsViewHolder {
        val view =  LayoutInflater.from(parent.context).inflate(R.layout.item_daily_tests, parent, false)
        return DailyTestsViewHolder(view)
    }

    override fun onBindViewHolder(holder: DailyTestsViewHolder, position: Int) {
        holder.testName.text = list[position].testName
        // The listener uses the position from this bind. A later bind of the holder for another
        // position replaces it with a listener for that item.
        holder.root.setOnClickListener {
            listener.onTestSelected(list[position])
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
