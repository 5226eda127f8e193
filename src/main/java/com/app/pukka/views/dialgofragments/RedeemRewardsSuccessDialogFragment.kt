/*
 * Shows a fixed confirmation whose only action, OK, closes the dialog.
 */
package com.app.pukka.views.dialgofragments

import android.widget.TextView
import com.app.pukka.R
import com.app.pukka.ViewIds

/**
 * Tells that the redeem request was sent.
 */
class RedeemRewardsSuccessDialogFragment : BaseDialogFragment() {

    override fun getLayoutResId() = R.layout.dialog_redeem_rewards_success

    override fun setupViews() {
        (findCachedViewById(ViewIds.tvOk) as TextView).setOnClickListener { dismiss() }
    }
}
