/*
 * Renders a paged chat list in a RecyclerView. Each Chat in chats becomes a swipeable row showing
 * the avatar, name, a last-message summary, the time, the distance and the unread state, and one
 * extra row after them acts as a load-more trigger. getItemCount and getItemViewType together
 * reserve the final position for that trigger, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills it. Binding the trigger row calls the host fragment's
 * onLoadMoreRequested through ChatListener unless isLoading is set, so that fragment must
 * implement ChatListener. The swipe state of each row is kept per conversation in one shared
 * ViewBinderHelper.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.models.Chat
import com.app.pukka.repository.models.NsfwImages
import com.app.pukka.utils.ActionClickListener
import com.app.pukka.utils.AppUtils
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.fragments.ChatFragment2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import de.hdodenhof.circleimageview.CircleImageView
import java.sql.Time
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class ChatsAdapter(fragment: ChatFragment2) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stored as a plain Fragment and cast to ChatListener only when the load-more row binds, so a
     * fragment lacking that interface fails with ClassCastException at that moment rather than at
     * construction.
     */
    val fragment: Fragment = fragment
    /**
     * Mutable list read by index on every bind; code that changes it must notify the adapter so
     * the item count and rows stay in step.
     */
    val chats = ArrayList<Chat>()
    /**
     * Remembers the open or closed state of each SwipeRevealLayout keyed by conversationId, so a
     * recycled row does not show another conversation's swipe state.
     */
    private val viewBinder = ViewBinderHelper()
    /**
     * When true, the load-more row hides its spinner and asks for nothing; when false, binding
     * that row requests another page.
     */
    var isLoading: Boolean = false
    /**
     * Lazy, so the formatter is built on the first bind only; its pattern matches the target
     * pattern used for the message date, which lets the two strings be compared for equality.
     */
    private val dateFormat: Lazy<SimpleDateFormat> = lazy { SimpleDateFormat("d MMM, yyyy", Locale.ENGLISH) }

    override fun getItemCount(): Int {
        // One slot more than chats for the trailing load-more row: 3 chats give 4 items with
        // position 3 as the loader, and an empty list still gives 1 item, so the loader binds and
        // asks for data.
        return chats.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Only the position equal to chats.size is the loader; every earlier position is a chat.
        return if (position == chats.size) LoadMoreViewHolder.TYPE_LOAD else ChatViewHolder.TYPE_CHAT
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (ChatViewHolder.TYPE_CHAT == getItemViewType(position)) {
            with(holder as ChatViewHolder) {
                val swipeRevealLayout = itemView.findViewById<SwipeRevealLayout>(R.id.swipeRevealLayout)
                // Binding by conversationId restores that conversation's swipe position onto this
                // recycled layout.
                viewBinder.bind(swipeRevealLayout, chats[absoluteAdapterPosition].conversationId)

                // Loads the avatar at 60% of the target view size via sizeMultiplier, caching both
                // source and transformed images on disk, and shows a round placeholder until it
                // arrives.
                Glide.with(fragment).load(
                    AppUtils.getImageUrl(
                        chats[absoluteAdapterPosition].image
                    )
                ).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .sizeMultiplier(0.6f)
                    .placeholder(R.drawable.ic_image_round_placeholder)
                    .into(itemView.findViewById<CircleImageView>(R.id.sdvUserImage))
                itemView.findViewById<TextView>(R.id.tvUserName).text = chats[absoluteAdapterPosition].receiverName
                // Picks the NSFW entry whose name equals the chat's image, and falls back to a
                // default NsfwImages when none matches or nsfwImages is null; the overlay
                // visibility then follows isNsfw.
                var nsfwImage =
                    chats[absoluteAdapterPosition].nsfwImages?.firstOrNull { it.name == chats[absoluteAdapterPosition].image }
                if (null == nsfwImage)
                    nsfwImage = NsfwImages()
                if (!nsfwImage.isNsfw)
                    itemView.findViewById<ImageView>(R.id.nsfw).visibility = View.GONE
                else
                    itemView.findViewById<ImageView>(R.id.nsfw).visibility = View.VISIBLE
                // Today's date and the message date are both rendered in the d MMM, yyyy pattern,
                // so string equality tells whether the message was created today.
                val calendar = Calendar.getInstance()
                val date = AppUtils.convertDate(
                    chats[absoluteAdapterPosition].createdAt,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "d MMM, yyyy"
                )
                val currentDate = dateFormat.value.format(calendar.time)
                itemView.findViewById<TextView>(R.id.tvTime).text =
                    if (date == currentDate) {
                        // For today's messages, the current time is built unpadded from the Time
                        // hours and minutes (9:05 becomes "9:5") and compared with the message's
                        // HH:mm; a difference above 1 shows the clock time, otherwise getTimeAgo's
                        // relative text is shown.
                        if (AppUtils.getTimeDifference(
                                "${Time(System.currentTimeMillis()).hours}"
                                        + ":" + Time(System.currentTimeMillis()).minutes,
                                AppUtils.convertDate(
                                    chats[absoluteAdapterPosition].createdAt,
                                    "yyyy-MM-dd'T'HH:mm:ss",
                                    "HH:mm"
                                )
                            ) > 1
                        ) AppUtils.convertDate(
                            chats[absoluteAdapterPosition].createdAt,
                            "yyyy-MM-dd'T'HH:mm:ss",
                            "HH:mm"
                        ) else
                            AppUtils.getTimeAgo(chats[absoluteAdapterPosition].createdAt)
                    } else {
                        // Messages from other days show a zero-padded day/month/year date instead
                        // of a time.
                        AppUtils.convertDate(
                            chats[absoluteAdapterPosition].createdAt,
                            "yyyy-MM-dd'T'HH:mm:ss",
                            "dd/MM/yyyy"
                        )
                    }
                // Chooses the summary line from messageType: IMAGE_EXPIRY and IMAGE share the
                // image text, STORY_TEXT and STORY_GIF share the story-reply text, and any
                // unlisted type gets the same video text as VIDEO_EXPIRY.
                when (chats[absoluteAdapterPosition].messageType) {
                    "IMAGE_EXPIRY" -> itemView.findViewById<TextView>(R.id.tvMsg).text =
                        fragment.getString(R.string.st_send_an_image)
                    "VIDEO_EXPIRY" -> itemView.findViewById<TextView>(R.id.tvMsg).text =
                        fragment.getString(R.string.st_send_an_video)
                    "TEXT" -> itemView.findViewById<TextView>(R.id.tvMsg).text =
                        chats[absoluteAdapterPosition].message
                    "IMAGE" -> itemView.findViewById<TextView>(R.id.tvMsg).text =
                        fragment.getString(R.string.st_send_an_image)
                    "GIFT" -> itemView.findViewById<TextView>(R.id.tvMsg).text =
                        "${chats[absoluteAdapterPosition].giftId.name} ${fragment.getString(R.string.st_gift)}"
                    "STORY_TEXT" -> itemView.findViewById<TextView>(R.id.tvMsg).text =
                        fragment.getString(R.string.st_replied_on_your_story)
                    "STORY_GIF" -> itemView.findViewById<TextView>(R.id.tvMsg).text =
                        fragment.getString(R.string.st_replied_on_your_story)
                    "GIPHY" -> itemView.findViewById<TextView>(R.id.tvMsg).text =
                        fragment.getString(R.string.st_giphy)
                    "LOCATION" -> itemView.findViewById<TextView>(R.id.tvMsg).text =
                        fragment.getString(R.string.st_send_an_location)
                    "CALL" -> {
                        // callType 0 is labelled a video call; every other value is labelled an
                        // audio call.
                        if (chats[absoluteAdapterPosition].callType == 0)
                            itemView.findViewById<TextView>(R.id.tvMsg).text =
                                fragment.getString(R.string.st_video_call)
                        else
                            itemView.findViewById<TextView>(R.id.tvMsg).text =
                                fragment.getString(R.string.st_audio_call)
                    }
                    else -> itemView.findViewById<TextView>(R.id.tvMsg).text =
                        fragment.getString(R.string.st_send_an_video)
                }
                // distance is truncated with toInt before formatting, so 3.8 shows as 3 followed
                // by the miles string; the default DecimalFormat also groups thousands, so 1234
                // becomes 1,234 in an English locale.
                val distanceFormat = DecimalFormat()
                distanceFormat.setMaximumFractionDigits(2)
                itemView.findViewById<TextView>(R.id.tvDistance).text = "${
                    distanceFormat.format(chats[absoluteAdapterPosition].distance.toInt())
                }${fragment.getString(R.string.miles)}"

                // Both branches set every colour, visibility and tint because rows are recycled
                // and would otherwise keep the previous chat's read or unread styling.
                if (chats[absoluteAdapterPosition].unreadMsgsCount == 0) {
                    itemView.findViewById<TextView>(R.id.ivCount).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvMsg).setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.colorPrimaryText
                        )
                    )
                    androidx.camera.camera2.internal.compat.quirk.b.setTextColor(
                        fragment, R.color.colorPrimaryText, itemView.findViewById<TextView>(R.id.tvUserName)
                    )
                    androidx.camera.camera2.internal.compat.quirk.b.setTextColor(
                        fragment, R.color.colorPrimaryText, itemView.findViewById<TextView>(R.id.tvTime)
                    )
                    androidx.camera.camera2.internal.compat.quirk.b.setTextColor(
                        fragment, R.color.colorPrimaryText, itemView.findViewById<TextView>(R.id.tvDistance)
                    )
                    itemView.findViewById<TextView>(R.id.tvDistance)
                        .setCompoundDrawableTintList(
                            ContextCompat.getColorStateList(
                                fragment.requireContext(),
                                R.color.colorPrimaryText
                            )
                        )
                } else {
                    // Unread rows show the count in the badge (5 unread shows 5) and switch the
                    // message text and the distance icon tint to white.
                    itemView.findViewById<TextView>(R.id.ivCount).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.ivCount).text =
                        chats[absoluteAdapterPosition].unreadMsgsCount.toString()
                    itemView.findViewById<TextView>(R.id.tvMsg).setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.colorWhite
                        )
                    )
                    androidx.camera.camera2.internal.compat.quirk.b.setTextColor(
                        fragment, R.color.colorWhite, itemView.findViewById<TextView>(R.id.tvUserName)
                    )
                    androidx.camera.camera2.internal.compat.quirk.b.setTextColor(
                        fragment, R.color.white, itemView.findViewById<TextView>(R.id.tvTime)
                    )
                    androidx.camera.camera2.internal.compat.quirk.b.setTextColor(
                        fragment, R.color.white, itemView.findViewById<TextView>(R.id.tvDistance)
                    )
                    itemView.findViewById<TextView>(R.id.tvDistance)
                        .setCompoundDrawableTintList(
                            ContextCompat.getColorStateList(
                                fragment.requireContext(),
                                R.color.white
                            )
                        )
                }
                // The online and favourite indicators are set in both branches for the same
                // recycling reason.
                if (chats[absoluteAdapterPosition].online)
                    itemView.findViewById<ImageView>(R.id.ivOnline).visibility =
                        View.VISIBLE
                else
                    itemView.findViewById<ImageView>(R.id.ivOnline).visibility =
                        View.GONE
                if (chats[absoluteAdapterPosition].isFavourite)
                    itemView.findViewById<ImageView>(R.id.ivFav).visibility =
                        View.VISIBLE
                else
                    itemView.findViewById<ImageView>(R.id.ivFav).visibility =
                        View.GONE
                // The front of the row and the revealed delete area each get a listener that holds
                // this adapter and this holder, told apart by the numeric argument.
                itemView.findViewById<FrameLayout>(R.id.front_layout)
                    .setOnClickListener(ActionClickListener(1, this@ChatsAdapter, this))
                itemView.findViewById<FrameLayout>(R.id.delete_layout)
                    .setOnClickListener(AdapterClickListener(this@ChatsAdapter, this, 0))
            }
        } else {
            with(holder as LoadMoreViewHolder) {
                // While a page is loading, the spinner is hidden and nothing is requested;
                // otherwise each bind of this row requests the next page and shows the spinner.
                if (isLoading) {
                    itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                } else {
                    (fragment as ChatListener).onLoadMoreRequested()
                    itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than TYPE_CHAT gets the load-more layout.
        return if (ChatViewHolder.TYPE_CHAT == viewType)
            ChatViewHolder(ViewInflater.inflate(parent, R.layout.layout_chats))
        else
            LoadMoreViewHolder(
                ViewInflater.inflate(parent, R.layout.row_load_more)
            )
    }

    /**
     * Callbacks the host fragment provides; within this class only onLoadMoreRequested is called.
     */
    interface ChatListener {
        fun onLoadMoreRequested()
        fun onChatDeleted(chat: Chat, position: Int)
        fun onChatSelected(chat: Chat)
    }

    class ChatViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            /**
             * The two view type constants are distinct so getItemViewType can tell the two kinds
             * of row apart.
             */
            const val TYPE_CHAT = 0x01
        }
    }

    class LoadMoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val TYPE_LOAD = 0x02
        }
    }
}
