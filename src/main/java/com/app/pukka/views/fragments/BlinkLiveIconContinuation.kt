/*
 * Blinks the dashboard's live icon, keeping the on/off state in the fragment's liveFlashOn field.
 */
package com.app.pukka.views.fragments

import android.graphics.Color
import android.widget.ImageView
import com.app.pukka.ViewIds
import kotlinx.coroutines.delay

class BlinkLiveIconContinuation(val dashboard: DashBoardFragment) {

    // Switches the live icon between white and red every 500 ms
    suspend fun run() {
        // Runs until its coroutine is cancelled at delay; requireView throws if the fragment's
        // view is gone first.
        while (true) {

            if (dashboard.liveFlashOn) {
                dashboard.requireView().findViewById<ImageView>(ViewIds.ivLiveFlash).setColorFilter(Color.WHITE)
            } else {
                dashboard.requireView().findViewById<ImageView>(ViewIds.ivLiveFlash).setColorFilter(Color.RED)
            }
            dashboard.liveFlashOn = !dashboard.liveFlashOn
            delay(500)
        }
    }
}
