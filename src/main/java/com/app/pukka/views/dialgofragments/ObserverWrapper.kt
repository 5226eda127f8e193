/*
 * Dispatches each LiveData emission by an integer type code fixed at construction, casting the
 * stored target and the emitted value to the pair that code expects. Codes 0 to 5 drive app
 * screens: a loading indicator, leaving the share dialog, presenting the Stripe payment sheet,
 * replacing group members, paging live streams and dropping deleted chat messages. Code 6 and
 * every other code hand the cast target and value to static members of Stripe classes. The creator
 * must pair code, target and value correctly, or the first cast in that branch throws
 * ClassCastException.
 */
package com.app.pukka.views.dialgofragments

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.GroupDetail
import com.app.pukka.repository.models.LiveData
import com.app.pukka.repository.models.UserIntent
import com.app.pukka.views.activities.BaseThemedActivity
import com.app.pukka.views.fragments.ChatFragment
import com.app.pukka.views.fragments.ChatFragment3
import com.app.pukka.views.fragments.LiveStreamsFragment
import com.nortemex.views.adapters.IdFilterPredicate
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetActivity
import com.stripe.android.paymentsheet.viewmodels.BaseSheetViewModel
import com.stripe.android.stripe3ds2.views.ChallengeFragment

/**
 * type picks the branch in onChanged, and target is the object that branch casts and updates.
 */
class ObserverWrapper(
    private val type: Int,
    private val target: Any):Observer<Any?> {
    override fun onChanged(data: Any?) {
        when (type) {
            0 -> {
                // The value must be a non-null Boolean; true shows the dialog's loading state and
                // false hides it.
                target as BaseDialogFragment
                data as Boolean
                if (data) {
                    target.showLoading()
                } else {
                    target.hideLoading()
                }
            }
            // The value is only cast, never read, so any Boolean or null emission backs out
            // through the hosting activity, which must be a BaseThemedActivity.
            1 -> {
                target as ShareDialogFragment
                data as Boolean?
                (target.requireContext() as BaseThemedActivity).onBackPressed()
            }
            2 -> {
                target as GiftsDialogFragment
                data as UserIntent
                val customer = data.customer
                val ephemeralKey = data.ephemeralKey
                val paymentIntentClientSecret = data.paymentIntent
                val paymentConfiguration =
                    PaymentSheet.GooglePayConfiguration(
                        environment = PaymentSheet.GooglePayConfiguration.Environment.Production,
                        countryCode = "US",
                        currencyCode = "USD"
                    )
                // The client secret comes from UserIntent.paymentIntent, and the customer id and
                // ephemeral key together form the customer configuration shown in the sheet.
                target.paymentSheet.presentWithPaymentIntent(
                    paymentIntentClientSecret,
                    PaymentSheet.Configuration(
                        merchantDisplayName = target.getString(R.string.app_name),
                        customer = PaymentSheet.CustomerConfiguration(customer, ephemeralKey),
                        primaryButtonColor = ContextCompat.getColorStateList(target.requireContext(), R.color.colorSecondary)
                    )
                )
            }
            3 -> {
                target as ChatFragment3
                data as GroupDetail
                // The group's member list is cleared and refilled, so it holds only the members of
                // the latest GroupDetail.
                target.groupMembers.apply {
                    clear()
                    addAll(data.members)
                }
            }
            4 -> {
                target as LiveStreamsFragment
                data as LiveData
                // An empty result shows the no-data texts only on page 0; an empty later page
                // leaves the current list on screen.
                if (data.streams.isEmpty()) {
                    if (target.page==0) {
                        target.setListVisibility(false)
                        (target.findCachedViewById(ViewIds.tvNoData) as TextView).visibility = View.VISIBLE
                        (target.findCachedViewById(ViewIds.tvNoDataTagline) as TextView).visibility = View.VISIBLE
                    }
                } else {
                    (target.findCachedViewById(ViewIds.tvNoData) as TextView).visibility = View.GONE
                    (target.findCachedViewById(ViewIds.tvNoDataTagline) as TextView).visibility = View.GONE
                    target.setListVisibility(true)
                }
                target.streamsAdapterLazy.value!!.apply {
                    streams.apply {
                        // Page 0 replaces the streams and later pages append to them.
                        if (target.page == 0) {
                            clear()
                        }
                        addAll(data.streams)
                    }
                    notifyDataSetChanged()
                    // A page with fewer than 10 streams marks the list fully loaded, so 7 items
                    // give true while exactly 10 give false.
                    allLoaded = data.streams.size < 10
                }
            }
            5 -> {
                target as ChatFragment
                data as List<String>
                target.getMessageAdapter().run {
                    // An empty id list changes nothing, so the current selection is kept and no
                    // redraw happens.
                    if (data.isNotEmpty()) {
                        // Removes every message matched by an IdFilterPredicate built from the
                        // ids, then clears the selection so no removed message stays selected.
                        messages.removeAll(IdFilterPredicate(data))
                        selectedIds.clear()
                        notifyDataSetChanged()
                    }
                }
            }
            6 -> {
                PaymentSheetActivity.S(target as PaymentSheetActivity, data as BaseSheetViewModel.Event)
            }
            else -> {
                ChallengeFragment.k0(target as ChallengeFragment, data as Unit)
            }
        }
    }

}
