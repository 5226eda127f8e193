/*
 * Reacts to observed values for several screens, one `kind` per screen, and casts `owner` and the
 * value to the types that kind expects. A wrong owner or value type throws `ClassCastException`.
 * Kinds 0 to 9 each have a branch, and any other kind is handled as a payment flow result. The
 * branches send local broadcasts, start activities, update adapters, show errors or log events.
 */
package com.app.pukka.views.Stories

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.InstagramCodeResponseModel
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SessionData
import com.app.pukka.views.activities.BaseThemedActivity
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.activities.LiveStreamActivity
import com.app.pukka.views.dialgofragments.UserSearchDialogFragment
import com.app.pukka.views.dialgofragments.StreamViewersDialogFragment
import com.app.pukka.views.dialgofragments.SessionDialogFragment
import com.app.pukka.views.dialgofragments.StatusDialogFragment
import com.app.pukka.views.fragments.BackNavFragment
import com.app.pukka.views.fragments.EventsListFragment
import com.app.pukka.views.fragments.InstagramLoginFragment
import com.app.pukka.views.fragments.LoginSuccessFragment
import com.stripe.android.googlepaylauncher.GooglePayLauncher
import com.stripe.android.googlepaylauncher.GooglePayLauncherActivity
import com.stripe.android.view.PaymentFlowActivity

