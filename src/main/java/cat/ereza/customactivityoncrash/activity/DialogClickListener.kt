/*
 * Handles a click by casting target to the type expected for clickType. Case 0 shows the error
 * details from the activity's intent in a dialog, cases 1 and 2 dismiss a dialog, case 3 starts an
 * ACTION_VIEW intent for dialog.Y.url and then dismisses, and any other value calls v0 on a d0.
 * Every target must be passed as a View.OnCreateContextMenuListener, even though each case casts
 * it to a narrower type.
 */
package cat.ereza.customactivityoncrash.activity

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import cat.ereza.customactivityoncrash.R
import com.giphy.sdk.ui.views.d0
import com.giphy.sdk.ui.views.h

class DialogClickListener(val target: View.OnCreateContextMenuListener, val clickType: Int) : View.OnClickListener {
    override fun onClick(v: android.view.View) {
        when (clickType) {
            0 -> run {
                val activity = target as DefaultErrorActivity
                run {
                    val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
                    builder.setTitle(R.string.customactivityoncrash_error_activity_error_details_title)
                    builder.setMessage(CustomActivityOnCrash.getAllErrorDetailsFromIntent(activity, activity.intent))
                    builder.setPositiveButton(R.string.customactivityoncrash_error_activity_error_details_close, null)
                    builder.setNeutralButton(R.string.customactivityoncrash_error_activity_error_details_copy, d(activity))
                    val dialog: AlertDialog = builder.show()
                    // findViewById runs after show() so that the message view exists; if it is
                    // still null, the rest of the block is skipped and the default text size
                    // stays.
                    val textView: TextView = dialog.findViewById<TextView>(android.R.id.message) ?: return@run
                    // getDimension already returns pixels, hence the pixel unit.
                    textView.setTextSize(
                        android.util.TypedValue.COMPLEX_UNIT_PX,
                        activity.resources.getDimension(R.dimen.customactivityoncrash_error_activity_error_details_text_size)
                    )
                }
            }
            1 -> run {
                val dialog = target as AlertDialog
                run {
                    dialog.dismiss()
                }
            }
            2 -> run {
                val dialog = target as androidx.fragment.app.DialogFragment
                run {
                    dialog.dismiss()
                }
            }
            3 -> run {
                val dialog = target as h
                run {
                    val context = dialog.context
                    // With a null context nothing is launched, but the dialog is still dismissed.
                    if (context != null) {
                        val url: String = dialog.Y.url
                        val browserIntent: android.content.Intent = android.content.Intent(android.content.Intent.ACTION_VIEW)
                        browserIntent.setData(android.net.Uri.parse(url))
                        // NEW_TASK lets startActivity run from a context that is not an activity.
                        browserIntent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(browserIntent)
                    }
                    dialog.dismiss()
                }
            }
            else -> run {
                val dialog = target as d0
                run {
                    // The safe call passes null to v0 when F2 is null.
                    dialog.v0(dialog.F2?.b)
                }
            }
        }
    }
}
