package com.app.pukka.views.adapters

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.app.pukka.repository.models.NsfwImages
import com.app.pukka.views.fragments.NsfwImageFragment
import java.util.ArrayList

class NsfwImagesPagerAdapter(
        fm: FragmentManager,
        private val imageList: ArrayList<String>,
        private val nsfwImages: ArrayList<NsfwImages>,
        private val nsfwImage: NsfwImages
) : FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    override fun getItem(position: Int): Fragment {
        // nsfwImage is looked up after the caller's list, which is left as it is. find returns the
        // first name match, so an earlier entry with the same name takes precedence.
        val pageImages = nsfwImages + nsfwImage
        val imageInfo = pageImages
                .find { it.name == imageList[position] }

        val fragment = NsfwImageFragment()
        val bundle = Bundle()
        // Each page receives the whole list plus its own position.
        bundle.putStringArrayList("media", imageList)
        // An image with no matching entry is shown as not NSFW.
        bundle.putBoolean("nsfw", imageInfo?.isNsfw ?: false)
        bundle.putInt("position", position)
        fragment.arguments = bundle
        return fragment
    }

    override fun getCount(): Int {
        return imageList.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return ""
    }
}
