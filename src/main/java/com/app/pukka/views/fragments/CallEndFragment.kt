/*
 * Starts a new call or ends the current one through CreateSessionViewModel, and hands its callData
 * and callEnded results to the observers set in observeViewModel.
 */
package com.app.pukka.views.fragments

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.utils.AppUtils
import com.app.pukka.viewmodels.CreateSessionViewModel
import com.app.pukka.views.activities.ObserverDispatch
import com.app.pukka.views.dialgofragments.FragmentObserver
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Shown when a call ends (args "userId", "name", "image", "callType"): call again starts a new
 * call to the same user; close tears the call down and leaves.
 */
class CallEndFragment : BackNavFragment() {

    /**
     * Scoped to this fragment instance by ViewModelProvider(this).
     */
    private val sessionViewModel by lazy { ViewModelProvider(this).get(CreateSessionViewModel::class.java) }

    override val layoutId: Int
        get() = R.layout.fragment_call_end

    override fun setupViews(savedInstanceState: Bundle?) {
        (findCachedViewById(ViewIds.tvName) as TextView).text = arguments?.getString("name")
        // An absent or empty "image" leaves sdvUserImage untouched.
        arguments?.getString("image")?.takeIf { it.isNotEmpty() }?.let {
            (findCachedViewById(ViewIds.sdvUserImage) as SimpleDraweeView).setImageURI(AppUtils.getImageUri(it))
        }
        findCachedViewById(ViewIds.tvCallAgain)?.setOnClickListener {
            // Missing arguments fall back to an empty user id and call type 0, the Bundle default
            // for an absent int.
            sessionViewModel.createCall(arguments?.getString("userId") ?: "", arguments?.getInt("callType") ?: 0)
        }
        findCachedViewById(ViewIds.tvClose)?.setOnClickListener { sessionViewModel.endCall() }
    }

    override fun observeViewModel() {
        sessionViewModel.callData.observe(viewLifecycleOwner, FragmentObserver(5, this))
        sessionViewModel.callEnded.observe(viewLifecycleOwner, ObserverDispatch(6, this))
    }
}
