/*
 * Feeds a chat RecyclerView from one in-memory list of Message objects, plus one extra row at
 * adapter position 0 that drives paging, so every message sits at adapter position index + 1.
 * updateMessages is the only method here that adds, replaces or removes list entries: it prepends
 * pages of history, appends new messages and swaps a pending own message for its confirmed copy,
 * then sends the matching notify call. getItemViewType maps each message's type and sentByMe flag
 * to a row kind, onCreateViewHolder inflates the layout for that kind, and onBindViewHolder fills
 * it either inline or through the holder's bind method. Taps, long presses and likes in the rows
 * are handed to the owning ChatFragment3, and whether selectedIds is empty decides if a tap
 * toggles selection or opens content.
 */
package com.app.pukka.views.adapters

import android.annotation.SuppressLint
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.models.Message
import com.app.pukka.repository.models.SenderId
import com.app.pukka.repository.preferences.PreferenceStore
import com.app.pukka.utils.AppUtils
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.fragments.ChatFragment3
import com.app.pukka.views.utils.SlidingConstraintLayout
import com.bumptech.glide.Glide
import com.facebook.drawee.view.SimpleDraweeView
import com.giphy.sdk.core.models.enums.RenditionType
import com.giphy.sdk.core.network.response.MediaResponse
import com.giphy.sdk.ui.views.GPHMediaView
import com.makeramen.roundedimageview.RoundedImageView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * The adapter keeps the fragment for its context, strings and callbacks, and rows call
 * requireContext on it while binding. requireContext throws if the fragment is not attached to a
 * context, so rows must only be bound while it is attached.
 */
