/*
 * Fills a dynamic-link builder for one event. It stores a long link with the event id in its
 * eventId query parameter under the "link" key in builder.c, calls builder.a(), then passes the
 * builder to three static helpers together with AndroidParamsInitializer, IosLinkParameters and a
 * SocialMetaTagSetup made from the title, owner and message.
 */
package com.app.pukka.views.dialgofragments

import android.net.Uri
import com.app.pukka.views.activities.AndroidParamsInitializer

class ShortLinkInitializer(
    private val owner: ShareDialogFragment,
    private val eventId: String,
    private val title: String,
    private val message: String
) : (com.google.firebase.dynamiclinks.b) -> Unit {
    override fun invoke(builder: com.google.firebase.dynamiclinks.b) {

        // The event id is appended without encoding, so eventId "42" gives a link ending in
        // ?eventId=42.
        val longLink =
            Uri.parse("https://www.share-link.example/76UW?eventId=" + eventId)
        builder.c.putParcelable("link", longLink)
        builder.a()
        com.facebook.imagepipeline.cache.n.h(builder, AndroidParamsInitializer)
        com.facebook.imagepipeline.cache.n.y(builder, IosLinkParameters)
        com.facebook.imagepipeline.cache.n.P(builder, SocialMetaTagSetup(title, owner, message))
    }
}
