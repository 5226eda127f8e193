/*
 * Applies each LiveData change to the screen that owns it, using the handler chosen by kind, which
 * is fixed at construction together with the target. The emitted value is cast differently for
 * each kind, so the kind, the target and the type of the observed data must all match, or the
 * first change throws. Kinds 0 to 7 act on app screens: ending a live stream, showing errors,
 * applying a filter, scheduling work on a list fragment, updating a chat message's likes, filling
 * the paged likes and rewards lists, and toggling a typing indicator. Kind 8 passes the target and
 * value to BaseSheetActivity.A, and every other kind passes them to AddPaymentMethodActivity.v.
 */
package com.app.pukka.views.activities

import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.camera.core.u2
import androidx.camera.core.v2
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.FilterData
import com.app.pukka.repository.models.Message
import com.app.pukka.repository.models.ReceivedGiftData
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.FeedViewModel
import com.app.pukka.viewmodels.LikesViewModel
import com.app.pukka.views.adapters.RewardsAdapter2
import com.app.pukka.views.dialgofragments.BaseDialogFragment
import com.app.pukka.views.dialgofragments.FilterDialogFragment
import com.app.pukka.views.fragments.BaseListFragment
import com.app.pukka.views.fragments.ChatFragment
import com.app.pukka.views.fragments.ChatFragment3
import com.app.pukka.views.fragments.LikeFilterState
import com.app.pukka.views.fragments.LikesFragment
import com.app.pukka.views.fragments.RewardsFragment2
import com.stripe.android.paymentsheet.ui.BaseSheetActivity
import com.stripe.android.view.AddPaymentMethodActivity
import java.text.DecimalFormat

