/*
 * Counts down six seconds in one-second ticks and shows the whole seconds left on the fragment's
 * timer text. When the countdown ends it takes a photo and hides the instruction layout.
 */
package com.app.pukka.views.dialgofragments.CameraDialogFragment

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.pukka.ViewIds

/** Countdown timer helper class */
internal class InstructionCountDownTimer(
        private val fragment: CameraDialogFragment
) : CountDownTimer(6000L, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // Integer division floors the remaining time, so 5,400 ms left shows 5.
        fragment.requireView().findViewById<TextView>(ViewIds.tvTimer).text = "${millisUntilFinished / 1000}"
    }
    override fun onFinish() {
        fragment.takePhoto()
        fragment.requireView().findViewById<ConstraintLayout>(ViewIds.clInstructionView).visibility = View.GONE
    }
}
