/*
 * Applies a progress value captured at construction when the runnable runs. Case 0 writes the
 * value as a whole percent into a TrimmerActivity title, and every other caseIndex forwards it
 * with the target to SubscriberKit.
 */
package com.app.pukka.views.activities

import android.widget.TextView
import com.app.pukka.ViewIds
import com.opentok.android.SubscriberKit

class ProgressRunnable(private val target: Any, private val progress: Float, private val caseIndex: Int) :
    Runnable {
    override fun run() {
        when (caseIndex) {
            // toInt truncates rather than rounds, so 42.9 shows as "42%".
            0 -> {
                val activity = target as TrimmerActivity
                (activity.findCachedViewById(ViewIds.tvTitle) as TextView).text =
                    "" + progress.toInt().toString() + "%"
            }
            else -> SubscriberKit.C(target as SubscriberKit, progress)
        }
    }
}
