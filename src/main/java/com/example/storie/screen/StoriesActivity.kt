package com.example.storie.screen

import android.view.View
import androidx.fragment.app.Fragment
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Stories
import com.app.pukka.views.Stories.StoriesFragment
import com.app.pukka.views.activities.BaseThemedActivity
import com.app.pukka.views.adapters.StoriesPagerAdapter
import com.example.storie.customview.FixedViewPager

/**
 * The story player: one page per user (extra "stories", a list of [Stories]), opened at extra
 * "position". When a user's last story ends the next user's page comes; after the last page the
 * player closes. Opened from a notification or link ("isFromNotification"), back goes home.
 */
class StoriesActivity : BaseThemedActivity(), StoriesFragment.PageViewOperator {

    lateinit var pagerAdapter: StoriesPagerAdapter
    var currentPosition = 0
    private val viewCache = HashMap<Int, View?>()

    override fun getLayoutResId() = R.layout.activity_stories

    override fun isTransparentStatusBar() = true

    override fun handleNavigateUp() {
        goBack()
    }

    override fun init() {
        val stories = intent.getParcelableArrayListExtra<Stories>("stories") ?: arrayListOf()
        currentPosition = intent.getIntExtra("position", 0).coerceIn(0, maxOf(stories.size - 1, 0))
        pagerAdapter = StoriesPagerAdapter(supportFragmentManager, stories)
        val pager = findCachedViewById(ViewIds.viewPager) as FixedViewPager
        pager.adapter = pagerAdapter
        pager.currentItem = currentPosition
        pager.addOnPageChangeListener(StoriesPageCallback(this).apply { a = currentPosition; b = currentPosition })
        pager.post { pageFragment(currentPosition)?.onCurrentPage() }
    }

    fun findCachedViewById(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }

    /** The page fragment at [position], made if the pager has not made it yet. */
    fun pageFragment(position: Int): StoriesFragment? {
        if (position !in 0 until pagerAdapter.count) return null
        val pager = findCachedViewById(ViewIds.viewPager) as FixedViewPager
        val fragment = try {
            pagerAdapter.instantiateItem(pager, position) as Fragment
        } finally {
            pagerAdapter.finishUpdate(pager)
        }
        return fragment as? StoriesFragment
    }

    override fun nextPageView() {
        val pager = findCachedViewById(ViewIds.viewPager) as FixedViewPager
        if (pager.currentItem + 1 < pagerAdapter.count) pager.currentItem = pager.currentItem + 1 else finish()
    }

    override fun backPageView() {
        val pager = findCachedViewById(ViewIds.viewPager) as FixedViewPager
        if (pager.currentItem > 0) pager.currentItem = pager.currentItem - 1
    }
}
