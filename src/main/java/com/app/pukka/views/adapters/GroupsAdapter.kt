/*
 * Shows a paged list of group chats in a RecyclerView, with one extra footer row that asks the
 * host for more data. Binding a group row builds its image, name, time stamp, unread badge and
 * last-message preview from the Chat at that row. Binding the footer calls onLoadMore when loading
 * is false. Swiping a row reveals the delete_layout, whose open state swipeLayoutHelper tracks.
 * Taps on either layer, like footer loads, go back to the host through GroupsListener. The adapter
 * reads chats and loading but never changes them.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Chat
import com.app.pukka.repository.preferences.PreferenceStore
import com.app.pukka.utils.AppUtils
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.fragments.GroupsFragment
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.facebook.drawee.view.SimpleDraweeView
import java.sql.Time
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * The fragment passed in must also implement GroupsListener, because clicks and footer binds cast
 * host to it and throw ClassCastException otherwise.
 */
class GroupsAdapter(host: GroupsFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val host: Fragment = host
    /**
     * Backing list read by position; since the adapter never adds or removes items itself, whoever
     * changes it must also notify the adapter.
     */
    val chats: ArrayList<Chat> = arrayListOf()
    /**
     * Remembers which rows have their swipe layout open, keyed by conversationId, so a recycled
     * view does not show another chat's open state.
     */
    val swipeLayoutHelper = ViewBinderHelper()
    /**
     * When true, binding the footer only hides its spinner; when false, binding the footer starts
     * another load.
     */
    var loading: Boolean = false
    /**
     * Created on the first group-row bind, which needs host attached because requireContext throws
     * otherwise; getUserData() must then return non-null or the !! calls below throw.
     */
    val prefsManager by lazy {
        PreferenceStore(
            host.requireContext()
        )
    }
    /**
     * Same day pattern that createdAt is reduced to, so the two strings match only when the chat
     * was created on today's date.
     */
    val dateFormat by lazy { SimpleDateFormat("d MMM, yyyy") }

    /**
     * One row per chat plus the footer; with an empty list the only row is the footer at position
     * 0.
     */
    override fun getItemCount(): Int {
        return chats.size + 1
    }

    // 1: group row, 2: load-more footer
    override fun getItemViewType(position: Int): Int {
        return when {
            position == chats.size -> 2
            else -> 1
        }
    }

    /**
     * Reads each field through absoluteAdapterPosition rather than the position argument. The
     * unread check sets the badge visibility and all three text colours in both branches, so a
     * recycled row never keeps the previous chat's badge or colours.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (1 == getItemViewType(position)) {
            val groupHolder = holder as GroupViewHolder
            // The bind call is keyed by conversationId, so a chat's swipe state follows it to
            // whichever view shows it next.
            swipeLayoutHelper.bind(
                groupHolder.itemView.findViewById(ViewIds.swipeRevealLayout),
                chats[groupHolder.absoluteAdapterPosition].conversationId
            )
            groupHolder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvImage)
                .setImageURI(AppUtils.getImageUri(chats[groupHolder.absoluteAdapterPosition].groupImage))
            groupHolder.itemView.findViewById<TextView>(ViewIds.tvGroupName).text =
                chats.get(groupHolder.absoluteAdapterPosition).groupName
            val calendar = Calendar.getInstance()
            val chatDate = AppUtils.formatDate(chats[groupHolder.absoluteAdapterPosition].createdAt,"yyyy-MM-dd'T'HH:mm:ss","d MMM, yyyy")
            val currentDate = dateFormat.format(calendar.getTime())
            // Three time formats: created today and getTimeDifference above 1 shows HH:mm; created
            // today and at most 1 shows getRelativeTime; any other day shows dd/MM/yyyy.
            if (chatDate == currentDate) {
                // The current time is built from java.sql.Time hours and minutes without zero
                // padding, so 9:05 becomes "9:5", while the created time is padded HH:mm.
                // getTimeDifference receives both strings.
                val diff = AppUtils.getTimeDifference(
                    Time(System.currentTimeMillis()).hours.toString() + ":" + Time(System.currentTimeMillis()).minutes,
                    AppUtils.formatDate(chats[groupHolder.absoluteAdapterPosition].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm"))
                if (diff > 1){
                    groupHolder.itemView.findViewById<TextView>(ViewIds.tvGroupLastTime).text =
                       AppUtils.formatDate(chats[groupHolder.absoluteAdapterPosition].createdAt,"yyyy-MM-dd'T'HH:mm:ss","HH:mm")
                }else {
                    groupHolder.itemView.findViewById<TextView>(ViewIds.tvGroupLastTime).text =
                      AppUtils.getRelativeTime(chats[groupHolder.absoluteAdapterPosition].createdAt)
                }

            } else {
                groupHolder.itemView.findViewById<TextView>(ViewIds.tvGroupLastTime).text = AppUtils.formatDate(chats[groupHolder.absoluteAdapterPosition].createdAt, "yyyy-MM-dd'T'HH:mm:ss","dd/MM/yyyy")
            }

            // Zero unread hides the badge and uses the primary text colour; any other count shows
            // the number on the badge and turns the name, time and preview white.
            val unreadCount = chats[groupHolder.absoluteAdapterPosition].unreadMsgsCount
            if (unreadCount == 0) {
                groupHolder.itemView.findViewById<TextView>(ViewIds.ivUnreadCount).visibility = View.GONE
                groupHolder.itemView.findViewById<TextView>(ViewIds.tvLastMessage)
                    .setTextColor(ContextCompat.getColor(host.requireContext(), R.color.colorPrimaryText))
                groupHolder.itemView.findViewById<TextView>(ViewIds.tvGroupName).setTextColor(ContextCompat.getColor(host.requireActivity(),R.color.colorPrimaryText))
                groupHolder.itemView.findViewById<TextView>(ViewIds.tvGroupLastTime).setTextColor(ContextCompat.getColor(host.requireActivity(),R.color.colorPrimaryText))

            }
            else {
                groupHolder.itemView.findViewById<TextView>(ViewIds.ivUnreadCount).visibility = View.VISIBLE
                groupHolder.itemView.findViewById<TextView>(ViewIds.ivUnreadCount).text = chats[groupHolder.absoluteAdapterPosition].unreadMsgsCount.toString()
                groupHolder.itemView.findViewById<TextView>(ViewIds.tvLastMessage)
                    .setTextColor(ContextCompat.getColor(host.requireContext(), R.color.colorWhite))
                groupHolder.itemView.findViewById<TextView>(ViewIds.tvGroupName).setTextColor(ContextCompat.getColor(host.requireActivity(),R.color.colorWhite))
                groupHolder.itemView.findViewById<TextView>(ViewIds.tvGroupLastTime).setTextColor(ContextCompat.getColor(host.requireActivity(),R.color.colorWhite))
            }

            // A started conversation previews its last message; otherwise the preview says who
            // created the group.
            if (chats[groupHolder.absoluteAdapterPosition].isConversationStarted) {
                // Messages whose senderId matches the logged-in user's _id are prefixed with the
                // st_you string; others get the sender's displayName and ": ".
                if (prefsManager.getUserData()!!.user._id == chats[groupHolder.absoluteAdapterPosition].senderId) {
                    // Each message type picks a string. IMAGE_EXPIRY and VIDEO_EXPIRY reuse the
                    // image and video texts. For CALL, callType 0 means video and any other value
                    // means audio.
                    when (chats[groupHolder.absoluteAdapterPosition].messageType) {
                        "TEXT" -> {
                            groupHolder.itemView.findViewById<TextView>(ViewIds.tvLastMessage).text =
                                host.requireContext().getString(R.string.st_you)+chats[groupHolder.absoluteAdapterPosition].message
                        }
                        "IMAGE" -> {
                            groupHolder.itemView.findViewById<TextView>(ViewIds.tvLastMessage).text =
                                host.requireContext().getString(R.string.st_you)+ host.requireContext().getString(R.string.st_send_an_image)
                        }
                        "VIDEO" -> {
                            groupHolder.itemView.findViewById<TextView>(ViewIds.tvLastMessage).text =
                                host.requireContext().getString(R.string.st_you)+ host.requireContext().getString(R.string.st_send_an_video)
                        }
                        "GIPHY" -> {
                            groupHolder.itemView.findViewById<TextView>(ViewIds.tvLastMessage).text =
                                host.requireContext().getString(R.string.st_you)+ host.requireContext().getString(R.string.st_giphy)
                        }
                        "LOCATION" -> {
                            groupHolder.itemView.findViewById<TextView>(ViewIds.tvLastMessage).text =
                                host.requireContext().getString(R.string.st_you)+ host.requireContext().getString(R.string.st_send_an_location)
                        }
                        "CALL" -> {
                            if (chats[groupHolder.absoluteAdapterPosition].callType == 0) {
                                groupHolder.itemView.findViewById<TextView>(ViewIds.tvLastMessage).text =
                                    host.requireContext().getString(R.string.st_you)+ host.requireContext().getString(R.string.st_video_call)
                            }else {
                                groupHolder.itemView.findViewById<TextView>(ViewIds.tvLastMessage).text =
                                    host.requireContext().getString(R.string.st_you)+ host.requireContext().getString(R.string.st_audio_call)
                            }
                        }
                        "IMAGE_EXPIRY" -> {
                            groupHolder.itemView.findViewById<TextView>(ViewIds.tvLastMessage).text =
                                host.requireContext().getString(R.string.st_you)+ host.requireContext().getString(R.string.st_send_an_image)
                        }
                        "VIDEO_EXPIRY" -> {
                            groupHolder.itemView.findViewById<TextView>(ViewIds.tvLastMessage).text =
                                host.requireContext().getString(R.string.st_you)+ host.requireContext().getString(R.string.st_send_an_video)
                        }
                    }
                } else{
                    // Same type-to-string mapping as the branch above, with displayName plus ": "
                    // in place of st_you.
                    when (chats[groupHolder.absoluteAdapterPosition].messageType) {
                        "TEXT" -> {
                            groupHolder.itemView.findViewById<TextView>(ViewIds.tvLastMessage).text =
                                chats[groupHolder.absoluteAdapterPosition].displayName + ": " + chats[groupHolder.absoluteAdapterPosition].message
                        }
                        "IMAGE" -> {
                            groupHolder.itemView.findViewById<TextView>(ViewIds.tvLastMessage).text =
                                chats[groupHolder.absoluteAdapterPosition].displayName + ": "+ host.requireContext().getString(R.string.st_send_an_image)
                        }
                        "VIDEO" -> {
                            groupHolder.itemView.findViewById<TextView>(ViewIds.tvLastMessage).text =
                                chats[groupHolder.absoluteAdapterPosition].displayName + ": "+ host.requireContext().getString(R.string.st_send_an_video)
                        }
                        "GIPHY" -> {
                            groupHolder.itemView.findViewById<TextView>(ViewIds.tvLastMessage).text =
                                chats[groupHolder.absoluteAdapterPosition].displayName + ": "+ host.requireContext().getString(R.string.st_giphy)
                        }
                        "LOCATION" -> {
                            groupHolder.itemView.findViewById<TextView>(ViewIds.tvLastMessage).text =
                                chats[groupHolder.absoluteAdapterPosition].displayName + ": "+ host.requireContext().getString(R.string.st_send_an_location)
                        }
                        "CALL" -> {
                            if (chats[groupHolder.absoluteAdapterPosition].callType == 0) {
                                groupHolder.itemView.findViewById<TextView>(ViewIds.tvLastMessage).text =
                                    chats[groupHolder.absoluteAdapterPosition].displayName + ": "+ host.requireContext().getString(R.string.st_video_call)
                            }else {
                                groupHolder.itemView.findViewById<TextView>(ViewIds.tvLastMessage).text =
                                    chats[groupHolder.absoluteAdapterPosition].displayName + ": "+ host.requireContext().getString(R.string.st_audio_call)
                            }
                        }
                        "IMAGE_EXPIRY" -> {
                            groupHolder.itemView.findViewById<TextView>(ViewIds.tvLastMessage).text =
                                chats[groupHolder.absoluteAdapterPosition].displayName + ": " + host.requireContext().getString(R.string.st_send_an_image)
                        }
                        "VIDEO_EXPIRY" -> {
                            groupHolder.itemView.findViewById<TextView>(ViewIds.tvLastMessage).text =
                                chats[groupHolder.absoluteAdapterPosition].displayName + ": " + host.requireContext().getString(R.string.st_send_an_video)
                        }
                    }
                }
            } else {
                // The group's creator sees st_you_created_group; everyone else sees the admin's
                // displayName followed by st_created_group.
                if (prefsManager.getUserData()!!.user._id == chats[groupHolder.absoluteAdapterPosition].admin._id) {
                    groupHolder.itemView.findViewById<TextView>(ViewIds.tvLastMessage).text =
                        host.requireContext().getString(R.string.st_you_created_group)
                } else {
                    groupHolder.itemView.findViewById<TextView>(ViewIds.tvLastMessage).text =
                        chats[groupHolder.absoluteAdapterPosition].admin.displayName + " " + host.requireContext().getString(R.string.st_created_group)
                }
            }

            // Handlers read absoluteAdapterPosition when clicked, not at bind time, so they use
            // the row's position after later inserts or removals. A row being removed or redrawn
            // has no position, and a tap on it does nothing.
            groupHolder.itemView.findViewById<FrameLayout>(ViewIds.front_layout).setOnClickListener {
                if (groupHolder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                (host as GroupsAdapter.GroupsListener).onChatSelected(
                    chats[groupHolder.absoluteAdapterPosition]
                )

            }

            // Passes the host both the chat and the row's position as read at tap time.
            groupHolder.itemView.findViewById<FrameLayout>(ViewIds.delete_layout).setOnClickListener {
                if (groupHolder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                (host as GroupsAdapter.GroupsListener).onChatAction(
                    chats[groupHolder.absoluteAdapterPosition],
                    groupHolder.absoluteAdapterPosition
                )

            }
        } else {
            // Footer binding drives paging: with loading false it calls onLoadMore and shows the
            // spinner, so scrolling the footer into view requests the next page; with loading true
            // the spinner is hidden and nothing is requested.
            val loadMoreViewHolder = holder as LoadMoreViewHolder
            if(loading) {
                loadMoreViewHolder.itemView.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
            }else{
                (host as GroupsAdapter.GroupsListener).onLoadMore()
                loadMoreViewHolder.itemView.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
            }
        }
    }

    /**
     * viewType 1 gets the group row layout; any other value gets the load-more footer.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (1 == viewType) {
            GroupViewHolder(
                ViewInflater.inflate(
                    parent, R.layout.layout_groups
                )
            )
        } else {
            LoadMoreViewHolder(
                ViewInflater.inflate(
                    parent, R.layout.row_load_more
                )
            )
        }
    }

    /**
     * Holders carry no fields; every bind looks its views up with findViewById.
     */
    inner class LoadMoreViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Callbacks the host must implement: a tap on the front layer, a tap on the delete layer with
     * its position, and a request for the next page from the footer.
     */
    interface GroupsListener {
        fun onChatSelected(chat: Chat)
        fun onChatAction(chat: Chat, position: Int)
        fun onLoadMore()
    }
}
