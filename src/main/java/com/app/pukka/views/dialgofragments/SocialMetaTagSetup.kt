package com.app.pukka.views.dialgofragments

import android.net.Uri
import com.app.pukka.R
import com.app.pukka.utils.AppUtils

/**
 * The event link's preview: the event's title (the app's name when it has none), the message,
 * and the app's logo, under st, sd and si.
 */
class SocialMetaTagSetup(
    private val title: String,
    private val owner: ShareDialogFragment,
    private val message: String
) : (com.google.firebase.dynamiclinks.d) -> Unit {
    override fun invoke(p1: com.google.firebase.dynamiclinks.d) {
        val bundle = p1.a
        bundle.putString("st", title.ifBlank { owner.getString(R.string.app_name) })
        bundle.putString("sd", message)
        bundle.putParcelable("si", Uri.parse(AppUtils.getFileUrl("logo3.png")))
    }
}
