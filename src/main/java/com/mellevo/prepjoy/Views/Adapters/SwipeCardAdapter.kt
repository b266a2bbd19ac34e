/*
 * Pages a list of date strings as swipeable quiz cards in a ViewPager. instantiateItem inflates
 * one card per date, adds it to the container and returns the view itself as the page key.
 * isViewFromObject compares against that key, and destroyItem removes the view. Tapping the card
 * or the first button hands the date to the HomeFragment. The other two buttons open the video or
 * reading-material activity with the date as the inputDate extra.
 */
package com.mellevo.prepjoy.Views.Adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import com.mellevo.prepjoy.R
import com.mellevo.prepjoy.ui.home.HomeFragment
import com.mellevo.prepjoy.ui.reading_material.ReadingMaterialActivity
import com.mellevo.prepjoy.ui.videos.VideoActivity
import java.text.SimpleDateFormat
import java.util.Date

class SwipeCardAdapter : PagerAdapter {

    private var layoutInflater: LayoutInflater? = null
    var context: Context? = null

    private var startEndDates: List<String>?
    private var homeFragment: HomeFragment

    constructor(dates: List<String>, myContext: FragmentActivity?, fragment: HomeFragment) {
        startEndDates = dates
        homeFragment = fragment
        context = myContext
        layoutInflater = LayoutInflater.from(myContext)
    }

    override fun getCount(): Int {
        return startEndDates!!.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Pages are keyed by their own view, so a match is plain equality with what
        // instantiateItem returned.
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View?)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val view = layoutInflater!!.inflate(R.layout.layout_swipe_card,container,false)
        var txtDate = view.findViewById(R.id.txtDateVal) as TextView
        var txtTodayQuiz = view.findViewById(R.id.txtTodayQuiz) as TextView
        var btnOption1 = view.findViewById<Button>(R.id.btnOption1)
        var btnOption2 = view.findViewById(R.id.btnOption2) as Button
        var btnOption3 = view.findViewById<Button>(R.id.btnOption3)

        // The heading depends on whether this date string is today's date. The card also shows the
        // date text itself.
        txtTodayQuiz.text = dateTitle(startEndDates!!.get(position))
        txtDate.text = startEndDates!!.get(position)

        container.addView(view)

        view.setOnClickListener(View.OnClickListener {
            homeFragment.showQuizOptionsForDate(startEndDates!!.get(position))
        })


        btnOption1.setOnClickListener(View.OnClickListener {
            homeFragment.showQuizOptionsForDate(startEndDates!!.get(position))

        })

        btnOption3.setOnClickListener(View.OnClickListener {
            val intent = Intent(context, VideoActivity::class.java)
            intent.putExtra("inputDate",startEndDates!!.get(position))
            context?.startActivity(intent)
        })
        btnOption2.setOnClickListener(View.OnClickListener {

            val intent = Intent(context, ReadingMaterialActivity::class.java)
            intent.putExtra("inputDate",startEndDates!!.get(position))
            context?.startActivity(intent)
        })
        return view
    }

    private fun dateTitle(date: String): String {
        // Today is formatted with this pattern in the default locale. A match needs the item
        // string in the same pattern and month spelling; any other string gets "Quiz For".
        var sdf = SimpleDateFormat("dd-MMM-yyyy")
        var currentDate = sdf.format(Date())
        return if (currentDate == date) {
            "Today's quiz"
        }else{
            "Quiz For"
        }
    }

}
