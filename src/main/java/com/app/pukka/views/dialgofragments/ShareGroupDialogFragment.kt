package com.app.pukka.views.dialgofragments

import android.widget.TextView
import androidx.core.os.bundleOf
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Chat
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks

/**
 * Shares a link to a group: the link carries the group's id, with the group's name, a tagline and
 * its image as the preview, and goes out as plain text to the app the user picks.
 */
class ShareGroupDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(chat: Chat) = ShareGroupDialogFragment().apply { arguments = bundleOf("userData" to chat) }
    }

    val chat: Chat by lazy { requireArguments().getParcelable<Chat>("userData") ?: Chat() }

    override fun getLayoutResId() = R.layout.dialog_share_group

    override fun setupViews() {
        (findCachedViewById(ViewIds.tvGroupName) as TextView).text = chat.groupName
        findCachedViewById(ViewIds.btnShareLink)?.setOnClickListener { shareLink() }
        findCachedViewById(ViewIds.ivClose)?.setOnClickListener { dismiss() }
    }

    fun shareLink() {
        FirebaseDynamicLinks.getInstance().createDynamicLink()
            .apply(GroupShortLinkInitializer(chat, this, chat.groupImage))
            .buildShortDynamicLink()
            .addOnSuccessListener { ShareLinkIntentBuilder(this)(it) }
            .addOnFailureListener { showMessage(message = it.message) }
    }
}