class MessageAdapter(
    val mMessagesFragment: ChatFragment3,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The messages in display order. History pages are inserted at index 0 and new messages are
     * appended at the end. CopyOnWriteArrayList copies its backing array on each add, set or
     * clear, so a loop that is already running over the list keeps its own snapshot and never sees
     * a change made part way through.
     */
    val messages: CopyOnWriteArrayList<Message> = CopyOnWriteArrayList()
    @JvmField val selectedIds = ArrayList<String>()

    // Set when the last loaded page held fewer than 15 messages
    var allMessagesLoaded = true
    /**
     * Built on first use rather than at construction, so requireContext runs only when a like or
     * an own location row first needs it. Both read the current user's id, name and images from
     * it.
     */
    val preferences by lazy { PreferenceStore(mMessagesFragment.requireContext()) }
    /**
     * Formats the current device date in the same dd/MM/yyyy form that setDateHeader requests from
     * AppUtils.formatDate, so the two strings can be compared to recognise today. SimpleDateFormat
     * built from a pattern alone uses the default locale and time zone.
     */
    private val dateFormat by lazy { SimpleDateFormat("dd/MM/yyyy") }

    /**
     * Applies one change to messages and sends the matching notify call. Pass message for a single
     * new or updated message; if both arguments are given, message is used and messageList is
     * ignored. Pass messageList with currentOffset for a page of history: offset 0 replaces
     * everything, and any other offset prepends the page above what is already loaded. With both
     * arguments null the call does nothing. Row numbers in the notify calls are list index + 1
     * because row 0 is the load-more row.
     */
    fun updateMessages(message: Message? = null, messageList: List<Message>? = null, currentOffset: Int = 0) {
        if (message != null || messageList != null) {
            if (message != null) {
                // Own messages can arrive twice. The pending copy, with isSending set, is
                // appended. The confirmed copy then replaces the pending entry in place, so the
                // row keeps its position. Messages from others take the final else and are always
                // appended.
                if (message.sentByMe) {
                    //for sent by me
                    when (message.messageType) {
                        "VIDEO", "VIDEO_EXPIRY" -> {
                            if (message.isSending) {
                                messages.add(message)
                                // After the add, the new message sits at index size - 1, which is
                                // adapter row size. With 3 messages already loaded, the new one is
                                // index 3 and row 4.
                                notifyItemInserted(messages.size)
                            } else {
                                // the pending copy has no id yet and is matched by its file name
                                val messageIndex = messages.indexOfFirst {
                                    // Only the last path segments are compared. A pending entry
                                    // holding dir/clip.mp4 matches an incoming videoUrl of
                                    // clip.mp4 or an address ending in it. Only
                                    // entries with an empty _id qualify, so a confirmed message
                                    // with the same file name is never replaced. If nothing
                                    // matches, the incoming message is dropped and never shown.
                                    it._id.isEmpty() && File(it.videoUrl).name == File(message.videoUrl).name
                                }
                                if (messageIndex != -1) {
                                    messages[messageIndex] = message
                                    // Replacing by index keeps the row where it is, and
                                    // notifyItemChanged rebinds it, so the sending spinner drawn
                                    // for isSending gives way to the sent icon. The row is
                                    // messageIndex + 1: index 7 refreshes row 8.
                                    notifyItemChanged(messageIndex + 1)
                                }
                            }
                        }
                        "IMAGE_EXPIRY", "IMAGE" -> {
                            if (message.isSending) {
                                messages.add(message)
                                notifyItemInserted(messages.size)
                            } else {
                                // the pending copy has no id yet and is matched by its image url
                                val messageIndex = messages.indexOfFirst {
                                    // Unlike videos, which compare only file names, images need
                                    // the confirmed copy's imageUrl to equal the pending copy's
                                    // string exactly. A confirmed copy whose imageUrl differs in
                                    // any way finds no entry, so the list and the screen stay
                                    // unchanged.
                                    it._id.isEmpty() && it.imageUrl == message.imageUrl
                                }
                                if (messageIndex != -1) {
                                    messages[messageIndex] = message
                                    notifyItemChanged(messageIndex + 1)
                                }
                            }
                        }
                        else -> {
                            if (message.isSending) {
                                messages.add(message)
                                notifyItemInserted(messages.size)
                            } else {
                                // Text, location, GIF, call and any other own message type are
                                // paired by uuid instead of by _id or media path, so the pending
                                // and confirmed copies must carry the same uuid. This match does
                                // not require an empty _id, so a repeated confirmation finds the
                                // same entry again and simply rebinds its row.
                                val messageIndex =
                                    messages.indexOfFirst { it.uuid == message.uuid }
                                if (messageIndex != -1) {
                                    messages[messageIndex] = message
                                    notifyItemChanged(messageIndex + 1)
                                }
                            }
                        }
                    }
                } else {
                    // Incoming messages from others are appended without any lookup, so if the
                    // same message is delivered twice it shows in two rows.
                    messages.add(message)
                    notifyItemInserted(messages.size)
                }
            } else {
                // Offset 0 marks the first page. The list is emptied before the page goes in, so
                // reloading the chat does not stack a second copy of the history above the first.
                if (currentOffset == 0) {
                    messages.clear()
                }
                // messageList is non-null here because the outer check passed while message was
                // null. Inserting at index 0 places the page above everything already loaded, so
                // each older page lands on top.
                messages.addAll(0, messageList!!)
                // A page with fewer than 15 entries is read as the end of history. A page of 15
                // sets false, so the next bind of row 0 shows the spinner and asks for more. A
                // page of 9 sets true and the spinner hides. If the history length is an exact
                // multiple of 15, one further page, empty, is needed before this becomes true.
                allMessagesLoaded = messageList.size < 15

                // A first page redraws everything because the old rows were cleared. A later page
                // only reports messageList.size inserted rows, so RecyclerView animates the
                // insertion instead of rebinding every row.
                if (currentOffset == 0) {
                    notifyDataSetChanged()
                } else {
                    notifyItemRangeInserted(0, messageList.size)
                }
            }
        }
    }

    /**
     * Row kinds come in pairs per message type, one for own messages and one for others'. The
     * numbers must stay in step with onCreateViewHolder and onBindViewHolder, which switch on the
     * same values. For example, an own TEXT message gives 2, which inflates
     * row_receiver_text_message, and someone else's gives 1, which inflates
     * row_group_sender_text_message.
     */
    override fun getItemViewType(position: Int): Int {
        // Position 0 is the load-more row, messages follow from position 1
        if (position == 0) {
            // No message ever maps to 7, so for this row onCreateViewHolder and onBindViewHolder
            // fall to their else branches and build and bind the load-more row.
            return 7
        }
        // Position 1 reads messages[0]. Any type not named below, VIDEO included, falls to the
        // last branch and becomes a video row.
        when (messages[position - 1].messageType) {
            "TEXT" -> {
                return if (messages[position - 1].sentByMe)
                    2
                else
                    1
            }
            "GIPHY" -> {
                return if (messages[position - 1].sentByMe)
                    14
                else
                    15
            }
            "IMAGE_EXPIRY",
            "VIDEO_EXPIRY" -> {
                // IMAGE_EXPIRY and VIDEO_EXPIRY share one row kind per side. The expiry holders
                // choose the photo or video label from messageType when they bind.
                return if (messages[position - 1].sentByMe)
                    10
                else
                    11
            }
            "IMAGE" -> {
                return if (messages[position - 1].sentByMe)
                    3
                else
                    4
            }
            "LOCATION" -> {
                return if (messages[position - 1].sentByMe)
                    9
                else
                    8
            }
            "CALL" -> {
                return if (messages[position - 1].sentByMe)
                    13
                else
                    12
            }
            else -> {
                return if (messages[position - 1].sentByMe)
                    5
                else
                    6
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // Own-message kinds (2, 3, 5, 9, 10, 13, 14) get Receiver holders with row_receiver
        // layouts. Kinds for others' messages (1, 4, 6, 8, 11, 12, 15) get Sender holders with
        // row_group_sender layouts, which carry the sender's name and avatar. Any other value, 7
        // included, builds the load-more row.
        return when (viewType) {
            2 -> ReceiverTextViewHolder(ViewInflater.inflate(parent, R.layout.row_receiver_text_message))
            1 -> SenderTextViewHolder(ViewInflater.inflate(parent, R.layout.row_group_sender_text_message))
            3 -> ReceiverImageViewHolder(ViewInflater.inflate(parent, R.layout.row_receiver_image))
            4 -> SenderImageViewHolder(ViewInflater.inflate(parent, R.layout.row_group_sender_image))
            6 -> SenderVideoViewHolder(ViewInflater.inflate(parent, R.layout.row_group_sender_video))
            5 -> ReceiverVideoViewHolder(ViewInflater.inflate(parent, R.layout.row_receiver_video))
            11 -> SenderExpiryViewHolder(ViewInflater.inflate(parent, R.layout.row_group_sender_expiry_media))
            10 -> ReceiverExpiryViewHolder(ViewInflater.inflate(parent, R.layout.row_receiver_expiry_media))
            8 -> SenderLocationViewHolder(ViewInflater.inflate(parent, R.layout.row_group_sender_location))
            9 -> ReceiverLocationViewHolder(ViewInflater.inflate(parent, R.layout.row_receiver_location))
            12 -> SenderCallViewHolder(ViewInflater.inflate(parent, R.layout.row_group_sender_call))
            13 -> ReceiverCallViewHolder(ViewInflater.inflate(parent, R.layout.row_receiver_call))
            15 -> SenderGifViewHolder(ViewInflater.inflate(parent, R.layout.row_group_sender_gif))
            14 -> ReceiverGifViewHolder(ViewInflater.inflate(parent, R.layout.row_receiver_gif))
            else -> LoadMoreViewHolder(ViewInflater.inflate(parent, R.layout.row_load_more))
        }
    }

    /**
     * The row kind is computed again from the position instead of being read off the holder.
     * RecyclerView only hands over a holder built for the kind at that position, so each cast
     * below matches. Text rows, image rows and the own-video row are bound inline; the other kinds
     * go through their holder's bind. Every row, and every listener when it fires, looks up its
     * message as messages[absoluteAdapterPosition - 1], so a tap acts on whatever message the row
     * shows at that moment, even after pages were inserted above it.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        when (getItemViewType(position)) {
            2 -> {
                with(holder as ReceiverTextViewHolder) {
                    // Makes any link spans in the message text respond to taps.
                    this.itemView.findViewById<TextView>(R.id.tvSendText).movementMethod = LinkMovementMethod.getInstance()
                    this.itemView.findViewById<TextView>(R.id.tvSendText).text = messages[absoluteAdapterPosition - 1].message

                    // The character class holds every ASCII letter, digit and punctuation mark,
                    // and find succeeds on the first such character anywhere in the text. So "ok
                    // 👍" matches and is drawn at 16dp on a tinted bubble, while a message made
                    // only of emoji, spaces or non-ASCII letters does not match and is drawn at
                    // 26dp on a transparent bubble.
                    val pattern: Pattern = Pattern.compile(
                        "[A-Za-z0-9!\"#\$%&'()*+,-./:;\\\\<=>?@\\[\\]^_`{|}~]"
                    )
                    // message must be non-null here or the !! throws.
                    val matcher: Matcher = pattern.matcher(messages[absoluteAdapterPosition - 1].message!!)
                    if (matcher.find()){
                        this.itemView.findViewById<TextView>(R.id.tvSendText).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
                        this.itemView.findViewById<View>(R.id.viewBg).backgroundTintList = ContextCompat.getColorStateList(
                            mMessagesFragment.requireContext(),
                            R.color.colorBlackTransparent
                        )
                        this.itemView.findViewById<TextView>(R.id.tvTime).setTextColor(ContextCompat.getColor(mMessagesFragment.requireContext(), R.color.colorPrimaryText))
                    }else{
                        this.itemView.findViewById<TextView>(R.id.tvSendText).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26F)
                        this.itemView.findViewById<View>(R.id.viewBg).backgroundTintList = ContextCompat.getColorStateList(
                            mMessagesFragment.requireContext(),
                            R.color.transparent
                        )
                        this.itemView.findViewById<TextView>(R.id.tvTime).setTextColor(ContextCompat.getColor(mMessagesFragment.requireContext(), R.color.colorPrimaryText))
                    }


                    // createdAt is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss and shown as
                    // hours and minutes, so a timestamp ending in 14:05:33 shows as 14:05.
                    this.itemView.findViewById<TextView>(R.id.tvTime).text = AppUtils.formatDate(messages[absoluteAdapterPosition - 1].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")
                    // setDateHeader takes a list index, which is why one is subtracted from the
                    // adapter position.
                    setDateHeader(this.itemView.findViewById(R.id.tvTimeHeader), absoluteAdapterPosition - 1)
                    // The like icon and count show only when likedBy has at least one entry, and
                    // the count is its size. On own text rows, no likes hides both with GONE,
                    // which removes their space. Rows for others' messages use INVISIBLE, which
                    // keeps it.
                    if (messages[absoluteAdapterPosition - 1].likedBy != null && messages[absoluteAdapterPosition - 1].likedBy!!.isNotEmpty()) {
                        this.itemView.findViewById<ImageView>(R.id.ivLikeReceiver).visibility = View.VISIBLE
                        this.itemView.findViewById<TextView>(R.id.tvLikeCountReceiver).visibility = View.VISIBLE
                        this.itemView.findViewById<TextView>(R.id.tvLikeCountReceiver).text = messages[absoluteAdapterPosition - 1].likedBy?.size.toString()
                    } else {
                        this.itemView.findViewById<ImageView>(R.id.ivLikeReceiver).visibility = View.GONE
                        this.itemView.findViewById<TextView>(R.id.tvLikeCountReceiver).visibility = View.GONE
                    }
                    // isSending is set on the pending copy appended by updateMessages. The spinner
                    // stays until the confirmed copy replaces it and the row is rebound.
                    if (messages[absoluteAdapterPosition - 1].isSending) {
                        this.itemView.findViewById<ProgressBar>(R.id.pbSendingMessage).visibility = View.VISIBLE
                        this.itemView.findViewById<ImageView>(R.id.ivSendMessage).visibility = View.GONE
                    } else {
                        this.itemView.findViewById<ProgressBar>(R.id.pbSendingMessage).visibility = View.GONE
                        this.itemView.findViewById<ImageView>(R.id.ivSendMessage).visibility = View.VISIBLE
                    }
                    // Selected rows get padding and a translucent white background. The else
                    // branch resets both, which matters for a recycled holder that may still carry
                    // the look of a selected message bound earlier.
                    if (messages[absoluteAdapterPosition - 1].isSelected) {
                        // setPadding takes raw pixels, not dp, so the selection inset looks
                        // different on screens of different density.
                        this.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView).setPadding(0, 24, 0, 28)
                        this.itemView.findViewById<SlidingConstraintLayout>(R.id.clContentView).setPadding(36, 0, 36, 0)
                        this.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView).setBackgroundColor(ContextCompat.getColor(mMessagesFragment.requireContext(), R.color.colorWhiteTransparent))
                    } else {
                        this.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView).setPadding(0, 0, 0, 0)
                        this.itemView.findViewById<SlidingConstraintLayout>(R.id.clContentView).setPadding(0, 0, 0, 0)
                        this.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView).setBackgroundColor(ContextCompat.getColor(mMessagesFragment.requireContext(), R.color.transparent))
                    }

                    // Long-pressing the text or the surrounding view passes the message _id and
                    // the whole row view to messageOnLongClick. Returning true consumes the press,
                    // so no click follows it. The NO_POSITION check skips a row that is still on
                    // screen but no longer in the adapter, for example during a removal animation.
                    // Each bind sets the listeners again, replacing the ones left from the message
                    // the holder showed before.
                    this.itemView.findViewById<TextView>(R.id.tvSendText).setOnLongClickListener {
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                        mMessagesFragment.messageOnLongClick(
                            messages[absoluteAdapterPosition - 1]._id,
                            this.itemView
                        )
                        true
                    }

                    this.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView).setOnLongClickListener {
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                        mMessagesFragment.messageOnLongClick(
                            messages[absoluteAdapterPosition - 1]._id,
                            this.itemView
                        )
                        true
                    }
                    // Tapping the like icon hands the message _id to updateMessageState. Nothing
                    // in this handler changes likedBy itself.
                    this.itemView.findViewById<ImageView>(R.id.ivLikeReceiver).setOnClickListener {
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        mMessagesFragment.updateMessageState(messages[absoluteAdapterPosition - 1]._id)
                    }
                    // Tapping the count passes the whole Message object, not just its id, to
                    // onClickLikeCount.
                    this.itemView.findViewById<TextView>(R.id.tvLikeCountReceiver).setOnClickListener {
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        mMessagesFragment.onClickLikeCount(messages[absoluteAdapterPosition - 1])
                    }
                    // A plain tap does something only while a selection is in progress, where it
                    // toggles this message just like a long press. With selectedIds empty the tap
                    // handler does nothing.
                    this.itemView.findViewById<TextView>(R.id.tvSendText).setOnClickListener {
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        if (selectedIds.isNotEmpty()) {
                            mMessagesFragment.messageOnLongClick(
                                messages[absoluteAdapterPosition - 1]._id,
                                this.itemView
                            )
                        }
                    }
                    this.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView).setOnClickListener {
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        if (selectedIds.isNotEmpty()) {
                            mMessagesFragment.messageOnLongClick(
                                messages[absoluteAdapterPosition - 1]._id,
                                this.itemView
                            )
                        }
                    }
                }
            }
            1 -> {
                with(holder as SenderTextViewHolder) {
                    this.itemView.findViewById<TextView>(R.id.tvSendText).movementMethod = LinkMovementMethod.getInstance()
                    this.itemView.findViewById<TextView>(R.id.tvSendText).text = messages[absoluteAdapterPosition - 1].message
                    val pattern: Pattern = Pattern.compile(
                        "[A-Za-z0-9!\"#\$%&'()*+,-./:;\\\\<=>?@\\[\\]^_`{|}~]"
                    )
                    val matcher: Matcher = pattern.matcher(messages[absoluteAdapterPosition - 1].message!!)
                    // Same character test as on own text rows, but the tinted bubble here is the
                    // view named view and uses colorMediumBlack. Both branches set the sender name
                    // color the same way and differ only in text size and bubble tint.
                    if (matcher.find()){
                        this.itemView.findViewById<TextView>(R.id.tvSendText).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
                        this.itemView.findViewById<View>(R.id.view).backgroundTintList = ContextCompat.getColorStateList(
                            mMessagesFragment.requireContext(),
                            R.color.colorMediumBlack
                        )
                        this.itemView.findViewById<TextView>(R.id.tvTime).setTextColor(ContextCompat.getColor(mMessagesFragment.requireContext(), R.color.colorPrimaryText))
                        this.itemView.findViewById<TextView>(R.id.tvUserName).setTextColor(AppUtils.nameColor(mMessagesFragment.requireContext(),messages[absoluteAdapterPosition-1].senderId.displayName,messages[absoluteAdapterPosition - 1].senderId._id))
                    }else{
                        this.itemView.findViewById<TextView>(R.id.tvSendText).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26F)
                        this.itemView.findViewById<View>(R.id.view).backgroundTintList = ContextCompat.getColorStateList(
                            mMessagesFragment.requireContext(),
                            R.color.transparent
                        )
                        this.itemView.findViewById<TextView>(R.id.tvTime).setTextColor(ContextCompat.getColor(mMessagesFragment.requireContext(), R.color.colorPrimaryText))
                        this.itemView.findViewById<TextView>(R.id.tvUserName).setTextColor(AppUtils.nameColor(mMessagesFragment.requireContext(),messages[absoluteAdapterPosition-1].senderId.displayName,messages[absoluteAdapterPosition - 1].senderId._id))
                    }
                    // Others' rows show the sender's display name above the bubble.
                    this.itemView.findViewById<TextView>(R.id.tvUserName).text = messages[absoluteAdapterPosition - 1].senderId.displayName
                    // images must be non-null or the !! throws. When it is empty the avatar view
                    // is cleared, so a recycled row shows no other sender's photo.
                    if (messages[absoluteAdapterPosition - 1].senderId.images!!.isNotEmpty())
                        this.itemView.findViewById<SimpleDraweeView>(R.id.sdvUserImage).setImageURI(AppUtils.imageUri(messages[absoluteAdapterPosition - 1].senderId.images!![0]))
                    else
                        this.itemView.findViewById<SimpleDraweeView>(R.id.sdvUserImage).setImageURI(null as String?)
                    this.itemView.findViewById<TextView>(R.id.tvTime).text = AppUtils.formatDate(messages[absoluteAdapterPosition - 1].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")
                    setDateHeader(this.itemView.findViewById(R.id.tvTimeHeader), absoluteAdapterPosition - 1)

                    if (messages[absoluteAdapterPosition - 1].likedBy != null && messages[absoluteAdapterPosition - 1].likedBy!!.isNotEmpty()) {
                        this.itemView.findViewById<ImageView>(R.id.ivLikeSender).visibility = View.VISIBLE
                        this.itemView.findViewById<TextView>(R.id.tvLikeCountSender).visibility = View.VISIBLE
                        this.itemView.findViewById<TextView>(R.id.tvLikeCountSender).text = messages[absoluteAdapterPosition - 1].likedBy?.size.toString()
                    } else {
                        // With no likes, others' rows hide the icon and count with INVISIBLE, so
                        // the space they take stays reserved.
                        this.itemView.findViewById<TextView>(R.id.tvLikeCountSender).visibility = View.INVISIBLE
                        this.itemView.findViewById<ImageView>(R.id.ivLikeSender).visibility = View.INVISIBLE
                    }
                    if (messages[absoluteAdapterPosition - 1].isSelected) {
                        this.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView).setPadding(0, 24, 0, 28)
                        this.itemView.findViewById<SlidingConstraintLayout>(R.id.clContentView).setPadding(36, 0, 36, 0)
                        this.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView).setBackgroundColor(ContextCompat.getColor(mMessagesFragment.requireContext(), R.color.colorWhiteTransparent))
                        // The tap-to-like hint never shows on a selected row. On an unselected row
                        // the shared ChatFragment3.hideTapToLike flag decides, so every unselected
                        // row of this kind follows the same switch.
                        this.itemView.findViewById<TextView>(R.id.tvTapToLike).visibility = View.GONE
                    } else {
                        this.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView).setPadding(0, 0, 0, 0)
                        this.itemView.findViewById<SlidingConstraintLayout>(R.id.clContentView).setPadding(0, 0, 0, 0)
                        this.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView).setBackgroundColor(ContextCompat.getColor(mMessagesFragment.requireContext(), R.color.transparent))

                        if(ChatFragment3.hideTapToLike){
                            this.itemView.findViewById<TextView>(R.id.tvTapToLike).visibility = View.GONE
                        }else{
                            this.itemView.findViewById<TextView>(R.id.tvTapToLike).visibility = View.VISIBLE
                        }
                    }

                    this.itemView.findViewById<TextView>(R.id.tvSendText).setOnLongClickListener {
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                        mMessagesFragment.messageOnLongClick(
                            messages[absoluteAdapterPosition - 1]._id,
                            this.itemView
                        )
                        true
                    }
                    // On others' text rows the long press sits on clContentView, the sliding
                    // layout, as well as on the text.
                    this.itemView.findViewById<SlidingConstraintLayout>(R.id.clContentView).setOnLongClickListener {
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                        mMessagesFragment.messageOnLongClick(
                            messages[absoluteAdapterPosition - 1]._id,
                            this.itemView
                        )
                        true
                    }
                    this.itemView.findViewById<TextView>(R.id.tvLikeCountSender).setOnClickListener {
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        mMessagesFragment.onClickLikeCount(messages[absoluteAdapterPosition - 1])
                    }
                    this.itemView.findViewById<ImageView>(R.id.ivLikeSender).setOnClickListener {
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        mMessagesFragment.updateMessageState(messages[absoluteAdapterPosition - 1]._id)
                    }
                    // Tapping the avatar calls finalizeSelection with SENDER_ID_STRING and the
                    // sender's id, but only outside selection mode. While messages are selected,
                    // an avatar tap does nothing.
                    this.itemView.findViewById<SimpleDraweeView>(R.id.sdvUserImage).setOnClickListener {
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        if (selectedIds.isEmpty())
                            mMessagesFragment.finalizeSelection(
                                SENDER_ID_STRING,
                                messages[absoluteAdapterPosition - 1].senderId._id
                            )
                    }
                    // A tap on the content area toggles selection only while one is in progress.
                    this.itemView.findViewById<SlidingConstraintLayout>(R.id.clContentView).setOnClickListener {
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        if (selectedIds.isNotEmpty()) {
                            mMessagesFragment.messageOnLongClick(
                                messages[absoluteAdapterPosition - 1]._id,
                                this.itemView
                            )
                        }
                    }
                    this.itemView.findViewById<TextView>(R.id.tvSendText).setOnClickListener {
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        if (selectedIds.isNotEmpty()) {
                            mMessagesFragment.messageOnLongClick(
                                messages[absoluteAdapterPosition - 1]._id,
                                this.itemView
                            )
                        }
                    }
                }
            }
            3 -> {
                with(holder as ReceiverImageViewHolder) {
                    // When isRemotePath reports false, imageUrl is used as a local file path and
                    // loaded directly. Otherwise the copy from localFile is used if it exists on
                    // disk, with the remote URI as fallback, so an image already stored locally is
                    // not fetched again.
                    if (!AppUtils.isRemotePath(messages[absoluteAdapterPosition - 1].imageUrl))
                        this.itemView.findViewById<SimpleDraweeView>(R.id.sdvImage).setImageURI(AppUtils.fileUri(File(messages[absoluteAdapterPosition - 1].imageUrl)))
                    else
                        this.itemView.findViewById<SimpleDraweeView>(R.id.sdvImage).setImageURI(
                            AppUtils.localFile(mMessagesFragment.requireContext(), messages[absoluteAdapterPosition - 1].imageUrl).let { file ->
                                if (file.exists())
                                    AppUtils.fileUri(file)
                                else
                                    AppUtils.remoteUri(messages[absoluteAdapterPosition - 1].imageUrl)
                            }
                        )

                    // The date header is set before likes and time here, unlike the text rows.
                    // Each call only touches its own view, so the order has no effect on the
                    // result.
                    setDateHeader(this.itemView.findViewById(R.id.tvTimeHeader), absoluteAdapterPosition - 1)
                    // Own image rows use INVISIBLE when there are no likes, unlike own text rows,
                    // which use GONE.
                    if (messages[absoluteAdapterPosition - 1].likedBy != null && messages[absoluteAdapterPosition - 1].likedBy!!.isNotEmpty()) {
                        this.itemView.findViewById<ImageView>(R.id.ivLikeReceiverImg).visibility = View.VISIBLE
                        this.itemView.findViewById<TextView>(R.id.tvLikeCountReceiverImage).visibility = View.VISIBLE
                        this.itemView.findViewById<TextView>(R.id.tvLikeCountReceiverImage).text = messages[absoluteAdapterPosition - 1].likedBy?.size.toString()
                    } else {
                        this.itemView.findViewById<ImageView>(R.id.ivLikeReceiverImg).visibility = View.INVISIBLE
                        this.itemView.findViewById<TextView>(R.id.tvLikeCountReceiverImage).visibility = View.INVISIBLE
                    }
                    this.itemView.findViewById<TextView>(R.id.tvTime).text = AppUtils.formatDate(messages[absoluteAdapterPosition - 1].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")
                    // Image rows show selection with a visible viewSelection overlay and 38 px of
                    // side padding on the image instead of a background color. The else branch
                    // removes both for recycled holders.
                    if (messages[absoluteAdapterPosition - 1].isSelected) {
                        this.itemView.findViewById<ConstraintLayout>(R.id.clImageView).setPadding(38, 0, 38, 0)
                        this.itemView.findViewById<View>(R.id.viewSelection).visibility = View.VISIBLE
                    } else {
                        this.itemView.findViewById<ConstraintLayout>(R.id.clImageView).setPadding(0, 0, 0, 0)
                        this.itemView.findViewById<View>(R.id.viewSelection).visibility = View.GONE
                    }
                    // The spinner shows while the image is still pending, and the sent icon shows
                    // once the confirmed copy has replaced it.
                    if (messages[absoluteAdapterPosition - 1].isSending) {
                        this.itemView.findViewById<ProgressBar>(R.id.pbSendingImage).visibility = View.VISIBLE
                        this.itemView.findViewById<ImageView>(R.id.ivSendImage).visibility = View.GONE
                    } else {
                        this.itemView.findViewById<ProgressBar>(R.id.pbSendingImage).visibility = View.GONE
                        this.itemView.findViewById<ImageView>(R.id.ivSendImage).visibility = View.VISIBLE
                    }
                    this.itemView.findViewById<ConstraintLayout>(R.id.clImageView).setOnLongClickListener {
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                        mMessagesFragment.messageOnLongClick(
                            messages[absoluteAdapterPosition - 1]._id,
                            this.itemView
                        )
                        true
                    }

                    this.itemView.findViewById<ImageView>(R.id.ivLikeReceiverImg).setOnClickListener {
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        mMessagesFragment.updateMessageState(messages[absoluteAdapterPosition - 1]._id)
                    }
                    this.itemView.findViewById<TextView>(R.id.tvLikeCountReceiverImage).setOnClickListener {
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        mMessagesFragment.onClickLikeCount(messages[absoluteAdapterPosition - 1])
                    }
                    // Outside selection mode a tap opens the image through showMediaImage with the
                    // stored imageUrl, which must be non-null at tap time or the !! throws. During
                    // selection the tap toggles the message instead.
                    this.itemView.findViewById<ConstraintLayout>(R.id.clImageView).setOnClickListener {
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        if (selectedIds.isNotEmpty()) {
                            mMessagesFragment.messageOnLongClick(
                                messages[absoluteAdapterPosition - 1]._id,
                                this.itemView
                            )
                        } else {
                            mMessagesFragment.showMediaImage(messages[absoluteAdapterPosition - 1].imageUrl!!)
                        }
                    }
                }
            }
            4 -> {
                with(holder as SenderImageViewHolder) {
                    // There is no check for a locally stored copy here. A true isRemotePath goes
                    // straight to the remote URI.
                    if (!AppUtils.isRemotePath(messages[absoluteAdapterPosition - 1].imageUrl))
                        this.itemView.findViewById<SimpleDraweeView>(R.id.sdvImage).setImageURI(AppUtils.fileUri(File(messages[absoluteAdapterPosition - 1].imageUrl)))
                    else
                        this.itemView.findViewById<SimpleDraweeView>(R.id.sdvImage).setImageURI(AppUtils.remoteUri(messages[absoluteAdapterPosition - 1].imageUrl))
                    // Others' image rows also show the sender's name, colored from their display
                    // name and id through AppUtils.nameColor.
                    this.itemView.findViewById<TextView>(R.id.tvUserName).text = messages[absoluteAdapterPosition - 1].senderId.displayName
                    this.itemView.findViewById<TextView>(R.id.tvUserName).setTextColor(AppUtils.nameColor(mMessagesFragment.requireContext(),messages[absoluteAdapterPosition-1].senderId.displayName,messages[absoluteAdapterPosition - 1].senderId._id))
                    if (messages[absoluteAdapterPosition - 1].senderId.images!!.isNotEmpty()) {
                        this.itemView.findViewById<SimpleDraweeView>(R.id.sdvUserImage).setImageURI(AppUtils.imageUri(messages[absoluteAdapterPosition - 1].senderId.images!![0]))
                    } else {
                        this.itemView.findViewById<SimpleDraweeView>(R.id.sdvUserImage).setImageURI(null as String?)
                    }
                    this.itemView.findViewById<TextView>(R.id.tvTime).text = AppUtils.formatDate(messages[absoluteAdapterPosition - 1].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")

                    setDateHeader(this.itemView.findViewById(R.id.tvTimeHeader), absoluteAdapterPosition - 1)
                    if (messages[absoluteAdapterPosition - 1].likedBy != null && messages[absoluteAdapterPosition - 1].likedBy!!.isNotEmpty()) {
                        this.itemView.findViewById<ImageView>(R.id.ivLikeSenderImg).visibility = View.VISIBLE
                        this.itemView.findViewById<TextView>(R.id.tvLikeCountSenderImage).visibility = View.VISIBLE
                        this.itemView.findViewById<TextView>(R.id.tvLikeCountSenderImage).text = messages[absoluteAdapterPosition - 1].likedBy?.size.toString()
                    } else {
                        this.itemView.findViewById<ImageView>(R.id.ivLikeSenderImg).visibility = View.INVISIBLE
                        this.itemView.findViewById<TextView>(R.id.tvLikeCountSenderImage).visibility = View.INVISIBLE
                    }

                    // Selecting hides the tap-to-like hint. Otherwise hideTapToLike decides, as on
                    // others' text rows.
                    if (messages[absoluteAdapterPosition - 1].isSelected) {
                        this.itemView.findViewById<ConstraintLayout>(R.id.clImageView).setPadding(38, 0, 38, 0)
                        this.itemView.findViewById<View>(R.id.viewSelection).visibility = View.VISIBLE
                        this.itemView.findViewById<TextView>(R.id.tvTapToLikeImage).visibility = View.GONE
                    } else {
                        this.itemView.findViewById<ConstraintLayout>(R.id.clImageView).setPadding(0, 0, 0, 0)
                        this.itemView.findViewById<View>(R.id.viewSelection).visibility = View.GONE
                        if(ChatFragment3.hideTapToLike){
                            this.itemView.findViewById<TextView>(R.id.tvTapToLikeImage).visibility = View.GONE
                        }
                        else {
                            this.itemView.findViewById<TextView>(R.id.tvTapToLikeImage).visibility = View.VISIBLE
                        }
                    }


                    // A long press anywhere on the image container starts or toggles selection.
                    this.itemView.findViewById<ConstraintLayout>(R.id.clImageView).setOnLongClickListener {
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                        mMessagesFragment.messageOnLongClick(
                            messages[absoluteAdapterPosition - 1]._id,
                            this.itemView
                        )
                        true
                    }

                    // As on others' text rows, the avatar tap reaches finalizeSelection only when
                    // nothing is selected.
                    this.itemView.findViewById<SimpleDraweeView>(R.id.sdvUserImage).setOnClickListener {
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        if (selectedIds.isEmpty())
                            mMessagesFragment.finalizeSelection(
                                SENDER_ID_STRING,
                                messages[absoluteAdapterPosition - 1].senderId._id
                            )
                    }

                    this.itemView.findViewById<ImageView>(R.id.ivLikeSenderImg).setOnClickListener {
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        mMessagesFragment.updateMessageState(messages[absoluteAdapterPosition - 1]._id)
                    }
                    this.itemView.findViewById<TextView>(R.id.tvLikeCountSenderImage).setOnClickListener {
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        mMessagesFragment.onClickLikeCount(messages[absoluteAdapterPosition - 1])
                    }
                    this.itemView.findViewById<ConstraintLayout>(R.id.clImageView).setOnClickListener {
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        if (selectedIds.isNotEmpty()) {
                            mMessagesFragment.messageOnLongClick(
                                messages[absoluteAdapterPosition - 1]._id,
                                this.itemView
                            )
                        } else {
                            mMessagesFragment.showMediaImage(messages[absoluteAdapterPosition - 1].imageUrl!!)
                        }
                    }
                }
            }
            5 -> {
                with(holder as ReceiverVideoViewHolder) {
                    // This is the same order as for images. A true isRemotePath looks for the
                    // localFile copy first and then the remote video URI. A false one uses
                    // videoUrl as a local file path.
                    if (AppUtils.isRemotePath(messages[absoluteAdapterPosition - 1].videoUrl))
                        Glide.with(mMessagesFragment.requireContext()).load(
                            AppUtils.localFile(mMessagesFragment.requireContext(), messages[absoluteAdapterPosition - 1].videoUrl).let { file ->
                                if (file.exists())
                                    AppUtils.fileUri(file)
                                else
                                    AppUtils.remoteVideoUri(messages[absoluteAdapterPosition - 1].videoUrl)
                            }
                        )
                            .centerCrop()
                            .placeholder(R.color.colorPlaceHolderImageDark)
                            .into(this.itemView.findViewById<RoundedImageView>(R.id.sdvVideo))
                    else
                        Glide.with(mMessagesFragment.requireContext()).load(AppUtils.fileUri(File(messages[absoluteAdapterPosition - 1].videoUrl)))
                            .centerCrop()
                            .placeholder(R.color.colorPlaceHolderImageDark)
                            .into(this.itemView.findViewById<RoundedImageView>(R.id.sdvVideo))

                    // Own video rows have no name or avatar. They show time, sending state, date
                    // header, likes and selection.
                    this.itemView.findViewById<TextView>(R.id.tvTime).text = AppUtils.formatDate(messages[absoluteAdapterPosition - 1].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")

                    if (messages[absoluteAdapterPosition - 1].isSending) {
                        this.itemView.findViewById<ProgressBar>(R.id.pbSendingVideo).visibility = View.VISIBLE
                        this.itemView.findViewById<ImageView>(R.id.ivSendVideo).visibility = View.GONE
                    } else {
                        this.itemView.findViewById<ProgressBar>(R.id.pbSendingVideo).visibility = View.GONE
                        this.itemView.findViewById<ImageView>(R.id.ivSendVideo).visibility = View.VISIBLE
                    }
                    setDateHeader(this.itemView.findViewById(R.id.tvTimeHeader), absoluteAdapterPosition - 1)

                    // On own video rows, no likes hides the icon and count with GONE.
                    if (messages[absoluteAdapterPosition - 1].likedBy != null && messages[absoluteAdapterPosition - 1].likedBy!!.isNotEmpty()) {
                        this.itemView.findViewById<ImageView>(R.id.ivLikeReceiverVideo).visibility = View.VISIBLE
                        this.itemView.findViewById<TextView>(R.id.tvLikeCountReceiverVideo).visibility = View.VISIBLE
                        this.itemView.findViewById<TextView>(R.id.tvLikeCountReceiverVideo).text = messages[absoluteAdapterPosition - 1].likedBy?.size.toString()
                    } else {
                        this.itemView.findViewById<ImageView>(R.id.ivLikeReceiverVideo).visibility = View.GONE
                        this.itemView.findViewById<TextView>(R.id.tvLikeCountReceiverVideo).visibility = View.GONE
                    }

                    // Video rows show selection the same way as image rows, with padding on
                    // clVideoView and the viewSelection overlay.
                    if (messages[absoluteAdapterPosition - 1].isSelected) {
                        this.itemView.findViewById<ConstraintLayout>(R.id.clVideoView).setPadding(38, 0, 38, 0)
                        this.itemView.findViewById<View>(R.id.viewSelection).visibility = View.VISIBLE
                    } else {
                        this.itemView.findViewById<ConstraintLayout>(R.id.clVideoView).setPadding(0, 0, 0, 0)
                        this.itemView.findViewById<View>(R.id.viewSelection).visibility = View.GONE
                    }
                    this.itemView.findViewById<ConstraintLayout>(R.id.clVideoView).setOnLongClickListener {
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                        mMessagesFragment.messageOnLongClick(
                            messages[absoluteAdapterPosition - 1]._id,
                            this.itemView
                        )
                        true
                    }
                    // Outside selection mode a tap opens the video through showMediaVideo with the
                    // stored videoUrl, which must be non-null or the !! throws.
                    this.itemView.findViewById<ConstraintLayout>(R.id.clVideoView).setOnClickListener {
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        if (selectedIds.isNotEmpty()) {
                            mMessagesFragment.messageOnLongClick(
                                messages[absoluteAdapterPosition - 1]._id,
                                this.itemView
                            )
                        } else {
                            mMessagesFragment.showMediaVideo(messages[absoluteAdapterPosition - 1].videoUrl!!)
                        }
                    }
                    this.itemView.findViewById<ImageView>(R.id.ivLikeReceiverVideo).setOnClickListener {
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        mMessagesFragment.updateMessageState(messages[absoluteAdapterPosition - 1]._id)
                    }
                    this.itemView.findViewById<TextView>(R.id.tvLikeCountReceiverVideo).setOnClickListener {
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        mMessagesFragment.onClickLikeCount(messages[absoluteAdapterPosition - 1])
                    }
                }
            }
            // The remaining kinds bind through their holder. Each bind looks up its message from
            // the holder's absoluteAdapterPosition.
            6 -> (holder as SenderVideoViewHolder).bind(position - 1)
            11 -> (holder as SenderExpiryViewHolder).bind(position - 1)
            10 -> (holder as ReceiverExpiryViewHolder).bind(position - 1)
            8 -> (holder as SenderLocationViewHolder).bind(position - 1)
            9 -> (holder as ReceiverLocationViewHolder).bind(position - 1)
            13 -> (holder as ReceiverCallViewHolder).bind(position - 1)
            12 -> (holder as SenderCallViewHolder).bind(position - 1)
            14 -> (holder as ReceiverGifViewHolder).bind(position - 1)
            15 -> (holder as SenderGifViewHolder).bind(position - 1)

            else -> {
                with(holder as LoadMoreViewHolder) {
                    // Row 0 follows allMessagesLoaded as updateMessages set it. True hides the
                    // spinner and stops there. False shows the spinner and calls onLoadMore on
                    // every bind of this row, so each time the top scrolls into view another page
                    // can be requested.
                    if (allMessagesLoaded)
                        this.itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    else {
                        this.itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                        // Because the request is made during bind, a rebind of this row while it
                        // is visible asks again. After a first page of 15, notifyDataSetChanged
                        // rebinds this row if it is on screen, which shows the spinner and calls
                        // onLoadMore at once.
                        mMessagesFragment.onLoadMore()
                    }
                }
            }
        }
    }

    /**
     * One more than the number of messages for the load-more row, so an empty chat still has one
     * row, and that row shows no spinner while allMessagesLoaded is true.
     */
    override fun getItemCount(): Int {
        return messages.size + 1
    }

    /**
     * Rebuilds selectedIds from scratch by scanning every message's isSelected flag in list order,
     * and returns the same list object rather than a copy, so a caller that keeps it will see it
     * change on the next call. Calling it is also what brings the click handlers' empty-or-not
     * test up to date with the current flags.
     */
    fun getSelectedIds(): ArrayList<String> {
        selectedIds.clear()
        for (index in 0 until messages.size) {
            if (messages[index].isSelected) {
                selectedIds.add(messages[index]._id)
            }
        }
        return selectedIds
    }

    /**
     * position is an index into messages, not an adapter position.
     */
    private fun setDateHeader(textView: TextView, position: Int) {
        // A header shows only on the first message of each day. If messages 4 and 5 format to the
        // same day string, the header on 5 is hidden. Index 0 always shows its header.
        if (position > 0) {
            // Both days are formatted to dd/MM/yyyy strings before they are compared, so messages
            // at 00:10 and 23:50 on the same calendar day share one header. The result depends
            // only on what AppUtils.formatDate returns for each createdAt.
            if (AppUtils.formatDate(
                    messages[position].createdAt,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "dd/MM/yyyy"
                ).contentEquals(
                    AppUtils.formatDate(
                        messages[position - 1].createdAt,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "dd/MM/yyyy"
                    )
                )
            ) {
                textView.visibility = View.GONE
            } else {
                textView.visibility = View.VISIBLE
                val cal = Calendar.getInstance()
                // A day equal to the current device date shows the st_today string; any other day
                // shows its dd/MM/yyyy text. Today is read at bind time, so a header bound before
                // midnight keeps saying today until its row is bound again.
                if (AppUtils.formatDate(messages[position].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy") == dateFormat.format(cal.time)) {
                    textView.text = mMessagesFragment.getString(R.string.st_today)
                } else {
                    textView.text = AppUtils.formatDate(
                        messages[position].createdAt,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "dd/MM/yyyy"
                    )
                }
            }
        } else {
            // Index 0 has no earlier message to compare with, so it always shows a header, using
            // the same today-or-date rule.
            textView.visibility = View.VISIBLE
            val date = AppUtils.formatDate(messages[position].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")
            textView.text = if (date == dateFormat.format(Calendar.getInstance().time)) mMessagesFragment.getString(R.string.st_today) else date
        }
    }

    /**
     * position is a list index. Adds the current user as a SenderId to the message's likedBy,
     * shows the icon and new count at once, plays the bounce animation on the icon and, when it
     * ends, rebinds the row so the normal bind code draws the final state. likedBy must be a
     * non-null ArrayList at run time or the cast throws. The user's earlier likes are not looked
     * up, so a second call adds a second entry.
     */
    fun likeMessage(messageLike: ImageView, tvLikeCountSender: TextView, position: Int) {
        val likedBy = messages[position].likedBy as ArrayList<SenderId>
        // Missing user data gives the text "null" for id and name, because toString on a null
        // reference returns that string, and false for online.
        likedBy.add(
            SenderId(
                _id = preferences.userData?.user?._id.toString(),
                displayName = preferences.userData?.user?.displayName.toString(),
                images = preferences.userData?.user?.images,
                online = preferences.userData?.user?.online ?: false
            )
        )
        // likedBy is the same list object that was just changed, so this assignment writes back a
        // reference the message already holds.
        messages[position].likedBy = likedBy
        messageLike.visibility = View.VISIBLE
        tvLikeCountSender.visibility = View.VISIBLE
        tvLikeCountSender.text = (messages[position].likedBy?.size ?: "null").toString()
        val animation = AnimationUtils.loadAnimation(
            mMessagesFragment.requireContext(),
            R.anim.anim_boucnce_like
        )
        // The animation runs on the icon passed in by the caller, which is expected to be the like
        // icon of the row at position + 1.
        messageLike.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                // position + 1 turns the list index into the adapter row, so a like on index 4
                // rebinds row 5 once the bounce has finished.
                notifyItemChanged(position + 1)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })


    }

    /**
     * Holders without a bind method only hold the inflated view; onBindViewHolder fills them
     * inline.
     */
    inner class SenderTextViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class ReceiverTextViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class SenderImageViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class ReceiverImageViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class SenderVideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int) {
            // A true isRemotePath loads the remote video URI directly, without the local copy check
            // used for one's own videos.
            if (AppUtils.isRemotePath(messages[absoluteAdapterPosition - 1].videoUrl))
                Glide.with(mMessagesFragment.requireContext())
                    .load(AppUtils.remoteVideoUri(messages[absoluteAdapterPosition - 1].videoUrl))
                    .centerCrop()
                    .placeholder(R.color.colorPlaceHolderImageDark)
                    .into(this.itemView.findViewById<RoundedImageView>(R.id.sdvVideo))
            else
                Glide.with(mMessagesFragment.requireContext())
                    .load(AppUtils.fileUri(File(messages[absoluteAdapterPosition - 1].videoUrl)))
                    .centerCrop()
                    .placeholder(R.color.colorPlaceHolderImageDark)
                    .into(this.itemView.findViewById<RoundedImageView>(R.id.sdvVideo))

            // Name, name color and avatar come from senderId; the avatar rule matches others' text
            // rows.
            this.itemView.findViewById<TextView>(R.id.tvUserName).text = messages[absoluteAdapterPosition - 1].senderId.displayName
            this.itemView.findViewById<TextView>(R.id.tvUserName).setTextColor(AppUtils.nameColor(mMessagesFragment.requireContext(),messages[absoluteAdapterPosition-1].senderId.displayName,messages[absoluteAdapterPosition - 1].senderId._id))
            if (messages[absoluteAdapterPosition - 1].senderId.images!!.isNotEmpty()) {
                this.itemView.findViewById<SimpleDraweeView>(R.id.sdvUserImage).setImageURI(AppUtils.imageUri(messages[absoluteAdapterPosition - 1].senderId.images!![0]))
            } else {
                this.itemView.findViewById<SimpleDraweeView>(R.id.sdvUserImage).setImageURI(null as String?)
            }
            this.itemView.findViewById<TextView>(R.id.tvTime).text = AppUtils.formatDate(messages[absoluteAdapterPosition - 1].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")
            setDateHeader(this.itemView.findViewById(R.id.tvTimeHeader), absoluteAdapterPosition - 1)
            if (messages[absoluteAdapterPosition - 1].likedBy != null && messages[absoluteAdapterPosition - 1].likedBy!!.isNotEmpty()) {
                this.itemView.findViewById<ImageView>(R.id.ivLikeSenderVideo).visibility = View.VISIBLE
                this.itemView.findViewById<TextView>(R.id.tvLikeCountSenderVideo).visibility = View.VISIBLE
                this.itemView.findViewById<TextView>(R.id.tvLikeCountSenderVideo).text = messages[absoluteAdapterPosition - 1].likedBy?.size.toString()
            } else {
                this.itemView.findViewById<ImageView>(R.id.ivLikeSenderVideo).visibility = View.INVISIBLE
                this.itemView.findViewById<TextView>(R.id.tvLikeCountSenderVideo).visibility = View.INVISIBLE
            }

            // Selection hides the tap-to-like hint and shows the overlay; otherwise hideTapToLike
            // decides whether the hint shows.
            if (messages[absoluteAdapterPosition - 1].isSelected) {
                this.itemView.findViewById<ConstraintLayout>(R.id.clVideoView).setPadding(38, 0, 38, 0)
                this.itemView.findViewById<View>(R.id.viewSelection).visibility = View.VISIBLE
                this.itemView.findViewById<TextView>(R.id.tvTapToLikeVideo).visibility = View.GONE
            } else {
                this.itemView.findViewById<ConstraintLayout>(R.id.clVideoView).setPadding(0, 0, 0, 0)
                this.itemView.findViewById<View>(R.id.viewSelection).visibility = View.GONE
                if(ChatFragment3.hideTapToLike){
                    this.itemView.findViewById<TextView>(R.id.tvTapToLikeVideo).visibility = View.GONE
                }else{
                    this.itemView.findViewById<TextView>(R.id.tvTapToLikeVideo).visibility = View.VISIBLE
                }
            }
            this.itemView.findViewById<ConstraintLayout>(R.id.clVideoView).setOnLongClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                mMessagesFragment.messageOnLongClick(
                    messages[absoluteAdapterPosition - 1]._id,
                    this.itemView
                )
                true
            }

            // The avatar tap opens selection by sender only while no messages are selected.
            this.itemView.findViewById<SimpleDraweeView>(R.id.sdvUserImage).setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                if (selectedIds.isEmpty())
                    mMessagesFragment.finalizeSelection(
                        SENDER_ID_STRING,
                        messages[absoluteAdapterPosition - 1].senderId._id
                    )
            }
            this.itemView.findViewById<ImageView>(R.id.ivLikeSenderVideo).setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                mMessagesFragment.updateMessageState(messages[absoluteAdapterPosition - 1]._id)
            }
            this.itemView.findViewById<TextView>(R.id.tvLikeCountSenderVideo).setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                mMessagesFragment.onClickLikeCount(messages[absoluteAdapterPosition - 1])
            }

            // A tap opens the video through showMediaVideo only outside selection mode; videoUrl
            // must be non-null or the !! throws.
            this.itemView.findViewById<ConstraintLayout>(R.id.clVideoView).setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                if (selectedIds.isNotEmpty()) {
                    mMessagesFragment.messageOnLongClick(
                        messages[absoluteAdapterPosition - 1]._id,
                        this.itemView
                    )
                } else {
                    mMessagesFragment.showMediaVideo(messages[absoluteAdapterPosition - 1].videoUrl!!)
                }
            }
        }
    }

    inner class ReceiverVideoViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Binds the row for an expiring photo or video someone else sent. Only a label is shown, never
     * the media itself. Once isMediaDeleted is set the row reads as viewed in grey; until then it
     * names the media kind in white on a colorSecondary bubble.
     */
    inner class SenderExpiryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The suppressed check concerns the direct compoundDrawableTintList assignments below.
         */
        @SuppressLint("UseCompatTextViewDrawableApis")
        fun bind(position: Int) {
            this.itemView.findViewById<TextView>(R.id.tvTime).text = AppUtils.formatDate(messages[absoluteAdapterPosition - 1].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")
            this.itemView.findViewById<TextView>(R.id.tvUserName).text = messages[absoluteAdapterPosition - 1].senderId.displayName
            this.itemView.findViewById<TextView>(R.id.tvUserName).setTextColor(AppUtils.nameColor(mMessagesFragment.requireContext(),messages[absoluteAdapterPosition-1].senderId.displayName,messages[absoluteAdapterPosition - 1].senderId._id))
            if (messages[absoluteAdapterPosition - 1].senderId.images!!.isNotEmpty()) {
                this.itemView.findViewById<SimpleDraweeView>(R.id.sdvExpiryUserImage).setImageURI(AppUtils.imageUri(messages[absoluteAdapterPosition - 1].senderId.images!![0]))
            } else {
                this.itemView.findViewById<SimpleDraweeView>(R.id.sdvExpiryUserImage).setImageURI(null as String?)
            }

            if (messages[absoluteAdapterPosition - 1].likedBy != null && messages[absoluteAdapterPosition - 1].likedBy!!.isNotEmpty()) {
                this.itemView.findViewById<ImageView>(R.id.ivLikeSender).visibility = View.VISIBLE
                this.itemView.findViewById<TextView>(R.id.tvLikeCountSenderExpiry).visibility = View.VISIBLE
                this.itemView.findViewById<TextView>(R.id.tvLikeCountSenderExpiry).text = messages[absoluteAdapterPosition - 1].likedBy?.size.toString()
            } else {
                this.itemView.findViewById<ImageView>(R.id.ivLikeSender).visibility = View.INVISIBLE
                this.itemView.findViewById<TextView>(R.id.tvLikeCountSenderExpiry).visibility = View.INVISIBLE
            }

            // isMediaDeleted switches text, text color, icon tint and bubble tint together. Each
            // branch sets all four, so a recycled row carries none of them over from the message
            // it showed before.
            if (messages[absoluteAdapterPosition - 1].isMediaDeleted) {
                this.itemView.findViewById<TextView>(R.id.tvSendText).text = mMessagesFragment.requireContext()
                    .getString(R.string.st_viewed)
                this.itemView.findViewById<TextView>(R.id.tvSendText).setTextColor(
                    ContextCompat.getColor(
                        mMessagesFragment.requireContext(),
                        R.color.color_grey
                    )
                )
                this.itemView.findViewById<TextView>(R.id.tvSendText).compoundDrawableTintList = ContextCompat.getColorStateList(
                    mMessagesFragment.requireContext(),
                    R.color.color_grey
                )
                this.itemView.findViewById<View>(R.id.view).backgroundTintList = ContextCompat.getColorStateList(mMessagesFragment.requireContext(),R.color.color_grey)
            } else {
                // Only VIDEO_EXPIRY gets the video label. IMAGE_EXPIRY, the only other type routed
                // to this row, gets the photo label.
                if (messages[absoluteAdapterPosition - 1].messageType == "VIDEO_EXPIRY") {
                    this.itemView.findViewById<TextView>(R.id.tvSendText).text = mMessagesFragment.getString(R.string.expiring_video)
                } else {
                    this.itemView.findViewById<TextView>(R.id.tvSendText).text = mMessagesFragment.getString(R.string.st_expiring_photo)
                }
                this.itemView.findViewById<TextView>(R.id.tvSendText).setTextColor(ContextCompat.getColor(mMessagesFragment.requireContext(),R.color.white))
                this.itemView.findViewById<TextView>(R.id.tvSendText).compoundDrawableTintList =
                    ContextCompat.getColorStateList(mMessagesFragment.requireContext(), R.color.white)
                this.itemView.findViewById<View>(R.id.view).backgroundTintList =
                    ContextCompat.getColorStateList(mMessagesFragment.requireContext(), R.color.colorSecondary)
            }

            // Selection here uses the same padding and background as text rows and hides the
            // tap-to-like hint. Otherwise hideTapToLike decides.
            if (messages[absoluteAdapterPosition - 1].isSelected) {
                this.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView).setPadding(0, 24, 0, 28)
                this.itemView.findViewById<SlidingConstraintLayout>(R.id.clContentView).setPadding(36, 0, 36, 0)
                this.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView).setBackgroundColor(ContextCompat.getColor(mMessagesFragment.requireContext(), R.color.colorWhiteTransparent))
                this.itemView.findViewById<TextView>(R.id.tvTapToLikeExpiryMedia).visibility = View.GONE
            } else {
                this.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView).setPadding(0, 0, 0, 0)
                this.itemView.findViewById<SlidingConstraintLayout>(R.id.clContentView).setPadding(0, 0, 0, 0)
                this.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView).setBackgroundColor(ContextCompat.getColor(mMessagesFragment.requireContext(), R.color.transparent))

                if(ChatFragment3.hideTapToLike){
                    this.itemView.findViewById<TextView>(R.id.tvTapToLikeExpiryMedia).visibility = View.GONE
                }else{
                    this.itemView.findViewById<TextView>(R.id.tvTapToLikeExpiryMedia).visibility = View.VISIBLE
                }
            }
            setDateHeader(this.itemView.findViewById(R.id.tvTimeHeader), absoluteAdapterPosition - 1)
            // Written on one line, these two like handlers act only when the row still has a
            // position, the same condition the other like handlers check.
            this.itemView.findViewById<ImageView>(R.id.ivLikeSender).setOnClickListener { if (absoluteAdapterPosition != RecyclerView.NO_POSITION) mMessagesFragment.updateMessageState(messages[absoluteAdapterPosition - 1]._id) }
            this.itemView.findViewById<TextView>(R.id.tvLikeCountSenderExpiry).setOnClickListener { if (absoluteAdapterPosition != RecyclerView.NO_POSITION) mMessagesFragment.onClickLikeCount(messages[absoluteAdapterPosition - 1]) }
            this.itemView.findViewById<SlidingConstraintLayout>(R.id.clContentView).setOnLongClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                mMessagesFragment.messageOnLongClick(
                    messages[absoluteAdapterPosition - 1]._id,
                    this.itemView
                )
                true
            }
            // Avatar taps reach finalizeSelection only when nothing is selected.
            this.itemView.findViewById<SimpleDraweeView>(R.id.sdvExpiryUserImage).setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                if (selectedIds.isEmpty())
                    mMessagesFragment.finalizeSelection(
                        SENDER_ID_STRING,
                        messages[absoluteAdapterPosition - 1].senderId._id
                    )
            }
            // Expiry rows open nothing on a plain tap. A tap toggles selection only while one is
            // in progress.
            this.itemView.findViewById<SlidingConstraintLayout>(R.id.clContentView).setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                if (selectedIds.isNotEmpty()) {
                    mMessagesFragment.messageOnLongClick(
                        messages[absoluteAdapterPosition - 1]._id,
                        this.itemView
                    )
                }
            }
        }
    }

    /**
     * Binds the row for one's own expiring photo or video: a label by media kind, likes, the
     * sending spinner and selection. Unlike the row for others' expiry messages it does not read
     * isMediaDeleted, so its label and colors stay the same after the media is viewed.
     */
    inner class ReceiverExpiryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int) {
            this.itemView.findViewById<TextView>(R.id.tvTime).text = AppUtils.formatDate(messages[absoluteAdapterPosition - 1].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")
            if (messages[absoluteAdapterPosition - 1].messageType == "VIDEO_EXPIRY") {
                this.itemView.findViewById<TextView>(R.id.tvSendText).text = mMessagesFragment.getString(R.string.expiring_video)
            } else {
                this.itemView.findViewById<TextView>(R.id.tvSendText).text = mMessagesFragment.getString(R.string.st_expiring_photo)
            }
            setDateHeader(this.itemView.findViewById(R.id.tvTimeHeader), absoluteAdapterPosition - 1)
            // Own expiry rows hide the like icon and count with GONE when there are no likes.
            if (messages[absoluteAdapterPosition - 1].likedBy != null && messages[absoluteAdapterPosition - 1].likedBy!!.isNotEmpty()) {
                this.itemView.findViewById<ImageView>(R.id.ivLikeSender).visibility = View.VISIBLE
                this.itemView.findViewById<TextView>(R.id.tvLikeCountReceiverExpiry).visibility = View.VISIBLE
                this.itemView.findViewById<TextView>(R.id.tvLikeCountReceiverExpiry).text = messages[absoluteAdapterPosition - 1].likedBy?.size.toString()
            } else {
                this.itemView.findViewById<ImageView>(R.id.ivLikeSender).visibility = View.GONE
                this.itemView.findViewById<TextView>(R.id.tvLikeCountReceiverExpiry).visibility = View.GONE
            }

            // The spinner replaces the sent icon while the pending copy is shown.
            if (messages[absoluteAdapterPosition - 1].isSending) {
                this.itemView.findViewById<ProgressBar>(R.id.pbSending).visibility = View.VISIBLE
                this.itemView.findViewById<ImageView>(R.id.ivSendExpiry).visibility = View.GONE
            } else {
                this.itemView.findViewById<ProgressBar>(R.id.pbSending).visibility = View.GONE
                this.itemView.findViewById<ImageView>(R.id.ivSendExpiry).visibility = View.VISIBLE
            }

            if (messages[absoluteAdapterPosition - 1].isSelected) {
                this.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView).setPadding(0, 24, 0, 28)
                this.itemView.findViewById<SlidingConstraintLayout>(R.id.clContentView).setPadding(36, 0, 36, 0)
                this.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView).setBackgroundColor(
                    ContextCompat.getColor(
                        mMessagesFragment.requireContext(),
                        R.color.colorWhiteTransparent
                    )
                )
            } else {
                this.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView).setPadding(0, 0, 0, 0)
                this.itemView.findViewById<SlidingConstraintLayout>(R.id.clContentView).setPadding(0, 0, 0, 0)
                this.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView).setBackgroundColor(
                    ContextCompat.getColor(
                        mMessagesFragment.requireContext(),
                        R.color.transparent
                    )
                )
            }
            this.itemView.findViewById<ImageView>(R.id.ivLikeSender).setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                mMessagesFragment.updateMessageState(
                    messages[absoluteAdapterPosition - 1]._id
                )
            }
            this.itemView.findViewById<TextView>(R.id.tvLikeCountReceiverExpiry).setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                mMessagesFragment.onClickLikeCount(
                    messages[absoluteAdapterPosition - 1]
                )
            }
            // Own expiry rows take long presses and taps on clSelectedView, while others' expiry
            // rows use clContentView.
            this.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView).setOnLongClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                mMessagesFragment.messageOnLongClick(
                    messages[absoluteAdapterPosition - 1]._id,
                    this.itemView
                )
                true
            }
            this.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView).setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                if (selectedIds.isNotEmpty()) {
                    mMessagesFragment.messageOnLongClick(
                        messages[absoluteAdapterPosition - 1]._id,
                        this.itemView
                    )
                }
            }
        }
    }

    /**
     * Binds a location someone else sent: a map image built from the first two coordinates, the
     * sender's name and avatar, time, likes, selection and the tap-to-like hint.
     */
    inner class SenderLocationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int) {
            // coordinates must hold at least two values when the row binds; entries 0 and 1 go to
            // mapUri in that order.
            this.itemView.findViewById<SimpleDraweeView>(R.id.ivLocation).setImageURI(AppUtils.mapUri(messages[absoluteAdapterPosition - 1].coordinates!![0], messages[absoluteAdapterPosition - 1].coordinates!![1]))
            this.itemView.findViewById<TextView>(R.id.tvUserName).text = messages[absoluteAdapterPosition - 1].senderId.displayName
            this.itemView.findViewById<TextView>(R.id.tvUserName).setTextColor(AppUtils.nameColor(mMessagesFragment.requireContext(),messages[absoluteAdapterPosition-1].senderId.displayName,messages[absoluteAdapterPosition - 1].senderId._id))
            if (messages[absoluteAdapterPosition - 1].senderId.images!!.isNotEmpty()) {
                this.itemView.findViewById<SimpleDraweeView>(R.id.sdvUserImage).setImageURI(AppUtils.imageUri(messages[absoluteAdapterPosition - 1].senderId.images!![0]))
                // The sender's first image is shown twice, as the row avatar and in
                // sdvSenderLocationImage. With no images, both are cleared.
                this.itemView.findViewById<SimpleDraweeView>(R.id.sdvSenderLocationImage).setImageURI(AppUtils.imageUri(messages[absoluteAdapterPosition - 1].senderId.images!![0]))
            } else {
                this.itemView.findViewById<SimpleDraweeView>(R.id.sdvUserImage).setImageURI(null as String?)
                this.itemView.findViewById<SimpleDraweeView>(R.id.sdvSenderLocationImage).setImageURI(null as String?)
            }
            this.itemView.findViewById<TextView>(R.id.tvTime).text = AppUtils.formatDate(messages[absoluteAdapterPosition - 1].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")
            setDateHeader(this.itemView.findViewById(R.id.tvTimeHeader), absoluteAdapterPosition - 1)
            if (messages[absoluteAdapterPosition - 1].likedBy != null && messages[absoluteAdapterPosition - 1].likedBy!!.isNotEmpty()) {
                this.itemView.findViewById<ImageView>(R.id.ivLikeSenderLocation).visibility = View.VISIBLE
                this.itemView.findViewById<TextView>(R.id.tvLikeCountSenderLocation).visibility = View.VISIBLE
                this.itemView.findViewById<TextView>(R.id.tvLikeCountSenderLocation).text = messages[absoluteAdapterPosition - 1].likedBy?.size.toString()
            } else {
                this.itemView.findViewById<ImageView>(R.id.ivLikeSenderLocation).visibility = View.INVISIBLE
                this.itemView.findViewById<TextView>(R.id.tvLikeCountSenderLocation).visibility = View.INVISIBLE
            }
            // Location rows show selection with padding on clLocation and the viewSelection
            // overlay.
            if (messages[absoluteAdapterPosition - 1].isSelected) {
                this.itemView.findViewById<ConstraintLayout>(R.id.clLocation).setPadding(38, 0, 38, 0)
                this.itemView.findViewById<View>(R.id.viewSelection).visibility = View.VISIBLE
                this.itemView.findViewById<TextView>(R.id.tvTapToLikeLocation).visibility = View.GONE
            } else {
                this.itemView.findViewById<ConstraintLayout>(R.id.clLocation).setPadding(0, 0, 0, 0)
                this.itemView.findViewById<View>(R.id.viewSelection).visibility = View.GONE

                if(ChatFragment3.hideTapToLike){
                    this.itemView.findViewById<TextView>(R.id.tvTapToLikeLocation).visibility = View.GONE
                }else{
                    this.itemView.findViewById<TextView>(R.id.tvTapToLikeLocation).visibility = View.VISIBLE
                }

            }

            this.itemView.findViewById<ConstraintLayout>(R.id.clLocation).setOnLongClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                mMessagesFragment.messageOnLongClick(
                    messages[absoluteAdapterPosition - 1]._id,
                    this.itemView
                )
                true
            }

            this.itemView.findViewById<SimpleDraweeView>(R.id.sdvUserImage).setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                if (selectedIds.isEmpty())
                    mMessagesFragment.finalizeSelection(
                        SENDER_ID_STRING,
                        messages[absoluteAdapterPosition - 1].senderId._id
                    )
            }
            this.itemView.findViewById<ImageView>(R.id.ivLikeSenderLocation).setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                mMessagesFragment.updateMessageState(messages[absoluteAdapterPosition - 1]._id)
            }
            this.itemView.findViewById<TextView>(R.id.tvLikeCountSenderLocation).setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                mMessagesFragment.onClickLikeCount(messages[absoluteAdapterPosition - 1])
            }
            this.itemView.findViewById<ConstraintLayout>(R.id.clLocation).setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                if (selectedIds.isNotEmpty()) {
                    mMessagesFragment.messageOnLongClick(
                        messages[absoluteAdapterPosition - 1]._id,
                        this.itemView
                    )
                } else {
                    // Outside selection mode a tap opens the map at the first two coordinates, or
                    // at 0.0, 0.0 when the list is empty.
                    if (messages[absoluteAdapterPosition - 1].coordinates!!.isNotEmpty())
                        mMessagesFragment.showOnMap(
                            messages[absoluteAdapterPosition - 1].coordinates!![0],
                            messages[absoluteAdapterPosition - 1].coordinates!![1]
                        )
                    else
                        mMessagesFragment.showOnMap(0.0, 0.0)
                }
            }
        }
    }

    /**
     * Binds one's own location message, with the same map image, likes, sending state and
     * selection rules as other rows. The avatar drawn on it comes from the current user's stored
     * profile in preferences, not from the message's senderId.
     */
    inner class ReceiverLocationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int) {
            this.itemView.findViewById<SimpleDraweeView>(R.id.ivLocation).setImageURI(
                AppUtils.mapUri(
                    messages[absoluteAdapterPosition - 1].coordinates!![0],
                    messages[absoluteAdapterPosition - 1].coordinates!![1]
                )
            )
            this.itemView.findViewById<TextView>(R.id.tvTime).text = AppUtils.formatDate(messages[absoluteAdapterPosition - 1].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")
            setDateHeader(this.itemView.findViewById(R.id.tvTimeHeader), absoluteAdapterPosition - 1)
            // With no user data or an empty image list, an empty string is passed to imageUri.
            this.itemView.findViewById<SimpleDraweeView>(R.id.sdvLocationImage).setImageURI(
                AppUtils.imageUri(
                    if (preferences.userData?.user?.images?.isNotEmpty() == true) preferences.userData?.user?.images?.get(0) ?: "" else ""
                )
            )
            // Own location rows hide the like icon and count with GONE when there are no likes.
            if (messages[absoluteAdapterPosition - 1].likedBy != null && messages[absoluteAdapterPosition - 1].likedBy!!.isNotEmpty()) {
                this.itemView.findViewById<ImageView>(R.id.ivLikeReceiverLocation).visibility = View.VISIBLE
                this.itemView.findViewById<TextView>(R.id.tvLikeCountReceiverLocation).visibility = View.VISIBLE
                this.itemView.findViewById<TextView>(R.id.tvLikeCountReceiverLocation).text = messages[absoluteAdapterPosition - 1].likedBy?.size.toString()
            } else {
                this.itemView.findViewById<ImageView>(R.id.ivLikeReceiverLocation).visibility = View.GONE
                this.itemView.findViewById<TextView>(R.id.tvLikeCountReceiverLocation).visibility = View.GONE
            }

            if (messages[absoluteAdapterPosition - 1].isSending) {
                this.itemView.findViewById<ProgressBar>(R.id.pbSendingLocation).visibility = View.VISIBLE
                this.itemView.findViewById<ImageView>(R.id.ivSendLocation).visibility = View.GONE
            } else {
                this.itemView.findViewById<ProgressBar>(R.id.pbSendingLocation).visibility = View.GONE
                this.itemView.findViewById<ImageView>(R.id.ivSendLocation).visibility = View.VISIBLE
            }
            if (messages[absoluteAdapterPosition - 1].isSelected) {
                this.itemView.findViewById<ConstraintLayout>(R.id.clLocation).setPadding(38, 0, 38, 0)
                this.itemView.findViewById<View>(R.id.viewSelection).visibility = View.VISIBLE
            } else {
                this.itemView.findViewById<ConstraintLayout>(R.id.clLocation).setPadding(0, 0, 0, 0)
                this.itemView.findViewById<View>(R.id.viewSelection).visibility = View.GONE
            }
            this.itemView.findViewById<ConstraintLayout>(R.id.clLocation).setOnLongClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                mMessagesFragment.messageOnLongClick(
                    messages[absoluteAdapterPosition - 1]._id,
                    this.itemView
                )
                true
            }
            this.itemView.findViewById<ImageView>(R.id.ivLikeReceiverLocation).setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                mMessagesFragment.updateMessageState(
                    messages[absoluteAdapterPosition - 1]._id
                )
            }
            this.itemView.findViewById<TextView>(R.id.tvLikeCountReceiverLocation).setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                mMessagesFragment.onClickLikeCount(
                    messages[absoluteAdapterPosition - 1]
                )
            }
            // Same tap rule as the row for others' locations: toggle while selecting, otherwise
            // open the map.
            this.itemView.findViewById<ConstraintLayout>(R.id.clLocation).setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                if (selectedIds.isNotEmpty()) {
                    mMessagesFragment.messageOnLongClick(
                        messages[absoluteAdapterPosition - 1]._id,
                        this.itemView
                    )
                } else {
                    if (messages[absoluteAdapterPosition - 1].coordinates!!.isNotEmpty())
                        mMessagesFragment.showOnMap(
                            messages[absoluteAdapterPosition - 1].coordinates!![0],
                            messages[absoluteAdapterPosition - 1].coordinates!![1]
                        )
                    else
                        mMessagesFragment.showOnMap(0.0, 0.0)
                }
            }
        }
    }

    /**
     * Binds a call record from someone else. callType 0 selects the video-call strings and icon,
     * and any other value the audio ones. Within each, callStatus MISSED or REJECTED picks that
     * wording and any other status the plain call label.
     */
    inner class SenderCallViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int) {
            this.itemView.findViewById<TextView>(R.id.tvTime).text = AppUtils.formatDate(messages[absoluteAdapterPosition - 1].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")

            this.itemView.findViewById<TextView>(R.id.tvUserName).text = messages[absoluteAdapterPosition - 1].senderId.displayName
            this.itemView.findViewById<TextView>(R.id.tvUserName).setTextColor(AppUtils.nameColor(mMessagesFragment.requireContext(),messages[absoluteAdapterPosition-1].senderId.displayName,messages[absoluteAdapterPosition - 1].senderId._id))
            if (messages[absoluteAdapterPosition - 1].senderId.images!!.isNotEmpty()) {
                this.itemView.findViewById<SimpleDraweeView>(R.id.sdvUserImage).setImageURI(AppUtils.imageUri(messages[absoluteAdapterPosition - 1].senderId.images!![0]))
            } else {
                this.itemView.findViewById<SimpleDraweeView>(R.id.sdvUserImage).setImageURI(null as String?)
            }

            // For example, callType 1 with callStatus REJECTED shows st_rejected_audio_call with
            // ic_call_2 in front of the text.
            if (messages[absoluteAdapterPosition - 1].callType == 0) {
                when (messages[absoluteAdapterPosition - 1].callStatus) {
                    "MISSED" -> {
                        this.itemView.findViewById<TextView>(R.id.tvSendText).text = mMessagesFragment.getString(R.string.st_missed_video_call)
                    }
                    "REJECTED" -> {
                        this.itemView.findViewById<TextView>(R.id.tvSendText).text = mMessagesFragment.getString(R.string.st_rejected_video_call)
                    }
                    else -> {
                        this.itemView.findViewById<TextView>(R.id.tvSendText).text = mMessagesFragment.getString(R.string.st_video_call)
                    }
                }
                // The icon is set as the left compound drawable at its own size, replacing
                // whatever icon a recycled row had.
                this.itemView.findViewById<TextView>(R.id.tvSendText).setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        mMessagesFragment.requireContext(),
                        R.drawable.ic_video_small
                    ), null, null, null
                )

            } else {
                when (messages[absoluteAdapterPosition - 1].callStatus) {
                    "MISSED" -> {
                        this.itemView.findViewById<TextView>(R.id.tvSendText).text = mMessagesFragment.getString(R.string.st_missed_audio_call)
                    }
                    "REJECTED" -> {
                        this.itemView.findViewById<TextView>(R.id.tvSendText).text = mMessagesFragment.getString(R.string.st_rejected_audio_call)
                    }
                    else -> {
                        this.itemView.findViewById<TextView>(R.id.tvSendText).text = mMessagesFragment.getString(R.string.st_audio_call)
                    }
                }
                this.itemView.findViewById<TextView>(R.id.tvSendText).setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        mMessagesFragment.requireContext(),
                        R.drawable.ic_call_2
                    ), null, null, null
                )
            }

            // Call rows use the same selection padding and background as text rows and show no
            // likes.
            if (messages[absoluteAdapterPosition - 1].isSelected) {
                this.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView).setPadding(0, 24, 0, 28)
                this.itemView.findViewById<SlidingConstraintLayout>(R.id.clContentView).setPadding(36, 0, 36, 0)
                this.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView).setBackgroundColor(
                    ContextCompat.getColor(
                        mMessagesFragment.requireContext(),
                        R.color.colorWhiteTransparent
                    )
                )
            } else {
                this.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView).setPadding(0, 0, 0, 0)
                this.itemView.findViewById<SlidingConstraintLayout>(R.id.clContentView).setPadding(0, 0, 0, 0)
                this.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView).setBackgroundColor(
                    ContextCompat.getColor(
                        mMessagesFragment.requireContext(),
                        R.color.transparent
                    )
                )
            }
            setDateHeader(this.itemView.findViewById(R.id.tvTimeHeader), absoluteAdapterPosition - 1)
            this.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView).setOnLongClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                mMessagesFragment.messageOnLongClick(
                    messages[absoluteAdapterPosition - 1]._id,
                    this.itemView
                )
                true
            }
            // Call rows open nothing on a plain tap; a tap only toggles selection while one is in
            // progress.
            this.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView).setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                if (selectedIds.isNotEmpty()) {
                    mMessagesFragment.messageOnLongClick(
                        messages[absoluteAdapterPosition - 1]._id,
                        this.itemView
                    )
                }
            }

        }
    }

    /**
     * Binds one's own call record with the same callType and callStatus rules as the row for
     * others' calls, without a name or avatar.
     */
    inner class ReceiverCallViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int) {
            this.itemView.findViewById<TextView>(R.id.tvTime).text = AppUtils.formatDate(messages[absoluteAdapterPosition - 1].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")
            // The call branches further down set tvSendText again, so one of the call strings is
            // what the row ends up showing.
            if (messages[absoluteAdapterPosition - 1].messageType == "VIDEO_EXPIRY") {
                this.itemView.findViewById<TextView>(R.id.tvSendText).text = mMessagesFragment.getString(R.string.st_sent_you_a_video)
            } else {
                this.itemView.findViewById<TextView>(R.id.tvSendText).text = mMessagesFragment.getString(R.string.st_sent_you_a_photo)
            }

            setDateHeader(this.itemView.findViewById(R.id.tvTimeHeader), absoluteAdapterPosition - 1)
            // Selection here is drawn before the call text, and neither step reads the other's
            // views, so the order has no effect.
            if (messages[absoluteAdapterPosition - 1].isSelected) {
                this.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView).setPadding(0, 24, 0, 28)
                this.itemView.findViewById<SlidingConstraintLayout>(R.id.clContentView).setPadding(36, 0, 36, 0)
                this.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView).setBackgroundColor(
                    ContextCompat.getColor(
                        mMessagesFragment.requireContext(),
                        R.color.colorWhiteTransparent
                    )
                )
            } else {
                this.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView).setPadding(0, 0, 0, 0)
                this.itemView.findViewById<SlidingConstraintLayout>(R.id.clContentView).setPadding(0, 0, 0, 0)
                this.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView).setBackgroundColor(
                    ContextCompat.getColor(
                        mMessagesFragment.requireContext(),
                        R.color.transparent
                    )
                )
            }
            if (messages[absoluteAdapterPosition - 1].callType == 0) {
                when (messages[absoluteAdapterPosition - 1].callStatus) {
                    "MISSED" -> {
                        this.itemView.findViewById<TextView>(R.id.tvSendText).text = mMessagesFragment.getString(R.string.st_missed_video_call)
                    }
                    "REJECTED" -> {
                        this.itemView.findViewById<TextView>(R.id.tvSendText).text = mMessagesFragment.getString(R.string.st_rejected_video_call)
                    }
                    else -> {
                        this.itemView.findViewById<TextView>(R.id.tvSendText).text = mMessagesFragment.getString(R.string.st_video_call)
                    }
                }
                this.itemView.findViewById<TextView>(R.id.tvSendText).setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        mMessagesFragment.requireContext(),
                        R.drawable.ic_video_small
                    ), null, null, null
                )

            } else {
                when (messages[absoluteAdapterPosition - 1].callStatus) {
                    "MISSED" -> {
                        this.itemView.findViewById<TextView>(R.id.tvSendText).text = mMessagesFragment.getString(R.string.st_missed_audio_call)
                    }
                    "REJECTED" -> {
                        this.itemView.findViewById<TextView>(R.id.tvSendText).text = mMessagesFragment.getString(R.string.st_rejected_audio_call)
                    }
                    else -> {
                        this.itemView.findViewById<TextView>(R.id.tvSendText).text = mMessagesFragment.getString(R.string.st_audio_call)
                    }
                }
                this.itemView.findViewById<TextView>(R.id.tvSendText).setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        mMessagesFragment.requireContext(),
                        R.drawable.ic_call_2
                    ), null, null, null
                )
            }

            this.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView).setOnLongClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                mMessagesFragment.messageOnLongClick(
                    messages[absoluteAdapterPosition - 1]._id,
                    this.itemView
                )
                true
            }
            this.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView).setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                if (selectedIds.isNotEmpty()) {
                    mMessagesFragment.messageOnLongClick(
                        messages[absoluteAdapterPosition - 1]._id,
                        this.itemView
                    )
                }
            }


        }
    }

    /**
     * Binds a GIF someone else sent. giphyId and a callback are passed to com.giphy.sdk.core.a.a,
     * and the callback hands the response's data to the GPHMediaView. Name, avatar, time, header
     * and selection are set directly during bind.
     */
    inner class SenderGifViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(position: Int) {

            // The lambda never reads its error argument, and a null response passes null to
            // setMedia. Corner radius and background are applied each time the lambda runs, unless
            // the row shows another message by then.
            val gifId = messages[absoluteAdapterPosition - 1].giphyId
            com.giphy.sdk.core.a.a(gifId) { response: MediaResponse?, _: Throwable? ->
                if (messages.getOrNull(absoluteAdapterPosition - 1)?.giphyId != gifId) return@a
                this.itemView.findViewById<GPHMediaView>(R.id.giphy).setMedia(response?.data, RenditionType.fixedWidthSmall)
                this.itemView.findViewById<GPHMediaView>(R.id.giphy).setCornerRadius(4.dpToPx())
                this.itemView.findViewById<GPHMediaView>(R.id.giphy).setBackgroundVisible(false)
            }

            // Name, name color and avatar follow the same rules as the other rows for others'
            // messages.
            this.itemView.findViewById<TextView>(R.id.tvUserName).text = messages[absoluteAdapterPosition - 1].senderId.displayName
            this.itemView.findViewById<TextView>(R.id.tvUserName).setTextColor(
                AppUtils.nameColor(
                    mMessagesFragment.requireContext(),
                    messages[absoluteAdapterPosition - 1].senderId.displayName,
                    messages[absoluteAdapterPosition - 1].senderId._id
                )
            )
            if (messages[absoluteAdapterPosition - 1].senderId.images!!.isNotEmpty()) {
                this.itemView.findViewById<SimpleDraweeView>(R.id.sdvUserImage).setImageURI(
                    AppUtils.imageUri(
                        messages[absoluteAdapterPosition - 1].senderId.images!![0]
                    )
                )
            } else {
                this.itemView.findViewById<SimpleDraweeView>(R.id.sdvUserImage).setImageURI(null as String?)
            }
            this.itemView.findViewById<TextView>(R.id.tvTime).text = AppUtils.formatDate(messages[absoluteAdapterPosition - 1].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")
            setDateHeader(this.itemView.findViewById(R.id.tvTimeHeader), absoluteAdapterPosition - 1)
            // GIF rows use clGifView and clGifContentView for the selection look, with the same
            // padding and background as text rows.
            if (messages[absoluteAdapterPosition - 1].isSelected) {
                this.itemView.findViewById<ConstraintLayout>(R.id.clGifView).setPadding(0, 24, 0, 28)
                this.itemView.findViewById<ConstraintLayout>(R.id.clGifContentView).setPadding(36, 0, 36, 0)
                this.itemView.findViewById<ConstraintLayout>(R.id.clGifView).setBackgroundColor(
                    ContextCompat.getColor(
                        mMessagesFragment.requireContext(),
                        R.color.colorWhiteTransparent
                    )
                )
            } else {
                this.itemView.findViewById<ConstraintLayout>(R.id.clGifView).setPadding(0, 0, 0, 0)
                this.itemView.findViewById<ConstraintLayout>(R.id.clGifContentView).setPadding(0, 0, 0, 0)
                this.itemView.findViewById<ConstraintLayout>(R.id.clGifView).setBackgroundColor(
                    ContextCompat.getColor(
                        mMessagesFragment.requireContext(),
                        R.color.transparent
                    )
                )
            }

            this.itemView.findViewById<ConstraintLayout>(R.id.clGifView).setOnLongClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                mMessagesFragment.messageOnLongClick(
                    messages[absoluteAdapterPosition - 1]._id,
                    this.itemView
                )
                true
            }
            // Listeners sit on the GPHMediaView as well as on clGifView, so a press on the GIF
            // itself also reaches messageOnLongClick.
            this.itemView.findViewById<GPHMediaView>(R.id.giphy).setOnLongClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                mMessagesFragment.messageOnLongClick(
                    messages[absoluteAdapterPosition - 1]._id,
                    this.itemView
                )
                true
            }

            // Avatar taps reach finalizeSelection only when nothing is selected.
            this.itemView.findViewById<SimpleDraweeView>(R.id.sdvUserImage).setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                if (selectedIds.isEmpty())
                    mMessagesFragment.finalizeSelection(
                        SENDER_ID_STRING,
                        messages[absoluteAdapterPosition - 1].senderId._id
                    )
            }
            // GIF rows open nothing on a plain tap; taps on the container or the GIF only toggle
            // selection while one is in progress.
            this.itemView.findViewById<ConstraintLayout>(R.id.clGifView).setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                if (selectedIds.isNotEmpty()) {
                    mMessagesFragment.messageOnLongClick(
                        messages[absoluteAdapterPosition - 1]._id,
                        this.itemView
                    )
                }
            }
            this.itemView.findViewById<GPHMediaView>(R.id.giphy).setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                if (selectedIds.isNotEmpty()) {
                    mMessagesFragment.messageOnLongClick(
                        messages[absoluteAdapterPosition - 1]._id,
                        this.itemView
                    )
                }
            }
        }
    }

    /**
     * Binds one's own GIF with the same media callback and checks as the other GIF row, plus the
     * sending spinner. It has no name, avatar or avatar tap.
     */
    inner class ReceiverGifViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(position: Int) {
            // As in the other GIF row, a null response passes null to setMedia, the error
            // argument is not read, and a row that shows another message by then is left alone.
            val gifId = messages[absoluteAdapterPosition - 1].giphyId
            com.giphy.sdk.core.a.a(gifId) { response: MediaResponse?, _: Throwable? ->
                if (messages.getOrNull(absoluteAdapterPosition - 1)?.giphyId != gifId) return@a
                this.itemView.findViewById<GPHMediaView>(R.id.giphy).setMedia(response?.data, RenditionType.fixedWidthSmall)
                this.itemView.findViewById<GPHMediaView>(R.id.giphy).setCornerRadius(4.dpToPx())
                this.itemView.findViewById<GPHMediaView>(R.id.giphy).setBackgroundVisible(false)
            }
            setDateHeader(this.itemView.findViewById(R.id.tvTimeHeader), absoluteAdapterPosition - 1)
            this.itemView.findViewById<TextView>(R.id.tvTime).text = AppUtils.formatDate(messages[absoluteAdapterPosition - 1].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")

            // The spinner shows while the GIF message is still pending, and the sent icon shows
            // once it is confirmed.
            if (messages[absoluteAdapterPosition - 1].isSending) {
                this.itemView.findViewById<ProgressBar>(R.id.pbSendingGif).visibility = View.VISIBLE
                this.itemView.findViewById<ImageView>(R.id.ivSendGif).visibility = View.GONE
            } else {
                this.itemView.findViewById<ProgressBar>(R.id.pbSendingGif).visibility = View.GONE
                this.itemView.findViewById<ImageView>(R.id.ivSendGif).visibility = View.VISIBLE
            }
            if (messages[absoluteAdapterPosition - 1].isSelected) {
                this.itemView.findViewById<ConstraintLayout>(R.id.clGifView).setPadding(0, 24, 0, 28)
                this.itemView.findViewById<ConstraintLayout>(R.id.clGifContentView).setPadding(36, 0, 36, 0)
                this.itemView.findViewById<ConstraintLayout>(R.id.clGifView).setBackgroundColor(
                    ContextCompat.getColor(
                        mMessagesFragment.requireContext(),
                        R.color.colorWhiteTransparent
                    )
                )
            } else {
                this.itemView.findViewById<ConstraintLayout>(R.id.clGifView).setPadding(0, 0, 0, 0)
                this.itemView.findViewById<ConstraintLayout>(R.id.clGifContentView).setPadding(0, 0, 0, 0)
                this.itemView.findViewById<ConstraintLayout>(R.id.clGifView).setBackgroundColor(
                    ContextCompat.getColor(
                        mMessagesFragment.requireContext(),
                        R.color.transparent
                    )
                )
            }
            this.itemView.findViewById<ConstraintLayout>(R.id.clGifView).setOnLongClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                mMessagesFragment.messageOnLongClick(
                    messages[absoluteAdapterPosition - 1]._id,
                    this.itemView
                )
                true
            }
            this.itemView.findViewById<GPHMediaView>(R.id.giphy).setOnLongClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                mMessagesFragment.messageOnLongClick(
                    messages[absoluteAdapterPosition - 1]._id,
                    this.itemView
                )
                true
            }

            this.itemView.findViewById<ConstraintLayout>(R.id.clGifView).setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                if (selectedIds.isNotEmpty()) {
                    mMessagesFragment.messageOnLongClick(
                        messages[absoluteAdapterPosition - 1]._id,
                        this.itemView
                    )
                }
            }
            this.itemView.findViewById<GPHMediaView>(R.id.giphy).setOnClickListener {
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                if (selectedIds.isNotEmpty()) {
                    mMessagesFragment.messageOnLongClick(
                        messages[absoluteAdapterPosition - 1]._id,
                        this.itemView
                    )
                }
            }
        }
    }

    /**
     * Plain holder for row 0; the else branch of onBindViewHolder sets its spinner and may request
     * the next page.
     */
    inner class LoadMoreViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
