/*
 * Pages through stories, creating a new StoriesFragment for each page with its position and story
 * passed as arguments. Pages are created from storyList when requested, and each refresh rebuilds
 * them.
 */
package com.app.pukka.views.adapters

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.app.pukka.repository.models.Stories
import com.app.pukka.views.Stories.StoriesFragment

class StoriesPagerAdapter(fragmentManager: FragmentManager, private val storyList: ArrayList<Stories>) :
    FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        val story = storyList[position]
        val fragment = StoriesFragment()
        val bundle = Bundle()
        // StoriesFragment has to read its arguments with these exact keys.
        bundle.putInt("EXTRA_POSITION", position)
        bundle.putParcelable("EXTRA_STORY_USER", story)
        fragment.arguments = bundle
        return fragment
    }

    override fun getCount(): Int = storyList.size

    /**
     * POSITION_NONE makes the pager treat every page as removed on each notifyDataSetChanged, so
     * all pages are rebuilt from storyList.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

}
