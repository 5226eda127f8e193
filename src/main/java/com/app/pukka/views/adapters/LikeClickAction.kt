/*
 * Handles gestures on a nearby-users cell: a like gesture sends a like and plays a short heart
 * animation, and a plain click reports the user to the fragment through onUserSelected. Both paths
 * read the user from adapter.users at the position captured at construction. Both call back into
 * the adapter's fragment, which must implement NearByAdapter.NearByListener. Likes are gated on
 * premium status, a position limit and ApplicationGlobal.remainingLikes, and clicks are debounced
 * through a shared timestamp.
 */
package com.app.pukka.views.adapters

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.app.pukka.R
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.views.activities.SubscriptionActivity
import com.app.pukka.views.utils.GestureClickListener

class LikeClickAction(private val position: Int, private val adapter: NearByAdapter, private val holder: NearByAdapter.GroupUserLikeViewHolder)
    : GestureClickListener() {
    override fun onLikeClicked() {
        // Non-premium users can like only positions 0 to 59; a like gesture at position 60 or
        // later does nothing.
        if (ApplicationGlobal.isPremiumUser || position < 60) {
            if (!adapter.users[position].isLiked) {
                // A premium user, or one with likes remaining, sends the like; anyone else is sent
                // to SubscriptionActivity.
                if (ApplicationGlobal.isPremiumUser || ApplicationGlobal.remainingLikes > 0) {
                    val pop =
                        AnimationUtils.loadAnimation(adapter.fragment.requireContext(), R.anim.anim_bounce_up)
                    holder.itemView.findViewById<ImageView>(R.id.ivLive).visibility = View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.ivLive).startAnimation(pop)
                    // Hides the heart again 700 ms later, after the bounce animation has had time
                    // to play.
                    Handler(Looper.getMainLooper()).postDelayed({
                        holder.itemView.findViewById<ImageView>(R.id.ivLive).visibility = View.GONE
                    }, 700)
                    (adapter.fragment as NearByAdapter.NearByListener).onLikeSent(adapter.users[position])
                    // The user is marked liked after the callback, so a second like gesture
                    // reaches the expiry-message branch instead of sending again.
                    adapter.users[position].isLiked = true

                } else {
                    val intent = Intent(adapter.fragment.requireContext(), SubscriptionActivity::class.java)
                    adapter.fragment.requireContext().startActivity(intent)
                }
            } else {
                adapter.messageHelper.value.showMessage(
                    adapter.fragment.requireContext().getString(R.string.st_like_expiry_message), true
                )
            }
        }
    }

    override fun onThrottledClick() {
        // the last click time is shared by all listeners
        val currentTime = SystemClock.elapsedRealtime();
        // Drops clicks within 500 ms of the last accepted one: a click at 1200 ms after one at
        // 1000 ms is ignored, while one at 1600 ms passes.
        if ((currentTime - androidx.compose.runtime.ClickDebounce.lastClickTime) < 500)
            return
        androidx.compose.runtime.ClickDebounce.lastClickTime = SystemClock.elapsedRealtime();
        with(adapter) {
            (fragment as NearByAdapter.NearByListener).onUserSelected(
                users[position]
            )
        }
    }
}
