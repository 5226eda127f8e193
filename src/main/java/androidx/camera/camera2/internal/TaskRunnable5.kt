/*
 * Runs one of several actions chosen by kind. These include plain forwards, fading out the virtual
 * gift image, refreshing the current story page, and handling a slow messaging intent. Every kind
 * not matched, whether 7 and above or negative, counts down a latch.
 */
package androidx.camera.camera2.internal

import android.animation.ObjectAnimator
import android.util.Log
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.app.pukka.ViewIds
import com.app.pukka.views.Stories.StoriesFragment
import com.app.pukka.views.activities.LiveStreamActivity
import com.app.pukka.views.activities.VirtualGiftFadeListener
import com.example.storie.customview.FixedViewPager
import com.example.storie.screen.StoriesPageCallback
import com.opentok.android.Session
import com.opentok.android.SubscriberKit
import java.util.concurrent.CountDownLatch

class TaskRunnable5(val kind: Int, val payload: Any): Runnable {
    override fun run() {
        when (kind) {
            0 -> (payload as v).q()

            1 -> (payload as androidx.emoji2.text.k.b).c()

            2 -> {
                val activity = payload as LiveStreamActivity
                val animFadeOut = ObjectAnimator.ofFloat(
                    activity.findCachedViewById(ViewIds.ivVirtualGift) as ImageView,
                    "alpha",
                    1.0f, 0.0f
                )
                // The fade lasts half of giftAnimationDuration, so 3000 gives a 1500 ms fade from
                // alpha 1 to 0. The listener is attached before start so it receives the
                // animation's events.
                animFadeOut.duration = activity.giftAnimationDuration / 2
                animFadeOut.addListener(VirtualGiftFadeListener(activity))

                animFadeOut.start()
            }

            3 -> {

                val storyCallback = payload as com.c2m.storyviewer.screen.a

                // The page is refreshed only when a equals b; otherwise the branch does nothing.
                if (storyCallback.a == storyCallback.b) {
                    val activity = (storyCallback as StoriesPageCallback).activity
                    val pagerAdapter = activity.pagerAdapter
                    val pager = activity.findCachedViewById(ViewIds.viewPager) as FixedViewPager
                    val position = activity.currentPosition
                    // finishUpdate runs in finally, so the adapter's update is closed even when
                    // instantiateItem or the cast throws.
                    val fragment = try {
                        pagerAdapter.instantiateItem(pager, position) as Fragment
                    } finally {
                        pagerAdapter.finishUpdate(pager)
                    }
                    (fragment as StoriesFragment).onCurrentPage()
                }
            }

            4 -> {
                val work = payload as com.google.firebase.messaging.j0.a
                Log.w("FirebaseMessaging",
                    "Service took too long to process intent: " + work.a.action + " App may get closed.")
                // work.b.d(null) is called right after the warning, without waiting for the
                // intent's processing to end.
                work.b.d(null)
            }

            5->{
                Session.c(payload as Session)
            }
            6-> {
                SubscriberKit.t(payload as SubscriberKit)
            }

            else -> {

                // Each run lowers the count by one, and waiters are released when it reaches zero.
                with((payload as CountDownLatch)) {
                    countDown()
                }
            }
        }
    }
}
