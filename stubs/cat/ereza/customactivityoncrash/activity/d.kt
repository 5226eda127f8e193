// Stand-in for CustomActivityOnCrash's machine-renamed cat.ereza.customactivityoncrash.activity.d
// (the error-details dialog's "copy to clipboard" button listener): only what this app calls.
package cat.ereza.customactivityoncrash.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import cat.ereza.customactivityoncrash.R

/** Copies the crash's error details of [activity] to the clipboard and says so in a toast. */
class d(private val activity: DefaultErrorActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val details = CustomActivityOnCrash.getAllErrorDetailsFromIntent(activity, activity.intent)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager? ?: return
        val label = activity.getString(R.string.customactivityoncrash_error_activity_error_details_clipboard_label)
        clipboard.setPrimaryClip(ClipData.newPlainText(label, details))
        Toast.makeText(activity, R.string.customactivityoncrash_error_activity_error_details_copied, Toast.LENGTH_SHORT).show()
    }
}