// Shared LiveData observer; kind selects which handler runs on the captured target.
class ChangeObserver(val kind: Int, val target: Any) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when(kind) {
            0 -> {
                (target as LiveStreamActivity).apply {
                    // The value is ignored: every change sends the local liveStop broadcast with
                    // showLiveAlert set to true, then finishes the activity.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(
                        Intent(
                            "liveStop"
                        ).putExtra("showLiveAlert", true)
                    )
                    this.finish()
                }
            }
            1 -> {
                (target as BaseDialogFragment).run {
                    (t as BaseViewModel.ErrorData?)?.apply {
                        // A null error is skipped; otherwise its resource is shown as a toast,
                        // never as a dialog.
                        showMessage(errorResource = errorResource, showDialog = false, showToast = true)
                    }
                }

            }
            2 -> {
                (target as FilterDialogFragment).apply {
                    // The cast to non-null FilterData throws when the value is null.
                    applyFilter(data = t as FilterData)
                }
            }
            3 -> {
                (target as BaseListFragment).apply {
                    // When true, u2 is posted onto the swipe-refresh layout, and this is skipped
                    // if that view is not found. When false, v2 is posted after 50 ms on a Handler
                    // bound to the current thread's looper. A null value makes the Boolean cast
                    // throw.
                    if(t as Boolean) {
                        (findCachedViewById(ViewIds.swipeRefreshLayout) as SwipeRefreshLayout?)?.post(u2(3, this))
                    } else {
                        Handler().postDelayed(v2(3, this), 50)
                    }
                }
            }
            4 -> {
                (target as ChatFragment3).apply {
                    val message = t as Message?
                    val messageAdapter = adapter
                    val messages = messageAdapter.messages
                    // Messages are matched by _id, and a null message matches the first entry
                    // whose _id is null. The adapter position refreshed is index plus one, so a
                    // match at index 2 refreshes position 3, and no match gives -1 and refreshes
                    // position 0.
                    val index = messages.indexOfFirst { it._id == message?._id }
                    if (index != -1) {
                        messages[index].likedBy = message?.likedBy
                    }
                    messageAdapter.notifyItemChanged(index + 1)
                }
            }
            5 -> {
                (target as LikesFragment).apply {
                    val likesAdapter = adapter
                    val list = t as List<*>
                    // Page 0 replaces the list; later pages append to it.
                    if (currentPage == 0) likesAdapter.likes.clear()
                    @Suppress("UNCHECKED_CAST")
                    likesAdapter.likes.addAll(list as Collection<Nothing>)
                    likesAdapter.loadState.isLoaded = true
                    likesAdapter.notifyDataSetChanged()
                    // isLoading stays true only for a full page: PAGE_SIZE or more items keeps it
                    // true, and fewer sets it false.
                    likesAdapter.isLoading = !(list.size < LikesViewModel.PAGE_SIZE)
                    // Only this page is checked for emptiness, so an empty later page shows the
                    // tagline even though earlier likes stay listed; the tagline's wording follows
                    // LikeFilterState.recentLikes.
                    if (list.isEmpty()) {
                        (findCachedViewById(ViewIds.tvNoDataTagline) as TextView).visibility = View.VISIBLE
                        if (LikeFilterState.recentLikes)
                            (findCachedViewById(ViewIds.tvNoDataTagline) as TextView).text = getString(R.string.st_no_fav_like_tagline)
                        else
                            (findCachedViewById(ViewIds.tvNoDataTagline) as TextView).text = getString(R.string.st_no_like_tagline)
                    } else
                        (findCachedViewById(ViewIds.tvNoDataTagline) as TextView).visibility = View.GONE
                    (viewModel as FeedViewModel).onLikesLoaded()
                }
            }
            6 -> {
                (target as RewardsFragment2).apply {
                    (t as ReceivedGiftData).also { giftData ->
                        val rewardsAdapter = adapter
                        // recievedGifts must be non-null, or !! throws before the list is touched.
                        val receivedGifts = giftData.gifts.recievedGifts!!
                        if (page == 0) rewardsAdapter.rewards.clear()
                        rewardsAdapter.rewards.addAll(receivedGifts)
                        rewardsAdapter.notifyDataSetChanged()
                        // Pages here are fixed at 10: 10 gifts keeps isLoading true, and 7 sets it
                        // false.
                        rewardsAdapter.isLoading = !(receivedGifts.size < 10)
                        (findCachedViewById(ViewIds.tvCoinValue) as TextView).text =
                            DecimalFormat("#,###.##").format(giftData.gifts.totalGems) + " = $" + DecimalFormat("#,###.##").format(giftData.gifts.coinsAmount)
                        // The label just set reads, for example, "12,345 = $12.5" for 12345 gems
                        // and a coins amount of 12.5; both raw values are also kept on the
                        // fragment.
                        coinsValue = giftData.gifts.totalGems
                        totalAmount = giftData.gifts.coinsAmount
                        // Unlike the likes list, the empty tagline is updated only on page 0, so
                        // later pages leave it as it was.
                        if (page == 0) {
                            if (giftData.gifts.recievedGifts!!.isEmpty())
                                (findCachedViewById(ViewIds.tvNoDataTagline) as TextView).visibility = View.VISIBLE
                            else
                                (findCachedViewById(ViewIds.tvNoDataTagline) as TextView).visibility = View.GONE
                        }
                    }
                }
            }
            7 -> {
                (target as ChatFragment).apply {
                    // Non-premium users never see the indicator change, and for them the value is
                    // not even cast.
                    if (preferences.getUserData()?.user?.isPremium == true) {
                        if (t as Boolean)
                            (findCachedViewById(ViewIds.tvTyping) as TextView).visibility = View.VISIBLE
                        else
                            (findCachedViewById(ViewIds.tvTyping) as TextView).visibility = View.GONE
                    }
                }
            }
            8 -> {
                BaseSheetActivity.A(target as BaseSheetActivity, t as Boolean?)
            }
            else -> {
                AddPaymentMethodActivity.v(target as AddPaymentMethodActivity, t as kotlin.o?)
            }
        }
    }
}
