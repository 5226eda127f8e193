/*
 * Configures a dynamic-links builder: it stores a link whose query carries publisherId, calls a(),
 * then hands the builder, together with the Android, iOS and social-tag initializers, to three
 * helper calls in that order.
 */
package com.app.pukka.views.activities

import android.net.Uri

class ShortLinkBuilderInitializer(
    val activity: LiveStreamActivity,
    val publisherId: String
) :
    (com.google.firebase.dynamiclinks.b) -> Unit {
    override fun invoke(builder: com.google.firebase.dynamiclinks.b) {
        builder.apply {
            c.putParcelable("link", Uri.parse("https://links.app.example/76UW?publisherId=$publisherId"))
            a()
            com.facebook.imagepipeline.cache.n.h(this, AndroidParamsInitializer)
            com.facebook.imagepipeline.cache.n.y(this, IosParamsInitializer)
            com.facebook.imagepipeline.cache.n.P(this, SocialMetaTagInitializer(activity))
        }
    }
}
