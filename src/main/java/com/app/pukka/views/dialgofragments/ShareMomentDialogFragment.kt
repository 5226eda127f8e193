/*
 * Offers two ways to share the story named by the storyId argument, and both end by closing the
 * dialog. shareLink builds a dynamic link that carries the story id, requests a short link and
 * opens a text share chooser. sendToUsers opens ShareStoryFragment in the stories container.
 */
package com.app.pukka.views.dialgofragments

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.preferences.PreferenceStore
import com.app.pukka.views.fragments.ShareStoryFragment
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks

/**
 * Sharing a story (a moment): as a link (arguments "storyId", "imageName"), whose preview is set
 * by [MomentShareMetaTags], through the system share sheet; or sent to users in the app.
 */
class ShareMomentDialogFragment : BaseDialogFragment() {

    private val preferences: PreferenceStore by lazy { PreferenceStore(requireContext()) }

    /**
     * The store is created on the first call, and requireContext makes that first call throw if
     * the fragment is not attached.
     */
    fun getSharedPrefs(): PreferenceStore = preferences

    override fun getLayoutId(): Int = R.layout.dialog_share_moment

    override fun setupViews() {
        (findCachedViewById(ViewIds.tvShareLink) as TextView).setOnClickListener { shareLink() }
        (findCachedViewById(ViewIds.tvSendToUsers) as TextView).setOnClickListener { sendToUsers() }
        (findCachedViewById(ViewIds.tvCancel) as TextView).setOnClickListener { dismiss() }
    }

    /**
     * A missing argument gives an empty id, which still goes into the link and into
     * ShareStoryFragment.
     */
    private fun storyId() = arguments?.getString("storyId").orEmpty()

    private fun shareLink() {
        val builder = FirebaseDynamicLinks.getInstance().createDynamicLink()
        builder.setLink(Uri.parse("https://www.share.example/76UW?momentId=" + storyId()))
        val metaTags = DynamicLink.SocialMetaTagParameters.Builder()
        MomentShareMetaTags(this, arguments?.getString("imageName")).invoke(metaTags)
        builder.c.putAll(metaTags.a)
        builder.buildShortDynamicLink().addOnSuccessListener { link ->
            if (!isAdded) return@addOnSuccessListener
            val text = getString(R.string.st_share_moment_tagline) + " " + link.i()
            startActivity(
                Intent.createChooser(
                    Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text),
                    getString(R.string.st_share_story)
                )
            )
            dismiss()
        }
    }

    private fun sendToUsers() {
        val container = requireActivity().findViewById<View>(ViewIds.flStoriesContainer)
        // If the stories container is not in the current activity, the story is not opened, but
        // the dialog still closes.
        if (container != null) {
            requireActivity().supportFragmentManager.beginTransaction()
                .add(ViewIds.flStoriesContainer, ShareStoryFragment.newInstance(storyId()))
                .addToBackStack(null)
                .commit()
        }
        dismiss()
    }
}
