// Stand-in for the C2M story viewer's renamed page-change listener (com.c2m.storyviewer.screen.a),
// which no registry serves: it tracks the page shown when a drag started (a) and the current
// page (b), so a == b after a drag means the drag ended on the same page.
package com.c2m.storyviewer.screen

import androidx.viewpager.widget.ViewPager

abstract class a : ViewPager.OnPageChangeListener {
    /** The page shown when the last drag started. */
    @JvmField
    var a: Int = 0

    /** The page now selected. */
    @JvmField
    var b: Int = 0

    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) a = b
    }

    override fun onPageSelected(position: Int) {
        b = position
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
}
