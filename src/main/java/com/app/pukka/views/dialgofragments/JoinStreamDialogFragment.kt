package com.app.pukka.views.dialgofragments

import android.widget.TextView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.activities.LiveStreamActivity

/**
 * The host of the live stream (arg "sessionId") invites the user (arg "userName") to join as a
 * guest: yes publishes the user's camera in the stream.
 */
class JoinStreamDialogFragment : BaseDialogFragment() {

    override fun getLayoutId() = R.layout.dialog_join_stream

    override fun setupViews() {
        (findCachedViewById(ViewIds.tvTitle) as TextView).text =
            getString(R.string.st_invited_to_join, arguments?.getString("userName") ?: "")
        findCachedViewById(ViewIds.btnCancel)?.setOnClickListener { dismiss() }
        findCachedViewById(ViewIds.btnYes)?.setOnClickListener {
            (activity as? LiveStreamActivity)?.takeIf { it.sessionId == arguments?.getString("sessionId") }
                ?.joinAsGuest()
            dismiss()
        }
    }
}
