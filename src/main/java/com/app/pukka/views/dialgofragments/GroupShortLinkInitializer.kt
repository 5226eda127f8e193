/*
 * Builds the dynamic link for sharing a group. The deep link carries the chat's conversation id as
 * groupId. The builder is then handed to helper calls together with AndroidParamsInitializer,
 * IosLinkParameters and a GroupShareMetaTags built from the same chat, fragment and image name.
 */
package com.app.pukka.views.dialgofragments

import android.net.Uri
import com.app.pukka.repository.models.Chat
import com.app.pukka.views.activities.AndroidParamsInitializer
import com.facebook.imagepipeline.cache.n
import com.google.firebase.dynamiclinks.DynamicLink

class GroupShortLinkInitializer(
    private val chat: Chat,
    private val fragment: ShareGroupDialogFragment,
    private val imageName : String
) : (DynamicLink.Builder) -> Unit {
    override fun invoke(builder: DynamicLink.Builder) {
        // The conversation id is concatenated as is, so the id "abc" gives a query ending in
        // groupId=abc with no extra encoding.
        builder.setLink(Uri.parse("https://www.share.example/76UW?groupId=" + chat.getConversationId()))
        builder.a()
        n.h(builder, AndroidParamsInitializer)
        n.y(builder, IosLinkParameters)
        n.P(builder, GroupShareMetaTags(chat, fragment,imageName))
    }
}
