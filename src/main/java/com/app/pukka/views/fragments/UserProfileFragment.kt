/*
 * Shows another user's profile, fetched through UserActivityViewModel using the userId argument.
 * Each time userProfileData changes, the excluded picture names are worked out and then the shared
 * bindProfile fills the layout; ProfileFragment uses bindProfile for its own layout too. The star
 * sends the opposite of the currently loaded favourite state. A "userProfile" broadcast for the
 * same user runs onViewReady again. That refetches the profile, and the star is redrawn from the
 * new data. The receiver is registered in setupViews and unregistered in onDestroyView.
 */
package com.app.pukka.views.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.camera.camera2.internal.TaskRunnable4
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Data
import com.app.pukka.repository.models.NsfwImages
import com.app.pukka.repository.preferences.PreferenceStore
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.UserActivityViewModel
import com.app.pukka.views.adapters.ImagePagerAdapter2
import com.app.pukka.views.adapters.NsfwImagesPagerAdapter
import com.app.pukka.views.adapters.SubcategoryAdapter
import com.app.pukka.views.dialgofragments.ReportOptionDialog

/**
 * Another user's profile: pictures, name, age, about and their details by subcategory. The more
 * icon opens the report and block sheet; the star makes them a favourite or takes that back. NSFW
 * pictures are covered, except the user's own.
 */
class UserProfileFragment : NsfwFilterHost() {

    override val layoutId: Int
        get() = R.layout.fragment_profile

    /**
     * Scoped to this fragment; exposed to the base class through viewModel.
     */
    private val profileViewModel by lazy { ViewModelProvider(this)[UserActivityViewModel::class.java] }
    override val viewModel: BaseViewModel
        get() = profileViewModel

    /**
     * An empty string when the argument is missing, so it never matches a broadcast's user id.
     */
    private val userId: String
        get() = arguments?.getString("userId").orEmpty()

    /** A favourite changed on the server: the profile is fetched again, and its star with it. */
    private val favouriteReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Broadcasts for other users are ignored.
            if (intent?.getStringExtra("userId") == userId) onViewReady()
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        findCachedViewById(ViewIds.ivBack)?.setOnClickListener { parentFragmentManager.popBackStack() }
        findCachedViewById(ViewIds.ivMore)?.visibility = View.VISIBLE
        findCachedViewById(ViewIds.ivMore)?.setOnClickListener {
            ReportOptionDialog().apply {
                arguments = Bundle().apply {
                    putString("userId", this@UserProfileFragment.userId)
                    // The name is taken from what tvUserName shows, so it is only the user's name
                    // after bindProfile has run.
                    putString("Profile option", (this@UserProfileFragment.findCachedViewById(ViewIds.tvUserName) as TextView).text.toString())
                }
            }.show(childFragmentManager, "")
        }
        findCachedViewById(ViewIds.ivFav)?.setOnClickListener {
            // Does nothing until a profile has loaded. Example: a loaded profile with isFavourite
            // true sends false.
            profileViewModel.userProfileData.value?.let { profileViewModel.updateFavorite(userId, !it.isFavourite, false) }
        }
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(favouriteReceiver, IntentFilter("userProfile"))
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(favouriteReceiver)
        super.onDestroyView()
    }

    override fun observeViewModel() {
        profileViewModel.userProfileData.observe(viewLifecycleOwner) {
            it?.let { data ->
                excludedImageNames = if (data._id == PreferenceStore(requireContext()).getUserData()?.user?._id) data.images.orEmpty() else emptySet()
                bindProfile(this, data)
            }
        }
        profileViewModel.errorMessage.observe(viewLifecycleOwner) { showError(it.errorResId, it.errorMessage, false, true) }
    }

    override fun onViewReady() {
        // A missing "from" argument is passed as an empty string.
        profileViewModel.loadUserProfile(userId, arguments?.getString("from").orEmpty(), true)
    }

    companion object {
        /** type is where the profile is opened from, from its screen's name ("like"). */
        fun newInstance(type: Int, userId: String, from: String) = UserProfileFragment().apply {
            // The keys here are the ones userId, onViewReady and the caller read back.
            arguments = Bundle().apply {
                putInt("type", type)
                putString("userId", userId)
                putString("from", from)
            }
        }

        /**
         * Takes the same values in the opposite order and sets no "from".
         */
        fun newInstance(userId: String, type: Int) = newInstance(type, userId, "")

        /** Shows a profile in a fragment_profile layout; ProfileFragment uses it for the own one. */
        fun bindProfile(fragment: BackNavFragment, data: Data) = with(fragment) {
            (findCachedViewById(ViewIds.tvUserName) as TextView).text = data.displayName
            (findCachedViewById(ViewIds.tvAge) as TextView).text =
                if (data.age > 0) getString(R.string.st_age_value, data.age) else ""
            (findCachedViewById(ViewIds.tvAbout) as TextView).text = data.about
            // Hidden, not just invisible, when the user is offline.
            findCachedViewById(ViewIds.ivOnline)?.visibility = if (data.online) View.VISIBLE else View.GONE
            // Another user's star is always there to be tapped; faded, they are not a favourite.
            // My own profile offers none.
            val isMine = data._id == PreferenceStore(requireContext()).getUserData()?.user?._id
            findCachedViewById(ViewIds.ivFav)?.apply {
                // Example: another user on this screen always gets the star; on any other host it
                // is shown only when they are a favourite. My own profile never shows it.
                visibility = if (!isMine && (data.isFavourite || fragment is UserProfileFragment)) View.VISIBLE else View.GONE
                // Full opacity marks a favourite; 0.4 marks someone who is not.
                alpha = if (data.isFavourite) 1f else 0.4f
            }
            // Only entries flagged as NSFW are passed on to the pager.
            val nsfwImages = data.nsfwImages.orEmpty().filter { it.isNsfw }
            (findCachedViewById(ViewIds.viewPager) as ViewPager).adapter =
                if (fragment is NsfwFilterHost && nsfwImages.isNotEmpty()) NsfwImagesPagerAdapter(
                    childFragmentManager, data.images ?: arrayListOf(), ArrayList(nsfwImages.filter(NsfwImageFilter(fragment))), NsfwImages()
                ) else ImagePagerAdapter2(childFragmentManager, data.images ?: arrayListOf())
            (findCachedViewById(ViewIds.rvFilters) as RecyclerView).adapter =
                SubcategoryAdapter(this, data.filters.orEmpty())
            // For ProfileFragment only, a task is posted to the app bar's queue, so it runs after
            // this binding has finished.
            if (this is ProfileFragment) findCachedViewById(ViewIds.appBarLayout)?.post(TaskRunnable4(4, this))
        }
    }
}
