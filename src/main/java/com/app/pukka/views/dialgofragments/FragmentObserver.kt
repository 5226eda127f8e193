/*
 * A single LiveData Observer whose integer observerType picks both the concrete class the owner is
 * cast to and the kind of value it expects. Each branch acts on its owner: it dismisses or
 * finishes screens, fills adapters or form fields from the emitted model, or hands an ended call
 * off to a new activity. Owner and value are typed Any, so a wrong pairing of type, owner and
 * value shows up only at runtime as a ClassCastException. Any number without its own branch is
 * routed to BaseSheetActivity.v with the value as a nullable Boolean.
 */
package com.app.pukka.views.dialgofragments

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.models.DataCall
import com.app.pukka.repository.models.EventDetail
import com.app.pukka.repository.models.GroupChatData
import com.app.pukka.utils.AppUtils
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.utils.ConnectionManager
import com.app.pukka.viewmodels.FeedViewModel
import com.app.pukka.views.activities.BaseThemedActivity
import com.app.pukka.views.activities.OpenTalkActivity
import com.app.pukka.views.fragments.CallEndFragment
import com.app.pukka.views.fragments.ChatFragment
import com.app.pukka.views.fragments.ChatFragment3
import com.app.pukka.views.fragments.EventCreateFragment
import com.puk.service.CallService
import com.stripe.android.paymentsheet.ui.BaseSheetActivity

/**
 * One instance serves one owner and one branch for its whole life. The type number must match the
 * owner class passed in.
 */
