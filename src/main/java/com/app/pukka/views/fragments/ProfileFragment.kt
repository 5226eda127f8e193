/*
 * Builds the own-profile screen over SearchViewModel: onViewReady registers one receiver for two
 * local actions, applies any verification status passed as an argument, then requests the profile,
 * and each myProfile emission refills the shared profile views and the video row. Navigation rows
 * replace the main container with a sub-screen, while the edit dialog and the camera dialog report
 * back through a fragment result and onActivityResult. The verification selfie is only uploaded
 * here; its verdict arrives later through the receiver, which is removed in onDestroyView.
 */
package com.app.pukka.views.fragments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Data
import com.app.pukka.utils.AppUtils
import com.app.pukka.utils.ImageUploader
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.SearchViewModel
import com.app.pukka.views.activities.VideoPlayerActivity
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.dialgofragments.CameraDialogFragment.CameraDialogFragment
import com.app.pukka.views.dialgofragments.FilterDialogFragment2
import java.io.File
import java.io.IOException

/**
 * The user's own profile, with their details (edited in FilterDialogFragment2) and the way to the
 * blocked users, the gifts they sent, their wallet's transactions and the events they are
 * interested in; a selfie from the camera asks for the profile's verification. A profile video
 * (recorded from the edit screen) plays from here. A "profileRefresh" broadcast reloads the
 * profile; the verification result ("profileStatus", 1 verified) comes as the
 * "profileVerification" broadcast or as the argument of the same name.
 */
class ProfileFragment : BackNavFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_profile

    /**
     * Fragment-scoped; it is also returned as viewModel for BackNavFragment.
     */
    private val searchViewModel by lazy { ViewModelProvider(this)[SearchViewModel::class.java] }
    override val viewModel: BaseViewModel
        get() = searchViewModel

    private val profileReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The "profileVerification" action updates the verify row from "profileStatus", which
            // defaults to 0 and so reads as not verified; any other action, here only
            // "profileRefresh", reloads the profile.
            if (intent?.action == "profileVerification") showVerification(intent.getIntExtra("profileStatus", 0))
            else searchViewModel.getMyProfile()
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        findCachedViewById(ViewIds.ivBack)?.setOnClickListener { parentFragmentManager.popBackStack() }
        findCachedViewById(ViewIds.tvEditFilters)?.apply {
            visibility = View.VISIBLE
            // Shown in the child manager, so its result reaches the listener registered on
            // childFragmentManager below.
            setOnClickListener { FilterDialogFragment2().show(childFragmentManager, "myFilters") }
        }
        findCachedViewById(ViewIds.tvBlockedUsers)?.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                // The blocked-users list lives in ProfileFragment2 and slides in over the main
                // container.
                ViewInflater.replaceFragment(
                    this@ProfileFragment, null, R.id.flMainContainerMain, ProfileFragment2(),
                    R.animator.slide_right_in, R.animator.slide_right_out, false
                )
            }
        }
        // Each id maps to a factory, not a fragment, so every tap builds a fresh screen; an id
        // missing from the layout is skipped by the safe call.
        mapOf(
            ViewIds.tvSentGifts to { PukkaRubiesFragment() }, ViewIds.tvTransactions to { RewardsFragment() },
            ViewIds.tvMyEvents to { EventsListFragment().apply { arguments = bundleOf("isFavourites" to true) } }
        ).forEach { (id, screen) ->
            findCachedViewById(id)?.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    ViewInflater.replaceFragment(
                        this@ProfileFragment, null, R.id.flMainContainerMain, screen(),
                        R.animator.slide_right_in, R.animator.slide_right_out, false
                    )
                }
            }
        }
        findCachedViewById(ViewIds.tvVerifyProfile)?.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                // The target fragment routes the camera dialog's result to onActivityResult with
                // VERIFY_REQUEST; the suppression covers that deprecated API.
                @Suppress("DEPRECATION")
                CameraDialogFragment().apply { setTargetFragment(this@ProfileFragment, VERIFY_REQUEST) }
                    .show(parentFragmentManager, "CameraDialogFragment")
            }
        }
        // Any result from the edit dialog, whatever its bundle holds, reloads the profile; tied to
        // viewLifecycleOwner so it stops with the view.
        childFragmentManager.setFragmentResultListener(FilterDialogFragment2.RESULT_KEY, viewLifecycleOwner) { _, _ ->
            searchViewModel.getMyProfile()
        }
    }

    override fun observeViewModel() {
        // Null emissions are ignored; bindProfile is the binder shared with UserProfileFragment,
        // then the video row is set from the same data.
        searchViewModel.myProfile.observe(viewLifecycleOwner) { it?.let { data -> UserProfileFragment.bindProfile(this, data); showProfileVideo(data) } }
        searchViewModel.errorMessage.observe(viewLifecycleOwner) { showError(it.errorResId, it.errorMessage, false, true) }
    }

    override fun onViewReady() {
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(profileReceiver, IntentFilter("profileRefresh").apply { addAction("profileVerification") })
        // Applied only when the key is present; without it the verify row keeps its layout text
        // until a broadcast arrives.
        arguments?.takeIf { it.containsKey("profileStatus") }?.let { showVerification(it.getInt("profileStatus")) }
        // Requested after the receiver is registered, so a refresh broadcast sent during the load
        // is still received.
        searchViewModel.getMyProfile()
    }

    /** My profile video, when I have one, plays in the video player. */
    private fun showProfileVideo(data: Data) = findCachedViewById(ViewIds.tvProfileVideo)?.apply {
        // A null or empty video hides the row; the click listener is still set but cannot be
        // reached while hidden.
        visibility = if (data.profileVideo.isNullOrEmpty()) View.GONE else View.VISIBLE
        setOnClickListener {
            // AppUtils.getVideoUrl turns the stored profileVideo value into the URL the player is
            // given as "videoUrl".
            startActivity(Intent(requireContext(), VideoPlayerActivity::class.java).putExtra("videoUrl", AppUtils.getVideoUrl(data.profileVideo)))
        }
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(profileReceiver)
        super.onDestroyView()
    }

    /** A verified profile says so; any other status asks for another selfie. */
    private fun showVerification(status: Int) {
        (findCachedViewById(ViewIds.tvVerifyProfile) as TextView).apply {
            // Only exactly 1 counts as verified; 0, 2 or any other value shows the not-verified
            // text.
            setText(if (status == 1) R.string.st_profile_verified else R.string.st_profile_not_verified)
            // Disabled once verified, so no further selfie can be started; any other status keeps
            // it tappable for a retake.
            isEnabled = status != 1
        }
    }

    /** The selfie taken for verification goes to the server's "verification" media; the verdict comes back as a push. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val photo = data?.getStringExtra("Camera_Image")
        // Returns for a result of another request, a cancelled camera, or no "Camera_Image" path,
        // which includes a null data intent.
        if (requestCode != VERIFY_REQUEST || resultCode != Activity.RESULT_OK || photo == null) return
        // The photo file is uploaded under the "verification" name, and the callback below reports
        // the outcome.
        ImageUploader(requireContext()).upload(File(photo), "verification", object : ImageUploader.UploadCallback {
            override fun onUploaded(file: File, url: String) =
                Toast.makeText(requireContext(), R.string.st_verification_sent, Toast.LENGTH_SHORT).show()

            // The IOException's message, possibly null, is shown as is, with no string resource.
            override fun onUploadFailed(file: File, error: IOException) = showError(null, error.message, false, true)
        })
    }

    companion object {
        /**
         * Matched in onActivityResult to recognise the verification camera's result.
         */
        const val VERIFY_REQUEST = 29
    }
}
