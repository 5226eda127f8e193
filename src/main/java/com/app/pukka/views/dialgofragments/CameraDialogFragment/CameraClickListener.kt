/*
 * Dispatches a click on the kind code fixed at construction, casting target to the type that code
 * expects. Kind 0 dismisses a CameraDialogFragment, and a target of the wrong type throws
 * ClassCastException when clicked.
 */
package com.app.pukka.views.dialgofragments.CameraDialogFragment

import android.view.View
import com.giphy.sdk.ui.views.GPHVideoControls
import com.giphy.sdk.ui.views.d0
import com.stripe.android.stripe3ds2.views.ChallengeFragment

class CameraClickListener(
    private val kind: Int,
    private val target: Any
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (target as CameraDialogFragment).dismiss()
            1 -> target as GPHVideoControls
            2 -> (target as d0).s0()
            else -> ChallengeFragment.m0(target as ChallengeFragment, v)
        }
    }
}
