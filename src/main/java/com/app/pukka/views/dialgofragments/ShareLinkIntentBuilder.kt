/*
 * Takes a finished short dynamic link and opens the system share flow with it. The link text goes
 * into a plain-text ACTION_SEND intent started from the group share fragment.
 */
package com.app.pukka.views.dialgofragments

import android.content.Intent
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.dynamiclinks.ktx.component1
import com.google.firebase.dynamiclinks.ktx.component2

class ShareLinkIntentBuilder(private val fragment: ShareGroupDialogFragment) :
    (ShortDynamicLink) -> Unit {
    override fun invoke(shortLink: ShortDynamicLink) {
        // component1 is the short link Uri. The preview link from component2 is discarded.
        val (link, _) = shortLink
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, link.toString())
        sendIntent.type = "text/plain"
        // The intent is started directly, with no chooser wrapping it.
        fragment.startActivity(sendIntent)
    }
}
