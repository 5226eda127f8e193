// Stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks), a shut-down Google service.
// The builders keep their parameters in a Bundle (as the app's initializers write them); the link
// builder turns its Bundle into a link (the "link" deep link carried as the `link` query parameter of
// a link on the deep link's host, the other entries as further query parameters), and the short-link
// task completes with it. getDynamicLink(intent) gives back the deep link an incoming link carries
// (its `link` parameter, else the intent's data itself), or null without data.
// Short names: a = AndroidParameters.Builder, b = DynamicLink.Builder, c = IosParameters.Builder,
// d = SocialMetaTagParameters.Builder, g = ShortDynamicLink (i = short link, g = preview link).
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.google.android.gms.tasks.l
import com.google.android.gms.tasks.o

class DynamicLink private constructor() {
    class Builder {
        @JvmField
        val c: Bundle = Bundle()

        fun setLink(link: Uri): Builder = apply { c.putParcelable("link", link) }

        fun a(): Builder = this

        fun buildShortDynamicLink(): l<ShortDynamicLink> {
            @Suppress("DEPRECATION")
            val deepLink = c.get("link") as? Uri
            val task = com.google.android.gms.tasks.m<ShortDynamicLink>()
            if (deepLink == null) {
                task.a(IllegalArgumentException("Link is not set"))
                return task.task
            }
            val builder = Uri.Builder().scheme(deepLink.scheme).authority(deepLink.authority).path("/")
                .appendQueryParameter("link", deepLink.toString())
            for (key in c.keySet().sorted()) {
                if (key == "link") continue
                @Suppress("DEPRECATION")
                builder.appendQueryParameter(key, c.get(key).toString())
            }
            val link = builder.build()
            task.b(g(link, link.buildUpon().appendQueryParameter("d", "1").build()))
            return task.task
        }
    }

    class IosParameters private constructor() {
        class Builder {
            @JvmField
            val a: Bundle = Bundle()

            fun setAppStoreId(appStoreId: String): Builder = apply { a.putString("isi", appStoreId) }

            fun setMinimumVersion(minimumVersion: String): Builder = apply { a.putString("imv", minimumVersion) }
        }
    }

    class SocialMetaTagParameters private constructor() {
        class Builder {
            @JvmField
            val a: Bundle = Bundle()

            fun setTitle(title: String): Builder = apply { a.putString("st", title) }

            fun setDescription(description: String): Builder = apply { a.putString("sd", description) }

            fun setImageUrl(imageUrl: Uri): Builder = apply { a.putParcelable("si", imageUrl) }
        }
    }
}

/** AndroidParameters.Builder: its parameters Bundle. */
class a {
    @JvmField
    val a: Bundle = Bundle()
}

typealias b = DynamicLink.Builder

typealias c = DynamicLink.IosParameters.Builder

typealias d = DynamicLink.SocialMetaTagParameters.Builder

class g(private val shortLink: Uri?, private val previewLink: Uri?) {
    fun i(): Uri? = shortLink

    fun g(): Uri? = previewLink
}

typealias ShortDynamicLink = g

class PendingDynamicLinkData(val link: Uri?)

class FirebaseDynamicLinks internal constructor() {
    fun createDynamicLink(): DynamicLink.Builder = DynamicLink.Builder()

    fun getDynamicLink(intent: Intent): l<PendingDynamicLinkData?> {
        val data = intent.data ?: return o.e(null)
        val deepLink = if (data.isHierarchical) data.getQueryParameter("link")?.let(Uri::parse) else null
        return o.e(PendingDynamicLinkData(deepLink ?: data))
    }

    companion object {
        private val instance = FirebaseDynamicLinks()

        @JvmStatic
        fun getInstance(): FirebaseDynamicLinks = instance
    }
}
