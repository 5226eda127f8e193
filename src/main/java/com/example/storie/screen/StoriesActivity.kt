package com.example.storie.screen

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Stories
import com.app.pukka.viewmodels.UserActivityViewModel
import com.app.pukka.views.Stories.StoriesFragment
import com.app.pukka.views.activities.BaseThemedActivity
import com.app.pukka.views.adapters.StoriesPagerAdapter
import com.example.storie.customview.FixedViewPager

/**
 * The story player: one page per user (extra "stories", a list of [Stories]), opened at extra
 * "position". When a user's last story ends the next user's page comes; after the last page the
 * player closes. Opened from a notification or link ("isFromNotification"), back goes home. A
 * page's star ("story" with favType and EXTRA_POSITION) makes its user a favourite or not.
 */
class StoriesActivity : BaseThemedActivity(), StoriesFragment.PageViewOperator {

    lateinit var pagerAdapter: StoriesPagerAdapter
    var currentPosition = 0
    private val viewCache = HashMap<Int, View?>()
    private val userViewModel by lazy { ViewModelProvider(this)[UserActivityViewModel::class.java] }

    private val storyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (!intent.hasExtra("favType")) return
            val page = pageFragment(intent.getIntExtra("EXTRA_POSITION", currentPosition)) ?: return
            userViewModel.updateFavorite(page.currentStory().user._id, intent.getBooleanExtra("favType", false), intent.getIntExtra("type", 0) == 1)
        }
    }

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
        LocalBroadcastManager.getInstance(this).registerReceiver(storyReceiver, IntentFilter("story"))
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(storyReceiver)
        super.onDestroy()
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
