/*
 * Formats the redeem arguments into a confirmation message and an amount, and on confirm asks
 * RewardsViewModel to redeem them. Results come back only through the observers registered in
 * setupObservers: loading state, success and errors.
 */
package com.app.pukka.views.dialgofragments

import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.RewardsViewModel
import com.app.pukka.views.activities.LiveDataObserver
import java.text.DecimalFormat

/**
 * Confirms paying the gems out to a PayPal id. Arguments: "coinsValue" (gems), "payPalId" and
 * "totalAmount" (dollars). A confirmed request that succeeds closes this and shows
 * RedeemRewardsSuccessDialogFragment (LiveDataObserver 3).
 */
class RedeemRewardsDialogFragment : BaseDialogFragment() {

    private val rewardsViewModel by lazy { ViewModelProvider(this).get(RewardsViewModel::class.java) }

    override fun getLayoutResId() = R.layout.dialog_redeem_rewards

    override fun createViewModel(): BaseViewModel = rewardsViewModel

    override fun setupViews() {
        // getDouble returns 0.0 when a key is absent, so a missing value shows as "0" instead of
        // failing. requireArguments throws only when no arguments bundle was set at all.
        val coinsValue = requireArguments().getDouble("coinsValue")
        val payPalId = requireArguments().getString("payPalId").orEmpty()
        val totalAmount = requireArguments().getDouble("totalAmount")
        // Groups thousands and keeps at most two decimals with no trailing zeros: 1234.5 shows as
        // "1,234.5" and 1000.0 as "1,000".
        val format = DecimalFormat("#,###.##")
        (findCachedViewById(ViewIds.tvMessage) as TextView).text =
            getString(R.string.st_redeem_message, format.format(coinsValue), payPalId)
        (findCachedViewById(ViewIds.tvAmount) as TextView).text = "$" + format.format(totalAmount)
        (findCachedViewById(ViewIds.tvCancel) as TextView).setOnClickListener { dismiss() }
        (findCachedViewById(ViewIds.tvConfirm) as TextView).setOnClickListener {
            // Each tap sends a new request with the same three values, and nothing in this
            // listener closes the dialog.
            rewardsViewModel.redeem(payPalId, coinsValue, totalAmount)
        }
    }

    override fun setupObservers() {
        rewardsViewModel.isLoading.observe(this, ObserverWrapper(0, this))
        rewardsViewModel.redeemSuccess.observe(this, LiveDataObserver(3, this))
        rewardsViewModel.errorMessage.observe(this, Observer {
            showMessage(it.errorResId, it.errorMessage, false, true)
        })
    }
}
