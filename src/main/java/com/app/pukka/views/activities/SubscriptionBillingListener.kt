/*
 * Listens for the billing connection of a SubscriptionActivity. Once setup reports OK and the
 * client is ready, it asks for details of four subscription products and hands the results, copied
 * into an ArrayList, to d of a CallbackSet built on the activity. A failed setup or a dropped
 * connection hides the progress indicator, and only the disconnect also shows a dialog. The nested
 * comparator sorts ProductDetails by their place in the activity's productIds.
 */
package com.app.pukka.views.activities

import androidx.camera.core.impl.CallbackSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.app.pukka.R
import com.app.pukka.ViewIds

class SubscriptionBillingListener(private val activity: SubscriptionActivity) :
    BillingClientStateListener {
    override fun onBillingSetupFinished(result: BillingResult) {
        // Both conditions must hold. billingClient must be non-null at this point or the !!
        // throws.
        if (result.responseCode == BillingClient.BillingResponseCode.OK && activity.billingClient!!.isReady) {
            // Query product details
            val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(
                    listOf(
                        QueryProductDetailsParams.Product
                            .newBuilder()
                            .setProductId("one_week_id")
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build(),
                        QueryProductDetailsParams.Product
                            .newBuilder()
                            .setProductId("pukka_monthly_id")
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build(),
                        QueryProductDetailsParams.Product
                            .newBuilder()
                            .setProductId("pukka_three_months_id")
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build(),
                        QueryProductDetailsParams.Product
                            .newBuilder()
                            .setProductId("one_year_plan")
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build()
                    )
                )
                .build()
            // The query runs asynchronously, so the callback fires later with the result code and
            // the returned product list.
            activity.billingClient!!.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList -> CallbackSet(activity).d(billingResult, ArrayList(productDetailsList)) }
        } else {
            // Any non-OK setup only hides progress; nothing retries the connection here.
            activity.utils.hideProgress()
        }
    }

    override fun onBillingServiceDisconnected() {
        activity.utils.hideProgress()
        activity.findCachedViewById(ViewIds.rootView) as ConstraintLayout?
        activity.utils.showDialog(
            activity,
            activity.getString(R.string.st_disconnected)
        )
    }

    /**
     * Items must be ProductDetails. An id absent from productIds gets indexOf -1 and sorts before
     * all listed ids; with productIds [a, b], comparing "x" (-1) with "b" (1) puts "x" first.
     */
    class ProductOrderComparator<T>(private val activity: SubscriptionActivity) : Comparator<T> {
        override fun compare(first: T, second: T): Int {
            return activity.productIds.indexOf((first as ProductDetails).productId)
                .compareTo(
                    activity.productIds
                        .indexOf((second as ProductDetails).productId)
                )
        }
    }
}
