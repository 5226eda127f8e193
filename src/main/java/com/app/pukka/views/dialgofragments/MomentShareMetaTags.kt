/*
 * Fills the social preview tags for a shared moment. It uses the app name as the title and the
 * user's display name followed by the moment tagline as the description. The image URL is built
 * from the thumbnail base path and imageName.
 */
package com.app.pukka.views.dialgofragments

import android.net.Uri
import com.app.pukka.R
import com.google.firebase.dynamiclinks.DynamicLink

class MomentShareMetaTags(private val host:ShareMomentDialogFragment,private val imageName: String?):(DynamicLink.SocialMetaTagParameters.Builder)->Unit {
    override fun invoke(builder: DynamicLink.SocialMetaTagParameters.Builder) {
        host.run {
            builder.setTitle(getString(R.string.app_name))
            // If the user data or the display name is missing, the tagline stands alone.
            builder.setDescription((getSharedPrefs().getUserData()?.getUser()?.getDisplayName().orEmpty()+" "+getString(R.string.st_share_moment_tagline)).trim())
            // The double-bang operator throws if imageName is null, even though the constructor
            // accepts null.
            builder.setImageUrl(Uri.parse("https://cdn.example/thumbnails/" + imageName!!))
        }
    }
}
