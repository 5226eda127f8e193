/*
 * Both buttons go through one onClick that switches on the view id. Share creates a dynamic link
 * builder, lets ShortLinkInitializer fill it with the event's id, title and message, then builds
 * the short link asynchronously. On success the link goes to ShareLinkHandler and the dialog
 * closes. On failure a message is shown and the dialog stays open.
 */
package com.app.pukka.views.dialgofragments

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.app.pukka.R
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks

/**
 * Shares an event (arguments "eventId", "title", "message") as a short link: Share builds the
 * link and hands it to the apps that send text.
 */
class ShareDialogFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Read on first use, and a missing argument becomes an empty string, never null.
     */
    private val eventId by lazy { arguments?.getString("eventId").orEmpty() }
    private val title by lazy { arguments?.getString("title").orEmpty() }
    private val message by lazy { arguments?.getString("message").orEmpty() }

    override fun getLayoutResId(): Int = R.layout.dialog_share_event

    override fun setupViews() {
        (findCachedView(R.id.tvTitle) as TextView).text = title
        (findCachedView(R.id.tvTagline) as TextView).text = message
        (findCachedView(R.id.btnShare) as AppCompatButton).setOnClickListener(this)
        (findCachedView(R.id.btnCancel) as AppCompatButton).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnShare -> {
                val builder = FirebaseDynamicLinks.getInstance().createDynamicLink()
                ShortLinkInitializer(this, eventId, title, message).invoke(builder)
                builder.buildShortDynamicLink()
                    .addOnSuccessListener {
                        ShareLinkHandler(this).invoke(it)
                        dismiss()
                    }
                    .addOnFailureListener { showMessage(R.string.retrofit_failure) }
            }
            R.id.btnCancel -> dismiss()
        }
    }
}
