/*
 * Supplies one swipeable page per entry of images, each an ImageFragment whose arguments hold the
 * whole list under "media" and its own index under "position". The page count follows the list
 * size, and every title is blank.
 */
package com.app.pukka.views.adapters

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.app.pukka.views.fragments.ImageFragment

class ImagePagerAdapter2
constructor(
    fm: FragmentManager, val images: ArrayList<String>
) : FragmentStatePagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    override fun getItem(position: Int): Fragment {
        val fragment = ImageFragment()
        val bundle = Bundle()
        bundle.putStringArrayList("media", images)
        bundle.putInt("position", position)
        fragment.arguments = bundle
        return fragment
    }

    // An empty list gives zero pages.
    override fun getCount() = images.size

    override fun getPageTitle(position: Int): CharSequence? {
        return ""
    }
}
