package com.example.storie.screen

import androidx.viewpager.widget.ViewPager

/**
 * Follows the story pager: the page that leaves is paused and the page that arrives plays; a
 * drag that ends back on the same page lets that page go on.
 */
class StoriesPageCallback(val activity: StoriesActivity) : com.c2m.storyviewer.screen.a() {

    override fun onPageSelected(position: Int) {
        activity.pageFragment(activity.currentPosition)?.pauseStory()
        super.onPageSelected(position)
        activity.currentPosition = position
        activity.pageFragment(position)?.onCurrentPage()
    }

    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            activity.pageFragment(activity.currentPosition)?.pauseStory()
        } else if (state == ViewPager.SCROLL_STATE_IDLE && a == b) {
            activity.pageFragment(activity.currentPosition)?.onCurrentPage()
        }
    }
}
