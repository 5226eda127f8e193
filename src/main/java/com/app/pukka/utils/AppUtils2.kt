/*
 * Shows a screen's messages as an OK dialog, a blocking progress loader or a toast. The loader is
 * kept in one field, so at most one is up at a time, and hideProgress must run before showProgress
 * can make another. Neither dialog is built for a finishing activity.
 */
package com.app.pukka.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

/**
 * A screen's message dialog and progress loader.
 */
class AppUtils2(private val context: Context) {

    /**
     * The loader now showing, or null when none is up.
     */
    private var progress: Dialog? = null

    fun showDialog(activity: Activity, message: String) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    fun showProgress(activity: Activity) {
        // Skips a second loader while one is up.
        if (progress?.isShowing == true || activity.isFinishing) return
        progress = Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            setCancelable(false)
            show()
        }
    }

    fun hideProgress() {
        progress?.dismiss()
        // Forgotten so the next showProgress builds a new dialog.
        progress = null
    }

    /** Shows message as a toast, a long one when longDuration is true. */
    fun showMessage(message: String, longDuration: Boolean) {
        Toast.makeText(context, message, if (longDuration) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }
}
