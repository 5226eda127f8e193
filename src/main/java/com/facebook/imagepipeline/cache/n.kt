package com.facebook.imagepipeline.cache

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.app.pukka.R
import com.app.pukka.views.interfaces.ConfirmCallback

/** The app's confirm dialog (C); the library members that share the name n come from [LibraryN]. */
object n : LibraryN() {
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
}
