/*
 * Routes callbacks from several interfaces to one stored target, which each method casts to the
 * type it needs, so an instance only works through the interface that matches its target. The
 * release future hands its completer to a task on the camera's executor. The signal listener maps
 * stream signal names to updates of a LiveStreamActivity: join dialogs, publishing, comment list
 * entries, viewer counts and a gift animation. Keyboard visibility changes are forwarded to a
 * ChatFragment's view model.
 */
package androidx.camera.camera2.internal

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.SendStreamCommentRequestModel
import com.app.pukka.views.activities.LiveStreamActivity
import com.app.pukka.views.dialgofragments.JoinStreamDialogFragment
import com.app.pukka.views.fragments.ChatFragment
import com.opentok.android.Connection
import com.opentok.android.Session

/** Shared listener whose behaviour depends on the type of [target]. */
class CallbackSet5(@JvmField val target: Any?) : androidx.concurrent.futures.b.c<Void>, Session.SignalListener,
    com.mukesh.b, net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener,
    com.google.android.datatransport.runtime.synchronization.b.a<Any?> {

    /**
     * The completer is completed later by the task run on c_3, not here. Each call takes the
     * current value of L and increments it, so two calls return labels with consecutive request
     * numbers.
     */
    override fun e(completer: androidx.concurrent.futures.b.a<Void>): Any {
        val camera = target as i0
        camera.c_3.execute(TaskRunnable9(1, camera, completer))
        return "Release[request=" + camera.L.getAndIncrement() + "]"
    }

    override fun c(): Any? {
        return (target as com.google.android.datatransport.runtime.scheduling.persistence.d).k()
    }

    override fun onSignalReceived(
        session: Session?,
        signalType: String?,
        signalData: String?,
        connection: Connection?,
    ) {
        val liveStreamActivity = target as LiveStreamActivity
        // A null signalType returns without doing anything, and a type that matches no branch
        // below is ignored.
        when (signalType ?: return) {
            "inviteSendForStream" -> {
                // The dialog opens only when the go-live label, trimmed, reads exactly the join
                // string, so an invitation is ignored while the label shows any other text.
                if ((liveStreamActivity.findCachedViewById(ViewIds.tvGoLive) as TextView).text.toString().trim() ==
                    liveStreamActivity.getString(R.string.st_join)
                ) {
                    val sessionId = liveStreamActivity.sessionId
                    val userName = liveStreamActivity.currentUser.displayName
                    val dialog = JoinStreamDialogFragment()
                    val bundle = Bundle()
                    bundle.putString("sessionId", sessionId)
                    bundle.putString("userName", userName)
                    dialog.arguments = bundle
                    dialog.show(liveStreamActivity.supportFragmentManager, "")
                }
            }
            "AcceptRequest" -> {
                liveStreamActivity.preparePublisher()
                // session!! throws NullPointerException if the listener is called with no session.
                session!!.publish(liveStreamActivity.publisher)
                (liveStreamActivity.findCachedViewById(ViewIds.tvGoLive) as TextView).text =
                    liveStreamActivity.getString(R.string.st_leave)
            }
            "JoinRequest" -> {
                // A join request adds an entry that carries only its type, and the list then
                // scrolls to the last position, itemCount - 1.
                liveStreamActivity.getCommentsAdapter().addItem(SendStreamCommentRequestModel(type = "JoinRequest"))
                (liveStreamActivity.findCachedViewById(ViewIds.rvComments) as RecyclerView).
                scrollToPosition((liveStreamActivity.findCachedViewById(ViewIds.rvComments) as RecyclerView).
                    adapter!!.itemCount - 1)
            }
            "JoinStream" -> {
                val model = com.google.gson.Gson().fromJson(signalData.toString(),
                    SendStreamCommentRequestModel::class.java)
                // Negative counts are ignored, so both viewer labels and viewerCount keep their
                // old values. A count of 0 is still shown.
                if (model.count >= 0) {
                    (liveStreamActivity.findCachedViewById(ViewIds.tvSubscriberViewers) as TextView).
                    text = model.count.toString()
                    (liveStreamActivity.findCachedViewById(ViewIds.tvViewers) as TextView).
                    text = model.count.toString()
                    liveStreamActivity.viewerCount = model.count.toString()
                }
            }
            "LeaveStream" -> {
                val model = com.google.gson.Gson().fromJson(signalData.toString(),
                    SendStreamCommentRequestModel::class.java)
                // The count is written as sent, not added to the current value, by the same rule
                // as JoinStream.
                if (model.count >= 0) {
                    (liveStreamActivity.findCachedViewById(ViewIds.tvSubscriberViewers) as TextView).
                    text = model.count.toString()
                    (liveStreamActivity.findCachedViewById(ViewIds.tvViewers) as TextView).
                    text =  model.count.toString()
                    liveStreamActivity.viewerCount = model.count.toString()
                }
            }
            "sendComment" -> {
                val model = com.google.gson.Gson().fromJson(signalData.toString(),
                    SendStreamCommentRequestModel::class.java)
                liveStreamActivity.getCommentsAdapter().addItem(model)
                (liveStreamActivity.findCachedViewById(ViewIds.rvComments) as RecyclerView).
                    scrollToPosition((liveStreamActivity.findCachedViewById(ViewIds.rvComments) as RecyclerView).
                        adapter!!.itemCount - 1)
            }
            "StopStream" -> {
                // The stop is reported through the view model first, and only then does the
                // activity handle the stopped stream itself.
                liveStreamActivity.getViewModel().stopStream(liveStreamActivity.sessionId)
                liveStreamActivity.handleStreamStopped()
            }
            "sendGift" -> {
                val model = com.google.gson.Gson().fromJson(signalData.toString(),
                    SendStreamCommentRequestModel::class.java)
                // The type is overwritten with the signal name, sendGift, whatever the JSON held,
                // before the entry reaches the adapter.
                model.type = signalType
                liveStreamActivity.getCommentsAdapter().addItem(model)
                (liveStreamActivity.findCachedViewById(ViewIds.rvComments) as RecyclerView).
                scrollToPosition((liveStreamActivity.findCachedViewById(ViewIds.rvComments) as RecyclerView).
                adapter!!.itemCount - 1)
                (liveStreamActivity.findCachedViewById(ViewIds.tvSubscriberGifts) as TextView).
                text = model.data.giftCounts.toString()
                (liveStreamActivity.findCachedViewById(ViewIds.tvGifts) as TextView).
                text = model.data.giftCounts.toString()
                val data = model.data
                (liveStreamActivity.findCachedViewById(ViewIds.ivVirtualGift) as ImageView).
                visibility = View.VISIBLE
                val requestManager = com.bumptech.glide.Glide.with(liveStreamActivity)
                val giftImage: Int?
                if (data.customCoins != 0) {
                    giftImage = R.drawable.ic_coin
                } else {
                    giftImage = liveStreamActivity.getCommentsAdapter().getGiftDrawable(data.giftDetail.imageName)
                }
                requestManager.asDrawable().load(giftImage).override(150, 150).error(R.drawable.ic_gifts).
                into(liveStreamActivity.findCachedViewById(ViewIds.ivVirtualGift) as ImageView)
                val anim = ObjectAnimator.ofFloat(liveStreamActivity.
                findCachedViewById(ViewIds.ivVirtualGift) as ImageView, "alpha", 0f, 1f)
                // The fade-in takes half of giftAnimationDuration, and the follow-up task is
                // posted with the same delay, so it runs when the fade ends. For 2000, the fade
                // lasts 1000 and the task runs after 1000.
                val fadeDuration = liveStreamActivity.giftAnimationDuration / 2
                anim.duration = fadeDuration
                val set = AnimatorSet()
                set.play(anim)
                set.start()
                liveStreamActivity.handler.postDelayed(TaskRunnable5(2, liveStreamActivity), fadeDuration)
            }
        }
    }

    override fun onVisibilityChanged(isOpen: Boolean) {
        // The cast sits outside the try, so a wrong target type still throws. Only exceptions from
        // the view model call are printed and swallowed.
        val chatFragment = target as ChatFragment
        try {
            chatFragment.getChatViewModel().setKeyboardOpen(isOpen)
        } catch (e: Exception) {
            println(e)
        }
    }
}
