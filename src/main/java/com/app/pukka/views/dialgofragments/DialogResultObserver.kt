package com.app.pukka.views.dialgofragments

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * A confirmation dialog's result; kind selects the dialog. 1: the event was deleted, so the
 * events lists are told to refresh, the dialog closes and the event's screen is left.
 */
class DialogResultObserver(private val kind: Int, private val owner: Any) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (kind) {
            1 -> (owner as DeleteEventDialogFragment).apply {
                if (t != true) return
                val activity = requireActivity()
                LocalBroadcastManager.getInstance(activity)
                    .sendBroadcast(Intent("eventRefresh").putExtra("eventType", 1))
                dismiss()
                activity.onBackPressed()
            }
        }
    }
}
