/*
 * Supplies one ImageFragment per string in images, passing that string and the shared viewType as
 * fragment arguments.
 */
package com.app.pukka.views.adapters

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.app.pukka.views.fragments.ImageFragment
import java.util.ArrayList

class ImagePagerAdapter(
        fm: FragmentManager, private val images: ArrayList<String>,
        private val viewType: Int
) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        val fragment = ImageFragment()
        val bundle = Bundle()
        bundle.putString("image", images[position])
        bundle.putInt("viewType", viewType)
        fragment.arguments = bundle
        return fragment
    }

    override fun getCount(): Int {
        return images.size
    }

    /**
     * Returning POSITION_NONE makes the pager discard and rebuild every page on
     * notifyDataSetChanged, so edits to images show even on pages already created.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