// Handles one of several observed values, selected by kind, for the given owner.
class ChangeObserver constructor(val kind: Int, val owner: Any?) :
    Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                run {
                    // Kind 0: the value only has to be a Boolean or null. The broadcast is built
                    // from the current story instead, and it sends the opposite of the user's
                    // present favourite flag; for example, a favourite user gives `favType` false.
                    val fragment = owner as StoriesFragment
                    t as Boolean?
                    val position = fragment.position
                    val favourite = fragment.currentStory().user.isFavourite
                    if (favourite) {
                        LocalBroadcastManager.getInstance(fragment.requireContext())
                            .sendBroadcast(Intent("story").putExtra("favType", false)
                            .putExtra("EXTRA_POSITION", position.value)
                            .putExtra("type", 1))
                    } else {
                        LocalBroadcastManager.getInstance(fragment.requireContext())
                            .sendBroadcast(Intent("story").putExtra("favType", true)
                            .putExtra("EXTRA_POSITION", position.value)
                            .putExtra("type", 1))
                    }
                }
            }
            1 -> {
                run {
                    // Kind 1: passes the Boolean, which may be null, to the dialog's status
                    // update.
                    val dialog = owner as StatusDialogFragment
                    t as Boolean?
                    StatusDialogFragment.updateStatus(dialog, t)
                }
            }
            2 -> {
                run {
                    // Kind 2: asks listeners to refresh groups, then closes the screen through the
                    // host activity. The dialog's context must be a `BaseThemedActivity`.
                    val dialog = owner as UserSearchDialogFragment
                    t as Boolean?
                    LocalBroadcastManager.getInstance(dialog.requireContext()).sendBroadcast(
                        Intent("groupsRefresh"))
                    (dialog.requireContext() as BaseThemedActivity).onBackPressed()
                }
            }
            3 -> {
                run {
                    val dialog = owner as SessionDialogFragment
                    val sessionData = t as SessionData
                    // Kind 3: opens the live stream with the session id and token and `startFrom`
                    // 1. The dialog is dismissed only after the activity is started from it.
                    val intent = Intent(dialog.requireContext(), LiveStreamActivity::class.java)
                    intent.putExtra("sessionId", sessionData.sessionId)
                    intent.putExtra("token", sessionData.token)
                    intent.putExtra("startFrom", 1)
                    dialog.startActivity(intent)
                    dialog.dismiss()
                }
            }
            4 -> {
                run {
                    val dialog = owner as StreamViewersDialogFragment
                    t as List<*>
                    // Kind 4: for example, 3 gifts give the text "3 " followed by the gifts
                    // string. The count is stored on the dialog, and the adapter's list is
                    // replaced and fully redrawn.
                    val giftsText = "${t.size} " + dialog.getString(R.string.st_gifts)
                    (dialog.findGiftView(ViewIds.tvGifts) as TextView).text = giftsText
                    dialog.giftCount = t.size
                    val adapter = dialog.adapter.value
                    adapter.items.clear()
                    adapter.items.addAll(t as Collection<Nothing>)
                    adapter.notifyDataSetChanged()
                }
            }
            5 -> {
                run {
                    val fragment = owner as BackNavFragment
                    // Kind 5: a null value passes null for both the resource id and the message.
                    t as RetrofitErrorMessage?
                    fragment.showError(
                        t?.errorResId,
                        t?.errorMessage,
                        false,
                        true
                    )
                }
            }
            6 -> {
                run {
                    val fragment = owner as EventsListFragment
                    // Kind 6 handles one page of events. An empty first page shows the no-data
                    // text and tagline, with the favourites placeholder only when `isFavourites`
                    // is set. A non-empty page hides both. An empty later page leaves them as they
                    // are.
                    t as List<*>
                    val eventListAdapter = fragment.adapter.value
                    if (t.isEmpty()) {
                        if (fragment.page == 0) {
                            (fragment.findEventView(ViewIds.tvNoData) as TextView).visibility =
                                View.VISIBLE
                            if (!fragment.isFavourites) {
                                (fragment.findEventView(ViewIds.tvNoDataTagline) as TextView).visibility =
                                    View.VISIBLE
                                (fragment.findEventView(ViewIds.tvNoData) as TextView)
                                    .setCompoundDrawablesWithIntrinsicBounds(0,
                                        R.drawable.ic_event_placeholder,
                                        0,
                                        0)
                            } else {
                                (fragment.findEventView(ViewIds.tvNoDataTagline) as TextView).visibility =
                                    View.VISIBLE
                                (fragment.findEventView(ViewIds.tvNoData) as TextView)
                                    .setCompoundDrawablesWithIntrinsicBounds(0,
                                        R.drawable.ic_fav_event_placeholder,
                                        0,
                                        0)
                            }
                        }
                    } else {
                        (fragment.findEventView(ViewIds.tvNoData) as TextView).visibility =
                            View.GONE
                        (fragment.findEventView(ViewIds.tvNoDataTagline) as TextView).visibility =
                            View.GONE
                    }
                    // Only the first page replaces the list; later pages append to it.
                    if (fragment.page == 0) {
                        eventListAdapter.events.clear()
                    }
                    eventListAdapter.events.addAll(t as Collection<Nothing>)
                    // After the add, `lastPosition` equals the new list size.
                    eventListAdapter.lastPosition = eventListAdapter.events.size
                    if (fragment.page == 0) {
                        eventListAdapter.notifyDataSetChanged()
                    } else if (t.isEmpty()) {
                        eventListAdapter.notifyDataSetChanged()
                    } else {
                        // Example: 10 events are shown and page 1 returns 4, so the size is 14 and
                        // the insert is reported at range 10, count 4.
                        eventListAdapter.notifyItemRangeInserted(eventListAdapter.lastPosition - t.size, t.size)
                    }
                    // A page of fewer than 10 marks the list as fully loaded. A page of exactly 10
                    // does not, so another page can still be loaded.
                    eventListAdapter.allLoaded = t.size < 10
                }
            }
            7 -> {
                run {
                    val fragment = owner as InstagramLoginFragment
                    // Kind 7: logs an Instagram login event with the response's `user_id`.
                    t as InstagramCodeResponseModel
                    fragment.eventTracker().logEvent("loginWithInstagram",
                        t.user_id,
                        "Instagram User",
                        "")
                }
            }
            8 -> {
                run {
                    val fragment = owner as LoginSuccessFragment
                    t as Boolean?
                    val intent = Intent(fragment.requireContext(), HomeActivity::class.java)
                    intent.putExtra("FROM", 1)
                    // Starts the home screen in a fresh task and clears the existing one, so back
                    // navigation cannot return to the login screens.
                    intent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    fragment.startActivity(intent)
                }
            }
            9 -> {
                run {
                    // Kind 9: the Google Pay result is passed along with the activity to the
                    // activity's static `v`.
                    val activity = owner as GooglePayLauncherActivity
                    t as GooglePayLauncher.Result
                    GooglePayLauncherActivity.v(activity, t)
                }
            }
            else -> {
                run {
                    // Every kind not matched above lands here, so the owner must then be a
                    // `PaymentFlowActivity`.
                    val activity = owner as PaymentFlowActivity
                    t as kotlin.o
                    PaymentFlowActivity.w(activity, t)
                }
            }
        }
    }
}
