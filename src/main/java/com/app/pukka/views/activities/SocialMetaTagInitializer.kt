/*
 * Writes three preview entries from the activity: the app name, a description, and the URL of a
 * logo file. The description is the user's display name, a space and the share tagline, trimmed at
 * both ends.
 */
package com.app.pukka.views.activities

import android.net.Uri
import com.app.pukka.R
import com.app.pukka.utils.AppUtils

class SocialMetaTagInitializer(
    val activity: LiveStreamActivity
) :
    (com.google.firebase.dynamiclinks.d) -> Unit {
    override fun invoke(builder: com.google.firebase.dynamiclinks.d) {
        val bundle = builder.a
        bundle.putString("st", activity.getString(R.string.app_name))
        // Missing user data or name leaves the tagline alone.
        bundle.putString("sd", "${activity.preferences.getUserData()?.user?.displayName.orEmpty()} ${activity.getString(
            R.string.st_share_live_tagline)
        }".trim())
        bundle.putParcelable("si", Uri.parse(AppUtils.getFileUrl("logo3.png")))
    }
}
