package com.app.pukka.views.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.app.pukka.R
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.views.dialgofragments.BaseDialogFragment
import com.app.pukka.views.dialgofragments.CameraDialogFragment.CameraDialogFragment
import com.app.pukka.views.fragments.ImageFragment
import com.facebook.imagepipeline.cache.n
import com.stripe.android.stripe3ds2.views.ChallengeFragment
import com.stripe.android.stripecardscan.cardscan.CardScanActivity

/**
 * One listener for several screens. kind picks the branch, and target must have that
 * branch's type or the cast throws ClassCastException. Kind 4 and any other unlisted value
 * fall to the CardScanActivity branch.
 */
class ViewClickListener(private val kind: Int, private val target : Any) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {

            0 -> {
                (target as SubscriptionActivity).startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/account/subscriptions")
                    )
                )
            }

            1 -> {
                (target as BaseDialogFragment).dismiss()
            }

            // Sends the photo path as "Camera_Image" with RESULT_OK to the target fragment, if
            // there is one and a photo was taken. It dismisses either way.
            2 -> {
                (target as CameraDialogFragment).apply {
                    if (targetFragment != null && photoFile != null) {
                        targetFragment!!.onActivityResult(
                            targetRequestCode,
                            Activity.RESULT_OK,
                            Intent().putExtra("Camera_Image", photoFile!!.absolutePath)
                        )
                    }
                    dismiss()
                }
            }

            3 -> {
                (target as ImageFragment).apply {
                    // With NSFW enabled the overlay is hidden. Otherwise the overlay stays and n.C
                    // gets the sensitive-content texts and an NsfwDialogListener.
                    if (ApplicationGlobal.isNsfwEnabled) {
                        requireView().findViewById<ConstraintLayout>(R.id.viewNsfw).visibility = View.GONE
                    } else {
                        n.C(requireContext(), getString(R.string.st_sensitive_content),
                            getString(R.string.st_please_enable_the_nsfw_content),
                            layoutInflater, ImageFragment.NsfwDialogListener(this)
                        )
                    }
                }
            }

            5 -> {
                ChallengeFragment.i0(target as ChallengeFragment, v)
            }

            else -> {
                CardScanActivity.C(target as CardScanActivity, v)
            }
        }
    }
}
