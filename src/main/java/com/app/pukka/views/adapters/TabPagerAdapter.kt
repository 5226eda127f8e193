/*
 * Serves a fixed list of tabs to a ViewPager, returning each tab's preset fragment and name, with
 * only the current page resumed.
 */
package com.app.pukka.views.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.app.pukka.repository.models.Tab

public class TabPagerAdapter(fm: FragmentManager, tabs: ArrayList<Tab>) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    val tabs: List<Tab> = tabs

    override fun getItem(position: Int): Fragment {
        // tabFragment must be set on every tab; the !! throws otherwise.
        return tabs[position].tabFragment!!
    }

    fun getFragmentAt(position: Int): Fragment {
        return tabs[position].tabFragment!!
    }

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabs[position].tabName
    }
}
