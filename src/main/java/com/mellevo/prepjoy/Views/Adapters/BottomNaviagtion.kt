/*
 * Supplies the pages for a FragmentPagerAdapter. getItem builds a new fragment for each tab
 * position, and getCount reports the tab count given at construction.
 */
package com.mellevo.prepjoy.Views.Adapters

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.mellevo.prepjoy.ui.home.HomeFragment
import com.mellevo.prepjoy.ui.leaderboard.LeaderboardFragment
import com.mellevo.prepjoy.ui.profile.ProfileFragment

class BottomNaviagtion: FragmentPagerAdapter {

    private val myContext: Context
    internal var totalTabs: Int = 0

    constructor(myContext: Context, fm: FragmentManager, totalTabs: Int): super(fm) {
        this.myContext = myContext
        this.totalTabs = totalTabs
    }

    override fun getItem(position: Int): Fragment {
        // Positions 0, 1 and 2 map to home, leaderboard and profile. Any other position, such as 3
        // when totalTabs is 4, falls back to a new HomeFragment.
        return when (position) {
            0 -> HomeFragment()
            1 -> LeaderboardFragment()
            2 -> ProfileFragment()
            else -> return HomeFragment()
        }
    }

    override fun getCount(): Int {
        return totalTabs
    }
}
