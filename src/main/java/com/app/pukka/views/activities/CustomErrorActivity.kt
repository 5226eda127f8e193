/*
 * Reads the crash configuration that CustomActivityOnCrash put in the launching intent, and closes
 * at once when there is none. Otherwise it wires three buttons: restart and close get listener
 * objects built with this activity and that configuration, and details opens a dialog with the
 * full error report. The dialog can copy the same report text to the clipboard.
 */
package com.app.pukka.views.activities

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import com.app.pukka.R
import com.app.pukka.ViewIds

/**
 * The crash screen CustomActivityOnCrash opens after an uncaught exception: restart the app,
 * close it, or read (and copy) the error details.
 */
class CustomErrorActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_error)
        // getConfigFromIntent gives null when the intent carries no crash configuration, so this
        // check must come before the buttons are wired, since two of their listeners are built
        // with config.
        val config = CustomActivityOnCrash.getConfigFromIntent(intent)
        if (config == null) {
            // Opened without a crash: nothing to show.
            finish()
            return
        }
        // Restart and close each get a listener object constructed with this activity and config,
        // which it holds for later taps.
        findViewById<TextView>(ViewIds.btnRestart).setOnClickListener(ItemClickListener(0, this, config))
        findViewById<TextView>(ViewIds.btnClose).setOnClickListener(SwitchingClickListener(0, this, config))
        findViewById<TextView>(ViewIds.btnDetails).setOnClickListener { showErrorDetails() }
    }

    private fun showErrorDetails() {
        // The report is read from the intent on each tap, and the copy button's lambda captures
        // this same string, so the clipboard gets exactly the text the dialog shows.
        val details = CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, intent)
        val dialog = AlertDialog.Builder(this)
            .setTitle(R.string.st_error_details)
            .setMessage(details)
            .setPositiveButton(R.string.st_close, null)
            .setNeutralButton(R.string.st_copy_to_clipboard) { _, _ -> copyErrorDetails(details) }
            .show()
        // The message view exists only once show() has returned, so the text is shrunk to 12sp
        // here; with ?. the default size stays if the dialog has no such view.
        dialog.findViewById<TextView>(android.R.id.message)
            ?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
    }

    private fun copyErrorDetails(details: String) {
        // The clip is labelled with the dialog's title string, and a toast confirms the copy.
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.st_error_details), details))
        Toast.makeText(this, R.string.st_copied_to_clipboard, Toast.LENGTH_SHORT).show()
    }
}
