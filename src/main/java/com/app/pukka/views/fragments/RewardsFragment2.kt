/*
 * Shows a paged list of reward earnings and starts payout requests. setupListeners wires the
 * withdrawal button and loads the current page. The rewards LiveData then feeds each loaded page
 * into the list, and onLoadMore and refreshData move the page counter before asking the view model
 * for more. A withdrawal needs a non-blank PayPal ID; it then opens a redeem dialog with the coin
 * value, ID and total, and clears the field.
 */
package com.app.pukka.views.fragments

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.runtime.ClickDebounce
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.RecievedGift
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.RewardsViewModel
import com.app.pukka.views.activities.BaseThemedActivity
import com.app.pukka.views.activities.ChangeObserver
import com.app.pukka.views.activities.replaceFragment
import com.app.pukka.views.adapters.RewardsAdapter2
import com.app.pukka.views.dialgofragments.RedeemRewardsDialogFragment

class RewardsFragment2(

    ) : BaseListFragment(), View.OnClickListener, RewardsAdapter2.RewardsListener {

    /**
     * Created on first use and scoped to this fragment, so every getViewModel call returns the
     * same instance.
     */
    private val rewardsViewModel by lazy { ViewModelProvider(this).get(RewardsViewModel::class.java) }
    val adapter by lazy { RewardsAdapter2(this) }


    /**
     * Both values are passed unchanged to the redeem dialog under the keys coinsValue and
     * totalAmount.
     */
    var coinsValue = 0.0
    var totalAmount=0.0

    /**
     * A field of the fragment rather than its view, so it keeps its value across view recreation.
     */
    var page:Int = DEFAULT_PAGE

    companion object{
        const val DEFAULT_PAGE = 0
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_rewards
    }

    override fun getFragmentViewModel(): BaseViewModel {
        return getViewModel()
    }

    override fun onClick(view: View?) {
        // Ignore clicks that come within 500 ms of the previous one
        val lastClickTime = ClickDebounce.lastClickTime
        val time = SystemClock.elapsedRealtime()
        // The last-click time lives in ClickDebounce.lastClickTime, not in this fragment. A second tap 300 ms after the
        // first is ignored; one at 600 ms goes through.
        if (time - lastClickTime < 500) return
        ClickDebounce.lastClickTime = SystemClock.elapsedRealtime()
        when (view?.id) {
            R.id.tvWithdrawal -> {
                // The ID is trimmed before the check, so an ID of only spaces counts as empty and
                // shows the error without opening the dialog.
                if (requireView().findViewById<EditText>(ViewIds.etPayPalId).text.toString().trim().isBlank()) {
                    showError(null, getString(R.string.st_empty_pay_pal_id), false, true)
                } else {
                    val payPalId = requireView().findViewById<EditText>(ViewIds.etPayPalId).text.toString().trim()
                    val bundle = Bundle()
                    val dialog = RedeemRewardsDialogFragment()
                    bundle.putDouble("coinsValue", coinsValue)
                    bundle.putString("payPalId", payPalId)
                    bundle.putDouble("totalAmount", totalAmount)
                    dialog.arguments = bundle
                    dialog.show(childFragmentManager, "")
                    // The field is cleared right after the dialog is shown, so a second tap sees
                    // it empty.
                    requireView().findViewById<EditText>(ViewIds.etPayPalId).setText("")
                }
            }
            else -> {}
        }
    }

    override fun observeData() {
        // The third argument is true only while page is 0, which marks the first page or a refresh
        // apart from later pages that onLoadMore requests.
        getViewModel().rewards.observe(this, Observer {
            setListItems(it.earnings,false, page == 0)
        })
        // A second observer on the same LiveData, so each emission reaches both.
        getViewModel().rewards.observe(this, ChangeObserver(6, this))
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(requireContext())
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        return adapter
    }
    override fun onNoData() {
    }

    override fun refreshData() {
        // Resets paging so that the next onLoadMore asks for page 1 again.
        page=0
        getViewModel().loadPage(page,true)
    }

    /**
     * The cast throws if the fragment sits in an activity that is not a BaseThemedActivity.
     */
    override fun onGiftClick(gift: RecievedGift) {
        (requireContext() as BaseThemedActivity).replaceFragment(
            null,
            R.id.flMainContainerMain,
            UserProfileFragment.newInstance(gift.userId._id, 1),
            R.animator.slide_right_in,
            R.animator.slide_right_out,
            false
        )
    }

    override fun onLoadMore() {
        // page is advanced before the request, so it holds the last page asked for, not the last
        // one loaded. The footer asks on every bind; one request per page.
        adapter.isLoading = false
        page++
        getViewModel().loadPage(page,false)
    }

    override fun setupListeners() {
        requireView().findViewById<TextView>(ViewIds.tvWithdrawal).setOnClickListener(this)
        // Loads whatever page currently holds, which is 0 on a fresh fragment, with the same true
        // flag that refreshData passes.
        getViewModel().loadPage(page,true)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun getViewModel(): RewardsViewModel {
        return rewardsViewModel
    }
}
