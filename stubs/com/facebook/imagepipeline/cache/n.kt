// Stand-in for the short-named holder of firebase-dynamic-links-ktx's builder extensions
// (com.facebook.imagepipeline.cache.n): h = androidParameters, y = iosParameters,
// P = socialMetaTagParameters; also Z = Crashlytics' Logger (p = debug, a0 = warning), which
// shares the name, and q = Crashlytics' recursive file delete. Each builder extension runs the
// caller's block on a fresh parameters builder and puts the resulting Bundle's entries into the
// link builder's Bundle. C is the app's own confirm dialog, which shares the name too.
package com.facebook.imagepipeline.cache

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.app.pukka.R
import com.app.pukka.views.interfaces.ConfirmCallback
import com.google.firebase.dynamiclinks.DynamicLink

object n {
    @JvmStatic
    fun h(builder: DynamicLink.Builder, init: (com.google.firebase.dynamiclinks.a) -> Unit) {
        val parameters = com.google.firebase.dynamiclinks.a()
        init(parameters)
        builder.c.putAll(parameters.a)
    }

    @JvmStatic
    fun y(builder: DynamicLink.Builder, init: (DynamicLink.IosParameters.Builder) -> Unit) {
        val parameters = DynamicLink.IosParameters.Builder()
        init(parameters)
        builder.c.putAll(parameters.a)
    }

    @JvmStatic
    fun P(builder: DynamicLink.Builder, init: (DynamicLink.SocialMetaTagParameters.Builder) -> Unit) {
        val parameters = DynamicLink.SocialMetaTagParameters.Builder()
        init(parameters)
        builder.c.putAll(parameters.a)
    }

    /** Shows title and message in dialog_confirm: Yes runs [callback] and closes it, No just closes it. */
    @JvmStatic
    fun C(context: Context, title: String, message: String, inflater: LayoutInflater, callback: ConfirmCallback) {
        val view = inflater.inflate(R.layout.dialog_confirm, null)
        view.findViewById<TextView>(R.id.tvTitle).text = title
        view.findViewById<TextView>(R.id.tvMessage).text = message
        val dialog = AlertDialog.Builder(context).setView(view).create()
        view.findViewById<Button>(R.id.btnYes).setOnClickListener {
            callback.onConfirm()
            dialog.dismiss()
        }
        view.findViewById<Button>(R.id.btnNo).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /** Deletes file, and everything under it when it is a directory. */
    @JvmStatic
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
