// Stand-in for the short-named holder of firebase-dynamic-links-ktx's builder extensions
// (com.facebook.imagepipeline.cache.n): h = androidParameters, y = iosParameters,
// P = socialMetaTagParameters; also Z = Crashlytics' Logger (p = debug, a0 = warning), which
// shares the name, and q = Crashlytics' recursive file delete. Each builder extension runs the
// caller's block on a fresh parameters builder and puts the resulting Bundle's entries into the
// link builder's Bundle. The app's own object n (src/main/java, its confirm dialog C) takes these
// members from here.
package com.facebook.imagepipeline.cache

import com.google.firebase.dynamiclinks.DynamicLink

open class LibraryN {
    fun h(builder: DynamicLink.Builder, init: (com.google.firebase.dynamiclinks.a) -> Unit) {
        val parameters = com.google.firebase.dynamiclinks.a()
        init(parameters)
        builder.c.putAll(parameters.a)
    }

    fun y(builder: DynamicLink.Builder, init: (DynamicLink.IosParameters.Builder) -> Unit) {
        val parameters = DynamicLink.IosParameters.Builder()
        init(parameters)
        builder.c.putAll(parameters.a)
    }

    fun P(builder: DynamicLink.Builder, init: (DynamicLink.SocialMetaTagParameters.Builder) -> Unit) {
        val parameters = DynamicLink.SocialMetaTagParameters.Builder()
        init(parameters)
        builder.c.putAll(parameters.a)
    }

    /** Deletes file, and everything under it when it is a directory. */
    fun q(file: java.io.File) {
        file.deleteRecursively()
    }

    /** Crashlytics' logger: writes to logcat under "FirebaseCrashlytics". */
    @JvmField
    val Z = Logger()

    class Logger {
        fun p(message: String) {
            android.util.Log.d("FirebaseCrashlytics", message)
        }

        fun a0(message: String, error: Throwable?) {
            android.util.Log.w("FirebaseCrashlytics", message, error)
        }
    }
}