class FragmentObserver(
    private val observerType: Int, private val owner: Any
) :
    Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (observerType) {
            // The value is ignored here. The "story" broadcast with type 1 goes out before the
            // host activity finishes and the dialog is dismissed.
            0 -> (owner as DeleteStoryDialogFragment).apply {
                LocalBroadcastManager.getInstance(requireContext())
                    .sendBroadcast(Intent("story").putExtra("type", 1))
                (requireContext() as BaseThemedActivity).finish()
                dismiss()
            }
            1 -> (owner as StreamInviteDialogFragment).apply {
                // liveDataInvitedUsers holds the adapter. Its items are cleared and refilled, so
                // the list is replaced, not appended.
                val adapter = liveDataInvitedUsers.value
                adapter.items.clear()
                // The cast to List<Nothing> is unchecked, so the element types are not verified
                // here.
                adapter.items.addAll(value as List<Nothing>)
                adapter.notifyDataSetChanged()
            }
            2 -> (owner as ActionDialogFragment).apply {
                dismiss()
            }
            3 -> (owner as EventCreateFragment).apply {
                // After this cast, value is smart-cast to EventDetail for the rest of the branch.
                value as EventDetail
                (findCachedViewById(R.id.etYourName) as EditText).setText(value.getEvent().getName())
                (findCachedViewById(R.id.tvLimitEventTitle) as TextView).text = value.getEvent().getName().length.toString() + "/18"
                (findCachedViewById(R.id.etContactEmail) as EditText).setText(value.getEvent().getEmail())
                (findCachedViewById(R.id.etNumber) as EditText).setText(value.getEvent().getPhoneNo())
                (findCachedViewById(R.id.etEventTitle) as EditText).setText(value.getEvent().getTitle())
                (findCachedViewById(R.id.etEventDisc) as EditText).setText(value.getEvent().getDescription())
                (findCachedViewById(R.id.tvLimitAboutMe) as TextView).text = value.getEvent().getDescription().length.toString() + "/1000"
                (findCachedViewById(R.id.etEventCity) as EditText).setText(value.getEvent().getCity())
                (findCachedViewById(R.id.etVenueName) as EditText).setText(value.getEvent().getVenue())
                (findCachedViewById(R.id.etFullAddress) as EditText).setText(value.getEvent().getAddress().getStreet())
                // Missing coordinates fall back to 0.0 for both values. The point is GeoJSON:
                // [longitude, latitude].
                latitude = value.getEvent().getAddress().getLoc().getCoordinates()?.get(1) ?: 0.0
                // With coordinates [-0.12, 51.5], latitude becomes 51.5 and longitude -0.12.
                longitude = value.getEvent().getAddress().getLoc().getCoordinates()?.get(0) ?: 0.0
                (findCachedViewById(R.id.etStartDate) as EditText).setText(
                    AppUtils.convertServerDateFormat(
                        value.getEvent().getStartDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"
                    )
                )
                // The date and time fields show reformatted text (dd/MM/yyyy or HH:mm). The raw
                // server strings are kept in the *Get fields for later use.
                startDateGet =value.getEvent().getStartDate();
                (findCachedViewById(R.id.etEndDate) as EditText).setText(AppUtils.convertServerDateFormat(
                    value.getEvent().getEndDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"
                ))
                endDateGet = value.getEvent().getEndDate()
                (findCachedViewById(R.id.etStartTime) as EditText).setText(AppUtils.convertServerDateFormat(
                    value.getEvent().getStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "HH:mm"
                ))
                startTimeGet = value.getEvent().getStartTime()
                (findCachedViewById(R.id.etEndTime) as EditText).setText(AppUtils.convertServerDateFormat(
                    value.getEvent().getEndTime(), "yyyy-MM-dd'T'HH:mm:ss", "HH:mm"
                ))
                endTimeGet = value.getEvent().getEndTime()
                (findCachedViewById(R.id.etEventWevSite) as EditText).setText(value.getEvent().getWebsiteLink())
                (findCachedViewById(R.id.etInstaPageLink) as EditText).setText(value.getEvent().getInstaLink())
                // Images are appended to whatever imgList already holds before rvMultipleImages
                // runs.
                value.getEvent().getImages()?.let { imgList.addAll(it) }
                rvMultipleImages()

            }
            4 -> (owner as ChatFragment3).apply {
                value as GroupChatData
                // mRequestType is passed as the offset. Only when it is 0 does the feed timer
                // start.
                getMessageAdapter().updateMessages(messageList = value.getMessages(), currentOffset = mRequestType)
                // The shared pagination flag is taken from value.isLiked().
                ChatFragment3.paginationIsEnabled = value.isLiked()
                (findCachedViewById(R.id.recyclerView) as RecyclerView).scrollToPosition(value.getMessages()?.size?:0)
                if (mRequestType==0){
                    (viewModelV2.value as FeedViewModel).startTimer()
                }
            }
            // Hands the call off to OpenTalkActivity with startFrom 3, with the user called ("userId",
            // "name", "image") so that call too can be called again. The activity starts before
            // the connection and CallService are torn down and before the host finishes.
            5 -> (owner as CallEndFragment).apply {
                value as DataCall
                val intent = Intent(requireContext(), OpenTalkActivity::class.java)
                intent.putExtra("startFrom", 3)
                intent.putExtra("sessionId", value.getSessionId())
                intent.putExtra("token", value.getToken())
                intent.putExtra("eventType", value.getCallType())
                intent.putExtra("isFromNotification", true)
                // putExtras runs after the explicit extras, so any fragment argument with the same
                // key replaces them.
                intent.putExtras(requireArguments())
                startActivity(intent)
                // The connection is destroyed and CallService is stopped through the application
                // context, and only then does the host activity finish.
                ConnectionManager.getInstance(requireContext())?.destroy()
                ApplicationGlobal.appContext!!.stopService(Intent(requireContext(), CallService::class.java))
                (requireContext() as BaseThemedActivity).finish()
            }
            6 -> (owner as ChatFragment).apply {
                value as GroupChatData
                val chat = getChat()
                // The double-bang operator throws if no global conversationId has been set.
                chat.conversationId = ApplicationGlobal.conversationId!!
                ChatFragment.paginationIsEnabled = value.isLiked()
                // This passes the same messages and mRequestType as branch 4, but under the
                // parameter names list and page.
                getMessageAdapter().updateMessages(list = value.getMessages(), page = mRequestType)
                (findCachedViewById(R.id.recyclerView) as RecyclerView).scrollToPosition(value.getMessages()?.size?:0)
                if (mRequestType==0){
                    (viewModelV2.value as FeedViewModel).startTimer()
                }
            }
        else -> BaseSheetActivity.v(owner as BaseSheetActivity, value as Boolean?)
        }
    }
}
