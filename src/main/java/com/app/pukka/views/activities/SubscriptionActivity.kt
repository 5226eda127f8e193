/*
 * Sets up the plan and feature lists, shows a progress loader and opens a Play Billing connection
 * with a listener that receives this activity; the plans reach the screen through the view model
 * and adapters it exposes. A plan click stores the ProductDetails and its first offer token, and
 * Continue passes both to launchBillingFlow. Purchase updates only produce an error dialog when
 * the code is not OK. The billing connection ends in onDestroy.
 */
package com.app.pukka.views.activities

import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.SubscriptionViewModel
import com.app.pukka.views.Stories.StoryClickListener
import com.app.pukka.views.adapters.SubscriptionPlanAdapter
import com.app.pukka.views.adapters.SubscriptionPlansAdapter

/**
 * Premium subscriptions through Play Billing. SubscriptionBillingListener queries the plans once
 * billing connects; androidx.camera.view.TaskRunnable fills the plans and shows the VIP panel or the plan
 * choice, by the premium flag of the user's server data. Buying goes through the billing flow;
 * premium itself only ever comes from the server.
 */
class SubscriptionActivity : BaseThemedActivity(), SubscriptionPlansAdapter.PlanClickListener {

    companion object {
        const val requestCode = 328
    }

    val productIds = listOf("one_week_id", "pukka_monthly_id", "pukka_three_months_id", "one_year_plan")

    /**
     * This is a Lazy object, not a delegate, so callers read plansAdapter.value, as init does when
     * binding the list.
     */
    val plansAdapter = lazy { SubscriptionPlansAdapter(this) }
    private val featuresAdapter by lazy { SubscriptionPlanAdapter(this) }
    private val subscriptionViewModel by lazy { ViewModelProvider(this).get(SubscriptionViewModel::class.java) }
    private val viewCache = HashMap<Int, View?>()

    var billingClient: BillingClient? = null
    var selectedPlan: ProductDetails? = null
    var selectedOfferToken: String? = null

    override fun getLayoutResId() = R.layout.activity_subscription

    override fun isTransparentStatusBar() = false

    override fun handleNavigateUp() {
        goBack()
    }

    fun viewModel() = subscriptionViewModel

    fun planAdapter() = featuresAdapter

    /**
     * getOrPut treats a stored null as missing, so an id with no matching view is looked up again
     * on every call.
     */
    fun findCachedViewById(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }

    /** The loader shown while the plans load; the product query dismisses it. */
    fun getLoadingDialog(): DialogInterface = object : DialogInterface {
        // Cancel and dismiss both just hide the shared progress loader that init shows.
        override fun cancel() = utils.hideProgress()
        override fun dismiss() = utils.hideProgress()
    }

    override fun init() {
        (findCachedViewById(ViewIds.rvPlans) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(this@SubscriptionActivity)
            adapter = plansAdapter.value
        }
        (findCachedViewById(ViewIds.rvFeatures) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(this@SubscriptionActivity)
            adapter = featuresAdapter
        }
        (findCachedViewById(ViewIds.tvToolbarTitle) as TextView).text = getString(R.string.st_unlimited_access)
        (findCachedViewById(ViewIds.ivBack) as ImageView).setOnClickListener(StoryClickListener(1, this))
        (findCachedViewById(ViewIds.tvManageSubscription) as TextView).setOnClickListener(ViewClickListener(0, this))
        (findCachedViewById(ViewIds.tvContinue) as TextView).setOnClickListener { subscribe() }
        utils.showProgress(this)
        // On purchase updates, any code other than OK, including a user cancel, shows the
        // not-completed dialog; an OK code does nothing here.
        billingClient = BillingClient.newBuilder(this).setListener { result, _ ->
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                utils.showDialog(this, getString(R.string.st_purchase_not_completed))
            }
        }.enablePendingPurchases().build()
        billingClient!!.startConnection(SubscriptionBillingListener(this))
    }

    override fun onPlanClick(item: ProductDetails) {
        selectedPlan = item
        // The token comes from the first entry of the item's i; a plan without one leaves the
        // token null, and subscribe then asks the user to pick a plan.
        selectedOfferToken = item.i?.firstOrNull()?.a
    }

    /** Starts buying the selected plan; an unfinished purchase leaves the user as they were. */
    private fun subscribe() {
        val plan = selectedPlan
        val offerToken = selectedOfferToken
        // Both values are required: the plan and its offer token.
        if (plan == null || offerToken == null) {
            utils.showDialog(this, getString(R.string.st_pick_a_plan))
            return
        }
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(plan)
                        .setOfferToken(offerToken)
                        .build()
                )
            )
            .build()
        // A null client makes result null, which fails the OK check and shows the same dialog.
        val result = billingClient?.launchBillingFlow(this, params)
        if (result?.responseCode != BillingClient.BillingResponseCode.OK) {
            utils.showDialog(this, getString(R.string.st_purchase_not_completed))
        }
    }

    override fun onDestroy() {
        // Closes the Play Billing connection opened in init.
        billingClient?.endConnection()
        super.onDestroy()
    }
}
