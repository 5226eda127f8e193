/*
 * Fills the social preview tags of a group share link. The title is the group name, the
 * description is a tagline from the fragment's resources, and the image URL is the thumbnail base
 * path followed by imageName.
 */
package com.app.pukka.views.dialgofragments

import android.net.Uri
import com.app.pukka.R
import com.app.pukka.repository.models.Chat
import com.google.firebase.dynamiclinks.DynamicLink

class GroupShareMetaTags(private val chat: Chat, private val fragment: ShareGroupDialogFragment, private val imageName:String) :
    (DynamicLink.SocialMetaTagParameters.Builder) -> Unit {
    override fun invoke(builder: DynamicLink.SocialMetaTagParameters.Builder) {
        // Inside apply, getString resolves against the fragment, so the fragment must be attached
        // when this runs.
        fragment.apply {
            builder.setTitle(chat.getGroupName())
            builder.setDescription(getString(R.string.st_share_group_tagline))
            builder.setImageUrl(
                Uri.parse(
                    "https://cdn.example/thumbnails/" + imageName
                )
            )
        }
    }
}
