/*
 * Runs one of several unrelated tasks selected by kind, with first, second and third cast to the
 * types that branch needs. Kind 0 releases a Surface. Kind 1 refreshes the subscription screen
 * from two lists of product details, and every other kind forwards its arguments to EglRenderer.c.
 * The casts happen when run() executes, not at construction, so mismatched arguments fail only
 * then.
 */
package androidx.camera.view

import android.view.Surface
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import com.android.billingclient.api.g
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.activities.SubscriptionActivity
import java.util.concurrent.CountDownLatch
import org.otwebrtc.EglRenderer

// Shared runnable; [kind] selects the task and the other properties are its arguments.
class TaskRunnable(
    val kind: Int,
    val first: Any,
    val second: Any,
    val third: Any
) : Runnable {

    override fun run() {
        // Every kind other than 0 and 1 takes the EglRenderer branch.
        when (kind) {
            // The surface is always released. surfaceReleaseFuture is cleared only if it still holds this future, so a
            // value set later is kept.
            0 -> {
                val implementation = first as TextureViewImplementation
                val surface = second as Surface
                val future = third as com.google.common.util.concurrent.a<*>
                surface.release()
                if (implementation.surfaceReleaseFuture === future) {
                    implementation.surfaceReleaseFuture = null
                }
            }
            1 -> {
                val activity = first as SubscriptionActivity
                // second feeds the plans adapter, and third is searched for the user's current
                // plan.
                val list = second as List<com.android.billingclient.api.g>
                val arrayList = third as ArrayList<com.android.billingclient.api.g>
                val requestCode = SubscriptionActivity.requestCode
                val value = activity.plansAdapter.value
                value.javaClass
                // The adapter's items are replaced wholesale rather than merged, then the adapter
                // is redrawn.
                value.items.clear()
                value.items.addAll(list)
                value.notifyDataSetChanged()
                // With two or more plans, index 1 is preselected and its offer token is the a of
                // the first element in its i list. With zero or one plan, selectedPlan and
                // selectedOfferToken keep their previous values.
                if (list.size > 1) {
                    activity.selectedPlan = list[1]
                    activity.selectedOfferToken = (
                        (list[1].i!![0] as g.d).a
                        )
                }
                // The premium or free layout is updated only when third is non-empty. An empty
                // list leaves the toolbar and panels as they were.
                if (!arrayList.isEmpty()) {
                    val userData = activity.viewModel().userData()
                    val user = userData?.user
                    // Premium users get the VIP title and premium panel, with the plan lists,
                    // bottom sheet and tab views hidden. Other users get the unlimited-access
                    // title, visible plans and bottom sheet, and a hidden premium panel.
                    if (user!!.isPremium) {
                        (activity.findCachedViewById(ViewIds.tvToolbarTitle) as TextView)
                            .setText(activity.getString(R.string.st_you_are_vip_member))
                        (activity.findCachedViewById(ViewIds.tvPremiumView) as ConstraintLayout).setVisibility(View.VISIBLE)
                        (activity.findCachedViewById(ViewIds.freeUserPlans) as NestedScrollView).setVisibility(View.GONE)
                        (activity.findCachedViewById(ViewIds.plansBottomSheet) as CoordinatorLayout).setVisibility(View.GONE)
                        (activity.findCachedViewById(ViewIds.tvPremium) as TextView).setVisibility(View.GONE)
                        (activity.findCachedViewById(ViewIds.tvFree) as TextView).setVisibility(View.GONE)
                        activity.findCachedViewById(ViewIds.viewMain)!!.setVisibility(View.GONE)
                        activity.findCachedViewById(ViewIds.viewPremium)!!.setVisibility(View.GONE)
                        activity.findCachedViewById(ViewIds.viewFree)!!.setVisibility(View.GONE)
                        val planAdapter = activity.planAdapter()
                        planAdapter.planType = 0
                        planAdapter.notifyDataSetChanged()
                        var currentPlan: g? = null
                        // This is a linear search for the first product whose c equals the user's
                        // subscriptionId. The user is re-read on every pass, and a null user
                        // yields a null id.
                        for (element in arrayList) {
                            val productId = element.c
                            val userData2 = activity.viewModel().userData()
                            val user2 = userData2?.user
                            val subscriptionId = if (user2 != null) user2.subscriptionId else null
                            if (productId == subscriptionId) {
                                currentPlan = element
                                break
                            }
                        }
                        // If nothing matched, the title, amount and info keep their previous text.
                        // Otherwise the amount is the first pricing entry of the first offer.
                        if (currentPlan != null) {
                            (activity.findCachedViewById(ViewIds.tvPlanTitle) as TextView)
                                .setText(currentPlan.f)
                            (activity.findCachedViewById(ViewIds.tvPlanAmount) as TextView).setText(
                                (
                                    ((currentPlan.i!![0] as g.d).b.a[0] as g.b)
                                        .a
                                    )
                            )
                            val requestCode2 = SubscriptionActivity.requestCode
                            val planId = currentPlan.c
                            // Only four specific product ids set the duration text. Any other id
                            // leaves tvInfo unchanged.
                            when {
                                planId == "pukka_monthly_id" -> (activity.findCachedViewById(ViewIds.tvInfo) as TextView).setText("Plan duration: 1 Month")
                                planId == "one_year_plan" -> (activity.findCachedViewById(ViewIds.tvInfo) as TextView).setText("Plan duration: 1 year")
                                planId == "pukka_three_months_id" -> (activity.findCachedViewById(ViewIds.tvInfo) as TextView).setText("Plan duration: 3 Months")
                                planId == "one_week_id" -> (activity.findCachedViewById(ViewIds.tvInfo) as TextView).setText("Plan duration: 1 Weak")
                            }
                        }
                    } else {
                        (activity.findCachedViewById(ViewIds.tvToolbarTitle) as TextView).setText(activity.getString(R.string.st_unlimited_access))
                        (activity.findCachedViewById(ViewIds.tvPremiumView) as ConstraintLayout).setVisibility(View.GONE)
                        (activity.findCachedViewById(ViewIds.freeUserPlans) as NestedScrollView).setVisibility(View.VISIBLE)
                        (activity.findCachedViewById(ViewIds.plansBottomSheet) as CoordinatorLayout).setVisibility(View.VISIBLE)
                    }
                }
            }
            else -> EglRenderer.c(
                first as EglRenderer,
                second as CountDownLatch,
                third as EglRenderer.FrameListener
            )
        }
    }
}
