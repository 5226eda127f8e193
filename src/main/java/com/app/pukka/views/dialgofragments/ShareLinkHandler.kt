/*
 * Shares a generated dynamic link: the Uri returned by shortLink.i() is turned into text and sent
 * through a plain-text ACTION_SEND intent started from the owning ShareDialogFragment.
 */
package com.app.pukka.views.dialgofragments

import android.content.Intent
import android.net.Uri

class ShareLinkHandler(private val owner: ShareDialogFragment) : (com.google.firebase.dynamiclinks.g) -> Unit {
    override fun invoke(shortLink: com.google.firebase.dynamiclinks.g) {
        val deepLink: Uri? = shortLink.i()
        // A null Uri becomes the text "null", which is what would be shared.
        val linkText: String = deepLink.toString()
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, linkText)
        intent.type = "text/plain"
        owner.startActivity(intent)
    }
}
