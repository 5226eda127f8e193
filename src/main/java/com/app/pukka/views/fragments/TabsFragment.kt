package com.app.pukka.views.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Tab
import com.app.pukka.viewmodels.FeedViewModel
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.adapters.TabPagerAdapter
import com.google.android.material.tabs.TabLayout

/**
 * The home tabs: 0 the dashboard (nearby users), 1 who viewed me, 2 likes. The "broadcastIntent"
 * broadcast selects a tab by its "type": 3 likes, 4 viewed, 5 the dashboard. The header's search
 * and the bottom bar (chats, groups, stories, events, profile) open their screens over the tabs.
 */
class TabsFragment : Fragment() {

    companion object {
        const val TAB_DASHBOARD = 0
        const val TAB_VIEWED = 1
        const val TAB_LIKES = 2

        /** The tab on screen; lists reload on their broadcasts only while theirs is selected. */
        var selectedTab = TAB_DASHBOARD
    }

    private lateinit var pagerAdapter: TabPagerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_tabs, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pagerAdapter = TabPagerAdapter(
            childFragmentManager, arrayListOf(
                Tab(getString(R.string.st_home), DashBoardFragment()),
                Tab(getString(R.string.st_viewed), ViewedFragment()),
                Tab(getString(R.string.st_likes), LikesFragment())
            )
        )
        val viewPager = view.findViewById<ViewPager>(ViewIds.viewPager)
        viewPager.offscreenPageLimit = pagerAdapter.count
        viewPager.adapter = pagerAdapter
        view.findViewById<TabLayout>(ViewIds.tabLayout).setupWithViewPager(viewPager)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectedTab = position
            }
        })
        viewPager.currentItem = selectedTab
        if (childFragmentManager.findFragmentById(ViewIds.flFilter) == null) {
            childFragmentManager.beginTransaction().replace(ViewIds.flFilter, LikeFilterState()).commit()
        }
        view.findViewById<ImageView>(ViewIds.ivMenu).setOnClickListener {
            (activity as? HomeActivity)?.openDrawer()
        }
        mapOf(
            ViewIds.tvSearch to ::SearchFragment, ViewIds.tvChats to ::ChatFragment2,
            ViewIds.tvGroups to ::GroupsFragment, ViewIds.tvStories to ::StoriesFragment,
            ViewIds.tvEvents to ::EventsListFragment, ViewIds.tvProfile to ::ProfileFragment
        ).forEach { (id, screen) -> view.findViewById<View>(id).setOnClickListener { open(screen()) } }
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(tabReceiver, IntentFilter("broadcastIntent"))
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(tabReceiver)
        super.onDestroyView()
    }

    /** Opens a screen over the tabs; back returns to them. */
    private fun open(screen: Fragment) = ViewInflater.replaceFragment(
        this, null, R.id.flMainContainerMain, screen, R.animator.slide_right_in, R.animator.slide_right_out, false
    )

    fun selectTab(tab: Int) {
        view?.findViewById<ViewPager>(ViewIds.viewPager)?.currentItem = tab
        selectedTab = tab
    }

    /**
     * The tab fragment the pager shows at [position]. When this view is made again, the pager keeps
     * the fragments it made first, not the new ones in pagerAdapter's tabs; each tab is of its own type.
     */
    private fun shownTab(position: Int): Fragment? {
        val type = pagerAdapter.getFragmentAt(position).javaClass
        return childFragmentManager.fragments.firstOrNull { it.javaClass == type && it.isAdded }
    }

    /** The likes list's view model; the list restarts from its first page, which refresh() loads. */
    fun likesViewModel(): FeedViewModel? =
        (shownTab(TAB_LIKES) as LikesFragment?)?.apply { currentPage = 0 }?.viewModel as FeedViewModel?

    fun reloadViewed() {
        (shownTab(TAB_VIEWED) as ViewedFragment?)?.reloadFirstPage()
    }

    /** Reloads the list of the tab on screen. */
    fun refreshSelectedTab() {
        when (val fragment = shownTab(selectedTab)) {
            is DashBoardFragment -> fragment.refresh()
            is ViewedFragment -> fragment.reloadFirstPage()
            is LikesFragment -> fragment.reloadFirstPage()
        }
    }

    private val tabReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.getIntExtra("type", -1)) {
                3 -> selectTab(TAB_LIKES)
                4 -> selectTab(TAB_VIEWED)
                5 -> selectTab(TAB_DASHBOARD)
            }
        }
    }
}
