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
 * One listener for several screens. position picks the branch, and clickedItem must have that
 * branch's type or the cast throws ClassCastException. Position 4 and any other unlisted value
 * fall to the CardScanActivity branch.
 */
class ViewClickListener(private val position: Int, private val clickedItem : Any) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (position) {

            0 -> {
                (clickedItem as SubscriptionActivity).startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/account/subscriptions")
                    )
                )
            }

            1 -> {
                (clickedItem as BaseDialogFragment).dismiss()
            }

            // Sends the photo path as "Camera_Image" with RESULT_OK to the target fragment, if
            // there is one and a photo was taken. It dismisses either way.
            2 -> {
                (clickedItem as CameraDialogFragment).apply {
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
                (clickedItem as ImageFragment).apply {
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
                ChallengeFragment.i0(clickedItem as ChallengeFragment, v)
            }

            else -> {
                CardScanActivity.C(clickedItem as CardScanActivity, v)
            }
        }
    }
}
