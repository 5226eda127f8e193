/*
 * Drives the chat message list: one RecyclerView row per Message, plus a load-more row fixed at
 * adapter position 0, so list index i always shows at adapter position i + 1. updateMessages is
 * the method here that writes the list: it prepends pages of history, appends new messages and
 * swaps a pending outgoing message for its confirmed copy. getItemViewType turns each message's
 * sentByMe flag and messageType string into a number, onCreateViewHolder inflates a layout for it,
 * and onBindViewHolder fills it inline or through a holder's bindItem. Each bind sets every view
 * state in both branches, so recycled rows keep nothing from their previous message.
 */
package com.nortemex.views.adapters

import android.annotation.SuppressLint
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.models.Message
import com.app.pukka.repository.preferences.PreferenceStore
import com.app.pukka.utils.ActionClickListener
import com.app.pukka.utils.ActionClickListener2
import com.app.pukka.utils.AppUtils
import com.app.pukka.views.activities.SwitchingClickListener
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.adapters.AdapterLongClickListener
import com.app.pukka.views.adapters.AdapterLongClickListener2
import com.app.pukka.views.adapters.AdapterLongClickListener3
import com.app.pukka.views.adapters.AdapterClickListener2
import com.app.pukka.views.adapters.ClickDispatcher
import com.app.pukka.views.adapters.GiftGifLongPressListener
import com.app.pukka.views.adapters.ItemClickListener
import com.app.pukka.views.adapters.ItemClickListener2
import com.app.pukka.views.adapters.ItemLongClickListener
import com.app.pukka.views.adapters.ItemLongClickListener2
import com.app.pukka.views.adapters.ItemLongClickListener3
import com.app.pukka.views.adapters.LongClickHandler
import com.app.pukka.views.adapters.MessageLongClickListener
import com.app.pukka.views.adapters.MessageLongClickListener2
import com.app.pukka.views.adapters.MessageLongClickListener3
import com.app.pukka.views.adapters.MessageLongClickListener4
import com.app.pukka.views.adapters.MultiTypeItemClickListener
import com.app.pukka.views.adapters.dpToPx
import com.app.pukka.views.fragments.ChatFragment
import com.app.pukka.views.interfaces.MessageListener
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
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Takes a ChatFragment but keeps it only as a Fragment. Resources, colours and strings are fetched
 * through it with requireContext or getString at bind time, so rows may only be bound while the
 * fragment is attached; requireContext throws IllegalStateException otherwise. The fragment also
 * supplies the load-more callback, and several static flags are read straight from ChatFragment.
 */
class MessageAdapter(messagesFragment: ChatFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Typed as Fragment, so the load-more row casts it to MessageListener before calling
     * onLoadMore. A fragment that does not implement that interface makes the first load-more bind
     * throw ClassCastException.
     */
    val messagesFragment: Fragment = messagesFragment
    /**
     * Messages oldest first: pages of history are inserted at index 0 and new messages are
     * appended at the end, which is why a row's date header compares its message with the element
     * just before it. Adapter position p shows messages[p - 1]. CopyOnWriteArrayList copies its
     * array on every write, so an iterator over it runs on a snapshot and never throws
     * ConcurrentModificationException, while indexed reads see each write at once.
     */
    val messages: CopyOnWriteArrayList<Message> =
        CopyOnWriteArrayList<Message>()
    /**
     * While true, the load-more row hides its spinner and stops calling onLoadMore. It starts true
     * so that row stays idle until updateMessages has stored the first page, which then sets the
     * flag from that page's size.
     */
    var allMessagesLoaded = true

    /**
     * Built on first access from the hosting activity. Only ReceiverLocationHolder reads it, so
     * the first bind of such a row must happen while the fragment is attached, because
     * requireActivity throws otherwise.
     */
    private val userPreferences: PreferenceStore by lazy {
        PreferenceStore(
            messagesFragment.requireActivity()
        )
    }

    /**
     * Formats the current date with the same dd/MM/yyyy pattern that setDateHeader asks
     * AppUtils.formatDate to produce, so matching strings mean the message was created today. The
     * fixed English locale makes this formatter's output independent of the device's locale
     * setting.
     */
    private val timeFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
    }


    @JvmField val selectedIds: ArrayList<String> = ArrayList()


    /**
     * Changes the list from either one message or one page. A message from the other side is
     * appended. An outgoing message that is still sending is appended as a pending row; a later
     * copy with isSending false replaces the first pending row it matches, by a rule chosen from
     * messageType, and if nothing matches that copy is dropped with no notification. A page
     * replaces everything when page is 0 and goes in front otherwise. When both arguments are null
     * nothing happens; when both are given, only message is used and the page is ignored.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateMessages(message: Message? = null, list: List<Message>? = null, page: Int = 0) {
        if (message == null && list == null) return

        if (message != null) {
            // For the user's own messages, a copy with isSending true adds a row, and a copy with
            // isSending false updates an existing row in place so it keeps its position in the
            // list.
            if (message.sentByMe) {
                // The three branches differ only in how a confirmed copy finds its pending row;
                // each of them appends when isSending is true.
                when (message.messageType) {
                    "IMAGE", "IMAGE_EXPIRY" -> {
                        // Appending does not look for an existing pending row, so sending the same
                        // image twice gives two pending rows; the first confirmed copy then
                        // replaces the older of them, because the search below stops at the first
                        // match from the oldest end.
                        if (message.isSending) {
                            messages.add(message)
                            // The new message sits at list index size - 1, which is adapter
                            // position size because of the load-more row, so messages.size read
                            // after the add is the inserted position. Example: with 3 messages
                            // before the add, the new one is index 3 and is reported as adapter
                            // position 4.
                            notifyItemInserted(messages.size)
                        } else {
                            // Pending images are found by an empty _id and an imageUrl equal to
                            // the confirmed copy's, so the confirmed copy must carry exactly the
                            // same imageUrl string or no row matches.
                            var position = -1
                            for (x in messages.indices) {
                                if (messages[x]._id.isEmpty() && messages[x].imageUrl == message.imageUrl) {
                                    position = x
                                    break
                                }
                            }
                            // position stays -1 when no pending image matched, and the confirmed
                            // image is then not added at all.
                            if (position != -1) {
                                messages[position] = message
                                // The list index plus one is the adapter position: a match at
                                // index 6 refreshes item 7 and leaves the rows around it
                                // untouched.
                                notifyItemChanged(position + 1)
                            }
                        }
                    }

                    "VIDEO", "VIDEO_EXPIRY" -> {
                        // Video messages, including expiring ones, are appended while sending
                        // exactly as images are.
                        if (message.isSending) {
                            messages.add(message)
                            notifyItemInserted(messages.size)
                        } else {
                            // As with images, only rows whose _id is still empty are candidates,
                            // but the url test below compares file names rather than whole
                            // strings.
                            var position = -1
                            for (x in messages.indices) {
                                if (messages[x]._id.isEmpty()) {
                                    // Only the last path segments of the two videoUrls are
                                    // compared. A pending row holding "/storage/x/clip.mp4"
                                    // matches an incoming "clip.mp4" or an address ending in it.
                                    if (File(messages[x].videoUrl).name == File(message.videoUrl).name) {
                                        position = x
                                        break
                                    }
                                }
                            }
                            if (position != -1) {
                                messages[position] = message
                                notifyItemChanged(position + 1)
                            }
                        }
                    }

                    else -> {
                        // Text, location, call, gift, Giphy and story messages, and any other type
                        // string, land here and are matched by uuid alone, with no check on _id;
                        // the confirmed copy must carry the uuid of its pending row.
                        if (message.isSending) {
                            messages.add(message)
                            notifyItemInserted(messages.size)
                        } else {
                            var position = -1
                            for (x in messages.indices) {
                                if (messages[x].uuid == message.uuid) {
                                    position = x
                                    break
                                }
                            }
                            // No match, for instance when the pending row was never added or has
                            // already been replaced, leaves both the list and the screen
                            // unchanged.
                            if (position != -1) {
                                messages[position] = message
                                notifyItemChanged(position + 1)
                            }
                        }
                    }
                }
            } else {
                // Incoming messages are appended with no duplicate check, so the same message
                // delivered twice appears twice; the insert is reported at adapter position size,
                // as for pending rows.
                messages.add(message)
                notifyItemInserted(messages.size)
            }

        } else {
            // Page 0 is a fresh load and clears the list first; later pages are older history and
            // go in front of what is already shown, in the order they arrive. list!! cannot throw
            // here: this branch runs only when message is null, and the early return has already
            // left when list was null as well.
            if (page == 0)
                messages.clear()
            // Example: a page of exactly 15 leaves allMessagesLoaded false, so the load-more row
            // asks once more and only an answer shorter than 15, possibly empty, marks the history
            // complete. Page 0 is followed by a full refresh because every old row was cleared;
            // other pages report a range insert of list.size items instead.
            messages.addAll(0, list!!)
            // a page shorter than 15 messages means there is nothing older to load
            allMessagesLoaded = list.size < 15

            (if (page == 0) notifyDataSetChanged()
            else notifyItemRangeInserted(0, list.size))
        }
    }


    /**
     * Sets one row's day header. position is a list index, so callers pass absoluteAdapterPosition
     * minus one. The header is hidden when the message's day string equals the previous message's,
     * and otherwise shown with the today string or with the date itself. Every call recomputes
     * these strings from createdAt through AppUtils.formatDate, so nothing is cached between
     * binds.
     */
    fun setDateHeader(tvTimeHeader: TextView, position: Int) {
        if (position > 0) {
            // messageDate holds this message's day and previousDate holds the
            // earlier neighbour's day. Both are dd/MM/yyyy strings, so equal strings mean the same
            // calendar day.
            val messageDate = AppUtils.formatDate(
                messages[position].createdAt, "yyyy-MM-dd'T'HH:mm:ss",
                "dd/MM/yyyy"
            )
            val previousDate = AppUtils.formatDate(
                messages[position - 1].createdAt, "yyyy-MM-dd'T'HH:mm:ss",
                "dd/MM/yyyy"
            )
            // Example: messages created at 23:50 and at 00:10 on the next day give different day
            // strings, so the later one shows a header even though they are twenty minutes apart;
            // messages at 08:00 and 22:00 on the same day give equal strings and no header.
            if (messageDate == previousDate) {
                // GONE rather than INVISIBLE removes the header's space, so messages of one day
                // follow each other without a gap.
                tvTimeHeader.visibility = View.GONE
            } else {
                // VISIBLE is set explicitly because the holder may come from a row whose header
                // had been hidden.
                tvTimeHeader.visibility = View.VISIBLE
                // The current time is read at each bind, so a header reading today keeps that text
                // past midnight until the row is bound again.
                val now = Calendar.getInstance()
                if (AppUtils.formatDate(
                        messages[position].createdAt, "yyyy-MM-dd'T'HH:mm:ss",
                        "dd/MM/yyyy"
                    )
                    == timeFormat.format(now.time)
                ) {
                    // Resolved through the fragment's string resources, so the label follows the
                    // app's language.
                    tvTimeHeader.text = messagesFragment.getString(R.string.st_today)
                } else {

                    // Older days show the dd/MM/yyyy string as produced by AppUtils.formatDate;
                    // there is no separate label for yesterday.
                    tvTimeHeader.text = AppUtils.formatDate(
                        messages[position].createdAt, "yyyy-MM-dd'T'HH:mm:ss",
                        "dd/MM/yyyy"
                    )
                }
            }
        } else {
            // The oldest loaded message always gets a header, since there is no earlier one to
            // compare with; it too reads "today" for today's date.
            tvTimeHeader.visibility = View.VISIBLE
            val date = AppUtils.formatDate(
                messages[position].createdAt, "yyyy-MM-dd'T'HH:mm:ss",
                "dd/MM/yyyy"
            )
            tvTimeHeader.text = if (date == timeFormat.format(Calendar.getInstance().time)) messagesFragment.getString(R.string.st_today) else date
        }
    }


    /**
     * Turns a gift image name into the id of a drawable bundled with the app: every ".png" in the
     * name is removed and the rest is looked up with Resources.getIdentifier in this package.
     * Example: "rose.png" looks up the drawable "rose". getIdentifier returns 0 when no drawable
     * has that name; the gift holders call this inside a try block.
     */
    fun getDrawableResId(imageName: String): Int {
        return messagesFragment.requireContext().resources.getIdentifier(
            imageName.replace(".png", ""),
            "drawable",
            messagesFragment.requireContext().packageName
        )
    }

    /**
     * Rebuilds selectedIds from the isSelected flags, in list order from the oldest message, and
     * returns that same shared list rather than a copy, so a caller that keeps the result sees it
     * cleared and refilled on the next call. The _id values are taken as they are, with no check
     * for blanks or duplicates.
     */
    fun getSelectedIds(): ArrayList<String> {
        selectedIds.clear()
        for (x in messages.indices) {
            if (messages[x].isSelected) selectedIds.add(messages[x]._id)
        }
        return selectedIds
    }

    /**
     * Shows a like icon with the bounce animation and rebinds every row when it ends, so each like
     * icon is set again from its message's isLiked. That refresh also rebinds the load-more row,
     * which calls onLoadMore again if more history remains, and restarts the shake on every
     * visible gift row.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun showLikeAnimation(view: ImageView) {
        // The icon is made visible first so the bounce can be seen; the refresh at the end sets it
        // again from isLiked, so that flag must already be true on the message or the icon
        // disappears when the animation ends.
        view.visibility = View.VISIBLE
        val bounce = AnimationUtils.loadAnimation(messagesFragment.requireContext(), R.anim.anim_boucnce_like)
        view.startAnimation(bounce)
        bounce.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                // notifyDataSetChanged rebinds every visible row, not only the liked one, which is
                // why it also triggers load-more and gift shakes.
                notifyDataSetChanged()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
    }

    /**
     * One more than the message count for the load-more row, so an empty chat still has one item
     * and position 0 is never a message.
     */
    override fun getItemCount(): Int {
        return messages.size + 1
    }

    // Position 0 is the load-more row; the messages follow it.
    override fun getItemViewType(position: Int): Int {
        // Messages with sentByMe true get the types whose holders are named Receiver (2, 3, 5, 9,
        // 10, 13, 15, 16, 18 and 20), and the others get the Sender-named types; every row that
        // shows a sending spinner is among the former. IMAGE_EXPIRY and VIDEO_EXPIRY share one
        // type per side, and the expiry holders tell them apart by messageType. Type 7 has no
        // branch of its own in onCreateViewHolder or onBindViewHolder; it reaches their else
        // branches and becomes the load-more row.
        return if (position == 0)
            7
        else when (messages[position - 1].sentByMe) {
            true -> {
                when (messages[position - 1].messageType) {
                    "TEXT" -> 2
                    "IMAGE" -> 3
                    "VIDEO" -> 5
                    "LOCATION" -> 9
                    "IMAGE_EXPIRY", "VIDEO_EXPIRY" -> 10
                    "CALL" -> 13
                    "GIFT" -> 15
                    "GIPHY" -> 16
                    "STORY_TEXT" -> 18
                    "STORY_GIF" -> 20
                    else -> 5
                }
            }

            false -> {
                // An unknown messageType on either side falls back to that side's video row, 5 for
                // the user and 6 for the other side, so such a message is drawn from whatever
                // videoUrl it holds.
                when (messages[position - 1].messageType) {
                    "TEXT" -> 1
                    "IMAGE" -> 4
                    "VIDEO" -> 6
                    "LOCATION" -> 8
                    "IMAGE_EXPIRY", "VIDEO_EXPIRY" -> 11
                    "CALL" -> 12
                    "GIFT" -> 14
                    "GIPHY" -> 17
                    "STORY_TEXT" -> 19
                    "STORY_GIF" -> 21
                    else -> 6
                }
            }
        }
    }

    /**
     * Types 1 to 6 and 8 are filled inline here and types 9 to 21 by each holder's bindItem; the
     * else branch is reached only by type 7, which getItemViewType returns only for position 0.
     * Every branch reads the message at absoluteAdapterPosition minus one rather than the position
     * argument, and each condition sets its properties in both branches because holders are reused
     * across messages of the same type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            1 -> {
                // Type 1 is a text message from the other side.
                val senderTextHolder = holder as SenderTextHolder
                // LinkMovementMethod lets link spans in the text react to taps; it is set again on
                // every bind even though the value never changes.
                senderTextHolder.itemView.findViewById<TextView>(R.id.tvSendText).movementMethod =
                    LinkMovementMethod.getInstance()
                senderTextHolder.itemView.findViewById<TextView>(R.id.tvSendText).text =
                    messages[senderTextHolder.absoluteAdapterPosition - 1].message
                // Example: "ok 👍" matches on the letter o and gets 16dp text on the
                // colorMediumBlack bubble; a message of emoji only, or one written wholly in a
                // non-Latin script with no ASCII digit or symbol, finds no match and gets 26dp
                // text on a transparent bubble. An empty message finds no match either and takes
                // the large style.
                val pattern: Pattern = Pattern.compile(
                    "[A-Za-z0-9!\"#\$%&'()*+,-./:;\\\\<=>?@\\[\\]^_`{|}~]"
                )
                val matcher: Matcher =
                    pattern.matcher(messages[senderTextHolder.absoluteAdapterPosition - 1].message)
                // true when the text has at least one ASCII letter, digit or symbol
                if (matcher.find()) {
                    senderTextHolder.itemView.findViewById<TextView>(R.id.tvSendText)
                        .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                    senderTextHolder.itemView.findViewById<View>(R.id.viewBg).backgroundTintList =
                        ContextCompat.getColorStateList(
                            messagesFragment.requireContext(),
                            R.color.colorMediumBlack
                        )
                    senderTextHolder.itemView.findViewById<TextView>(R.id.tvTime).setTextColor(
                        ContextCompat.getColor(
                            messagesFragment.requireContext(),
                            R.color.colorPrimaryText
                        )
                    )
                } else {
                    senderTextHolder.itemView.findViewById<TextView>(R.id.tvSendText)
                        .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26f)
                    senderTextHolder.itemView.findViewById<View>(R.id.viewBg).backgroundTintList =
                        ContextCompat.getColorStateList(
                            messagesFragment.requireContext(),
                            R.color.transparent
                        )
                    senderTextHolder.itemView.findViewById<TextView>(R.id.tvTime).setTextColor(
                        ContextCompat.getColor(
                            messagesFragment.requireContext(),
                            R.color.colorPrimaryText
                        )
                    )
                }

                // Only the hour and minute are shown in the row; the day goes in the header that
                // setDateHeader manages.
                senderTextHolder.itemView.findViewById<TextView>(R.id.tvTime).text =
                    AppUtils.formatDate(
                        messages[senderTextHolder.absoluteAdapterPosition - 1].createdAt,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "HH:mm"
                    )

                // hideTapToLike is a static on ChatFragment read at bind time, so a change to it
                // reaches rows only when they are bound again.
                if (ChatFragment.hideTapToLike)
                    senderTextHolder.itemView.findViewById<TextView>(R.id.tvTapToLike).visibility =
                        View.GONE
                else
                    senderTextHolder.itemView.findViewById<TextView>(R.id.tvTapToLike).visibility =
                        View.VISIBLE

                // INVISIBLE keeps the icon's space, so the bubble does not shift when a like
                // arrives; the rows for the user's own text use GONE instead.
                if (messages[senderTextHolder.absoluteAdapterPosition - 1].isLiked)
                    senderTextHolder.itemView.findViewById<ImageView>(R.id.ivLikeSender).visibility =
                        View.VISIBLE
                else
                    senderTextHolder.itemView.findViewById<ImageView>(R.id.ivLikeSender).visibility =
                        View.INVISIBLE

                // setPadding takes pixels, so the selected insets of 24 and 28 above and below and
                // 36 on each side do not scale with screen density. Both branches set padding and
                // background so a recycled row drops the selection look of its previous message.
                if (messages[senderTextHolder.absoluteAdapterPosition - 1].isSelected) {
                    senderTextHolder.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                        .setPadding(0, 24, 0, 28)
                    senderTextHolder.itemView.findViewById<SlidingConstraintLayout>(R.id.clContentView)
                        .setPadding(36, 0, 36, 0)
                    senderTextHolder.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                        .setBackgroundColor(
                            ContextCompat.getColor(
                                messagesFragment.requireContext(),
                                R.color.colorWhiteTransparent
                            )
                        )
                } else {
                    senderTextHolder.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                        .setPadding(0, 0, 0, 0)
                    senderTextHolder.itemView.findViewById<SlidingConstraintLayout>(R.id.clContentView)
                        .setPadding(0, 0, 0, 0)
                    senderTextHolder.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                        .setBackgroundColor(
                            ContextCompat.getColor(
                                messagesFragment.requireContext(),
                                R.color.transparent
                            )
                        )
                }
                // Passes the list index, one less than the adapter position, as setDateHeader
                // expects.
                setDateHeader(
                    senderTextHolder.itemView.findViewById(R.id.tvTimeHeader),
                    senderTextHolder.absoluteAdapterPosition - 1
                )


                // Both the text view and clSelectedView get their own handlers: giving the text
                // view a listener makes it clickable, so touches on the text are handled there and
                // do not reach the wrapper. Listeners are made anew on every bind and receive the
                // adapter and this holder rather than a message or an index.
                senderTextHolder.itemView.findViewById<TextView>(R.id.tvSendText)
                    .setOnLongClickListener(
                        MessageLongClickListener3(
                            this, senderTextHolder, 4
                        )
                    )
                senderTextHolder.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                    .setOnLongClickListener(AdapterLongClickListener3(this, senderTextHolder, 3))

                senderTextHolder.itemView.findViewById<TextView>(R.id.tvSendText)
                    .setOnClickListener(SenderImageClickListener(this, senderTextHolder))
                senderTextHolder.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                    .setOnClickListener(SenderImageAltClickListener(this, senderTextHolder))
            }

            // Type 2 is the user's own text message. It follows the type 1 rules for links, text
            // size and selection, and adds the sending spinner and a like icon that is GONE, not
            // INVISIBLE, when there is no like.
            2 -> {
                val receiveTextHolder = holder as ReceiverTextHolder
                receiveTextHolder.itemView.findViewById<TextView>(R.id.tvSendText).text =
                    messages[receiveTextHolder.absoluteAdapterPosition - 1].message

                receiveTextHolder.itemView.findViewById<TextView>(R.id.tvSendText)
                    .movementMethod = LinkMovementMethod.getInstance()

                val pattern: Pattern = Pattern.compile(
                    "[A-Za-z0-9!\"#\$%&'()*+,-./:;\\\\<=>?@\\[\\]^_`{|}~]"
                )
                val matcher: Matcher =
                    pattern.matcher(messages[receiveTextHolder.absoluteAdapterPosition - 1].message)
                // true when the text has at least one ASCII letter, digit or symbol
                if (matcher.find()) {
                    receiveTextHolder.itemView.findViewById<TextView>(R.id.tvSendText)
                        .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                    // The ASCII-text bubble uses colorBlackTransparent here and colorMediumBlack
                    // on the other side's rows, the only tint difference between the two text
                    // rows.
                    receiveTextHolder.itemView.findViewById<View>(R.id.viewBg).backgroundTintList =
                        ContextCompat.getColorStateList(
                            messagesFragment.requireContext(),
                            R.color.colorBlackTransparent
                        )
                    receiveTextHolder.itemView.findViewById<TextView>(R.id.tvTime).setTextColor(
                        ContextCompat.getColor(
                            messagesFragment.requireContext(),
                            R.color.colorPrimaryText
                        )
                    )
                } else {
                    receiveTextHolder.itemView.findViewById<TextView>(R.id.tvSendText)
                        .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26f)
                    receiveTextHolder.itemView.findViewById<View>(R.id.viewBg).backgroundTintList =
                        ContextCompat.getColorStateList(
                            messagesFragment.requireContext(),
                            R.color.transparent
                        )
                    receiveTextHolder.itemView.findViewById<TextView>(R.id.tvTime).setTextColor(
                        ContextCompat.getColor(
                            messagesFragment.requireContext(),
                            R.color.colorPrimaryText
                        )
                    )
                }
                receiveTextHolder.itemView.findViewById<TextView>(R.id.tvTime).text =
                    AppUtils.formatDate(
                        messages[receiveTextHolder.absoluteAdapterPosition - 1].createdAt,
                        "yyyy-MM-dd'T'HH:mm:ss", "HH:mm"
                    )

                // isSending is true on the pending copy that updateMessages appended; the spinner
                // stays until the confirmed copy replaces it and notifyItemChanged rebinds this
                // row with the send icon.
                if (messages[receiveTextHolder.absoluteAdapterPosition - 1].isSending) {
                    receiveTextHolder.itemView.findViewById<ProgressBar>(R.id.pbSendingMessage).visibility =
                        View.VISIBLE
                    receiveTextHolder.itemView.findViewById<ImageView>(R.id.ivSendMessage).visibility =
                        View.GONE
                } else {
                    receiveTextHolder.itemView.findViewById<ProgressBar>(R.id.pbSendingMessage).visibility =
                        View.GONE
                    receiveTextHolder.itemView.findViewById<ImageView>(R.id.ivSendMessage).visibility =
                        View.VISIBLE
                }

                setDateHeader(
                    receiveTextHolder.itemView.findViewById<TextView>(R.id.tvTimeHeader),
                    receiveTextHolder.absoluteAdapterPosition - 1
                )

                if (messages[receiveTextHolder.absoluteAdapterPosition - 1].isLiked)
                    receiveTextHolder.itemView.findViewById<ImageView>(R.id.ivLikeReceiver).visibility =
                        View.VISIBLE
                else
                    receiveTextHolder.itemView.findViewById<ImageView>(R.id.ivLikeReceiver).visibility =
                        View.GONE

                // Same selection padding and tint as type 1, on the same view ids.
                if (messages[receiveTextHolder.absoluteAdapterPosition - 1].isSelected) {
                    receiveTextHolder.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                        .setPadding(0, 24, 0, 28)
                    receiveTextHolder.itemView.findViewById<SlidingConstraintLayout>(R.id.clContentView)
                        .setPadding(36, 0, 36, 0)
                    receiveTextHolder.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                        .setBackgroundColor(
                            ContextCompat.getColor(
                                messagesFragment.requireContext(),
                                R.color.colorWhiteTransparent
                            )
                        )
                } else {
                    receiveTextHolder.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                        .setPadding(0, 0, 0, 0)
                    receiveTextHolder.itemView.findViewById<SlidingConstraintLayout>(R.id.clContentView)
                        .setPadding(0, 0, 0, 0)
                    receiveTextHolder.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                        .setBackgroundColor(
                            ContextCompat.getColor(
                                messagesFragment.requireContext(),
                                R.color.transparent
                            )
                        )
                }

                // As in type 1, the text view and the wrapper each get a long-click and a click
                // handler, here with different listener classes and numbers.
                receiveTextHolder.itemView.findViewById<TextView>(R.id.tvSendText)
                    .setOnLongClickListener(
                        AdapterLongClickListener(
                            this,
                            receiveTextHolder,
                            2
                        )
                    )
                receiveTextHolder.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                    .setOnLongClickListener(
                        MessageLongClickListener3(
                            this,
                            receiveTextHolder,
                            3
                        )
                    )

                receiveTextHolder.itemView.findViewById<TextView>(R.id.tvSendText)
                    .setOnClickListener(SwitchingClickListener(5, this, receiveTextHolder))
                receiveTextHolder.itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                    .setOnClickListener(
                        ItemClickListener2(
                            this,
                            receiveTextHolder, 7
                        )
                    )

            }

            // Type 4 is an image from the other side. A path that AppUtils.isRemotePath does not
            // accept is loaded as a local file through a file URI, and any other goes through
            // AppUtils.getImageUrl; unlike type 3, no downloaded copy is looked for first.
            4 -> {
                val senderImageHolder = holder as SenderImageHolder

                if (!(AppUtils.isRemotePath(messages[senderImageHolder.absoluteAdapterPosition - 1].imageUrl)))
                    senderImageHolder.itemView.findViewById<SimpleDraweeView>(R.id.sdvImage)
                        .setImageURI(AppUtils.getFileUri(File(messages[senderImageHolder.absoluteAdapterPosition - 1].imageUrl)))
                else
                    senderImageHolder.itemView.findViewById<SimpleDraweeView>(R.id.sdvImage)
                        .setImageURI(
                            AppUtils.getImageUrl(messages[senderImageHolder.absoluteAdapterPosition - 1].imageUrl)
                        )

                senderImageHolder.itemView.findViewById<TextView>(R.id.tvTime).text =
                    AppUtils.formatDate(
                        messages[senderImageHolder.absoluteAdapterPosition - 1].createdAt,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "HH:mm"
                    )

                if (ChatFragment.hideTapToLike)
                    senderImageHolder.itemView.findViewById<TextView>(R.id.tvTapToLikeImage).visibility =
                        View.GONE
                else
                    senderImageHolder.itemView.findViewById<TextView>(R.id.tvTapToLikeImage).visibility =
                        View.VISIBLE

                setDateHeader(
                    senderImageHolder.itemView.findViewById(R.id.tvTimeHeader),
                    senderImageHolder.absoluteAdapterPosition - 1
                )

                if (messages[senderImageHolder.absoluteAdapterPosition - 1].isLiked)
                    senderImageHolder.itemView.findViewById<ImageView>(R.id.ivLikeSenderImg).visibility =
                        View.VISIBLE
                else
                    senderImageHolder.itemView.findViewById<ImageView>(R.id.ivLikeSenderImg).visibility =
                        View.INVISIBLE

                // Media rows show selection with 38 pixels of side padding and the viewSelection
                // overlay, instead of the background tint used by the bubble rows.
                if (messages[senderImageHolder.absoluteAdapterPosition - 1].isSelected) {
                    senderImageHolder.itemView.findViewById<ConstraintLayout>(R.id.clImageView)
                        .setPadding(38, 0, 38, 0)
                    senderImageHolder.itemView.findViewById<View>(R.id.viewSelection).visibility =
                        View.VISIBLE
                } else {
                    senderImageHolder.itemView.findViewById<ConstraintLayout>(R.id.clImageView)
                        .setPadding(0, 0, 0, 0)
                    senderImageHolder.itemView.findViewById<View>(R.id.viewSelection).visibility =
                        View.GONE
                }

                // Image rows attach both handlers to clImageView only.
                senderImageHolder.itemView.findViewById<ConstraintLayout>(R.id.clImageView)
                    .setOnLongClickListener(
                        MessageLongClickListener4(
                            this,
                            senderImageHolder, 1
                        )
                    )
                senderImageHolder.itemView.findViewById<ConstraintLayout>(R.id.clImageView)
                    .setOnClickListener(ImageSenderTapListener(this, senderImageHolder))
            }

            // Type 3 is the user's own image. A local path loads from the file directly; a remote
            // one first asks AppUtils.getDownloadedFile for a copy on disk and uses it when it
            // exists, falling back to AppUtils.getImageUrl otherwise. The existence check runs at
            // each bind, so a file that appears later is used the next time the row binds.
            3 -> {
                val receiverImageHolder = holder as ReceiverImageHolder
                if (!(AppUtils.isRemotePath(messages[receiverImageHolder.absoluteAdapterPosition - 1].imageUrl)))
                    receiverImageHolder.itemView.findViewById<SimpleDraweeView>(R.id.sdvImage)
                        .setImageURI(AppUtils.getFileUri(File(messages[receiverImageHolder.absoluteAdapterPosition - 1].imageUrl)))
                else {

                    val file =
                        AppUtils.getDownloadedFile(
                            messagesFragment.requireContext(),
                            messages[receiverImageHolder.absoluteAdapterPosition - 1].imageUrl
                        )
                    receiverImageHolder.itemView.findViewById<SimpleDraweeView>(R.id.sdvImage)
                        .setImageURI(
                            if (file.exists())
                                AppUtils.getFileUri(file)
                            else AppUtils.getImageUrl(
                                messages[receiverImageHolder.absoluteAdapterPosition - 1].imageUrl
                            )
                        )
                }

                receiverImageHolder.itemView.findViewById<TextView>(R.id.tvTime).text =
                    AppUtils.formatDate(
                        messages[receiverImageHolder.absoluteAdapterPosition - 1].createdAt,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "HH:mm"
                    )

                // Spinner and send icon swap on isSending, as in the user's text rows, with
                // image-specific view ids.
                if (messages[receiverImageHolder.absoluteAdapterPosition - 1].isSending) {
                    receiverImageHolder.itemView.findViewById<ProgressBar>(R.id.pbSendingImage).visibility =
                        View.VISIBLE
                    receiverImageHolder.itemView.findViewById<ImageView>(R.id.ivSendImage).visibility =
                        View.GONE
                } else {
                    receiverImageHolder.itemView.findViewById<ProgressBar>(R.id.pbSendingImage).visibility =
                        View.GONE
                    receiverImageHolder.itemView.findViewById<ImageView>(R.id.ivSendImage).visibility =
                        View.VISIBLE
                }

                setDateHeader(
                    receiverImageHolder.itemView.findViewById(R.id.tvTimeHeader),
                    receiverImageHolder.absoluteAdapterPosition - 1
                )

                if (messages[receiverImageHolder.absoluteAdapterPosition - 1].isLiked)
                    receiverImageHolder.itemView.findViewById<ImageView>(R.id.ivLikeReceiverImg).visibility =
                        View.VISIBLE
                else
                    receiverImageHolder.itemView.findViewById<ImageView>(R.id.ivLikeReceiverImg).visibility =
                        View.GONE

                if (messages[receiverImageHolder.absoluteAdapterPosition - 1].isSelected) {
                    receiverImageHolder.itemView.findViewById<ConstraintLayout>(R.id.clImageView)
                        .setPadding(38, 0, 38, 0)
                    receiverImageHolder.itemView.findViewById<View>(R.id.viewSelection).visibility =
                        View.VISIBLE
                } else {
                    receiverImageHolder.itemView.findViewById<ConstraintLayout>(R.id.clImageView)
                        .setPadding(0, 0, 0, 0)
                    receiverImageHolder.itemView.findViewById<View>(R.id.viewSelection).visibility =
                        View.GONE
                }

                receiverImageHolder.itemView.findViewById<ConstraintLayout>(R.id.clImageView)
                    .setOnLongClickListener(
                        LongClickHandler(
                            this,
                            receiverImageHolder, 2
                        )
                    )
                receiverImageHolder.itemView.findViewById<ConstraintLayout>(R.id.clImageView)
                    .setOnClickListener(
                        ActionClickListener(
                            8,
                            this,
                            receiverImageHolder
                        )
                    )
            }

            // Type 6 is a video from the other side. Glide draws into a RoundedImageView, so the
            // row shows a still image rather than playback. The branches test for a remote path
            // first, the reverse of type 4, but the rule is the same: remote paths go through
            // AppUtils.getVideoUrl and all others load as files.
            6 -> {
                val senderVideoHolder = holder as SenderVideoHolder
                if (AppUtils.isRemotePath(messages[senderVideoHolder.absoluteAdapterPosition - 1].videoUrl))
                    Glide.with(messagesFragment.requireContext())
                        .load(AppUtils.getVideoUrl(messages[senderVideoHolder.absoluteAdapterPosition - 1].videoUrl))
                        .centerCrop().placeholder(R.color.colorPlaceHolderImageDark)
                        .into(senderVideoHolder.itemView.findViewById<RoundedImageView>(R.id.sdvVideo))
                else
                    Glide.with(messagesFragment.requireContext())
                        .load(AppUtils.getFileUri(File(messages[senderVideoHolder.absoluteAdapterPosition - 1].videoUrl)))
                        .centerCrop().placeholder(R.color.colorPlaceHolderImageDark)
                        .into(senderVideoHolder.itemView.findViewById<RoundedImageView>(R.id.sdvVideo))

                senderVideoHolder.itemView.findViewById<TextView>(R.id.tvTime).text =
                    AppUtils.formatDate(
                        messages[senderVideoHolder.absoluteAdapterPosition - 1].createdAt,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "HH:mm"
                    )

                setDateHeader(
                    senderVideoHolder.itemView.findViewById(R.id.tvTimeHeader),
                    senderVideoHolder.absoluteAdapterPosition - 1
                )

                if (ChatFragment.hideTapToLike)
                    senderVideoHolder.itemView.findViewById<TextView>(R.id.tvTapToLikeVideo).visibility =
                        View.GONE
                else
                    senderVideoHolder.itemView.findViewById<TextView>(R.id.tvTapToLikeVideo).visibility =
                        View.VISIBLE

                if (messages[senderVideoHolder.absoluteAdapterPosition - 1].isLiked)
                    senderVideoHolder.itemView.findViewById<ImageView>(R.id.ivLikeSenderVideo).visibility =
                        View.VISIBLE
                else
                    senderVideoHolder.itemView.findViewById<ImageView>(R.id.ivLikeSenderVideo).visibility =
                        View.INVISIBLE

                if (messages[senderVideoHolder.absoluteAdapterPosition - 1].isSelected) {
                    senderVideoHolder.itemView.findViewById<ConstraintLayout>(R.id.clVideoView)
                        .setPadding(38, 0, 38, 0)
                    senderVideoHolder.itemView.findViewById<View>(R.id.viewSelection).visibility =
                        View.VISIBLE
                } else {
                    senderVideoHolder.itemView.findViewById<ConstraintLayout>(R.id.clVideoView)
                        .setPadding(0, 0, 0, 0)
                    senderVideoHolder.itemView.findViewById<View>(R.id.viewSelection).visibility =
                        View.GONE
                }

                senderVideoHolder.itemView.findViewById<ConstraintLayout>(R.id.clVideoView)
                    .setOnLongClickListener(
                        MessageLongClickListener2(
                            this,
                            senderVideoHolder, 1
                        )
                    )
                senderVideoHolder.itemView.findViewById<ConstraintLayout>(R.id.clVideoView)
                    .setOnClickListener(SenderVideoClickListener(this, senderVideoHolder))
            }

            // Type 5 is the user's own video. Remote paths prefer a downloaded copy from
            // AppUtils.getDownloadedFile, as type 3 does for images, and otherwise load from
            // AppUtils.getVideoUrl; local paths load as a file.
            5 -> {
                val receiverVideoHolder = holder as ReceiverVideoHolder

                if (AppUtils.isRemotePath(messages[receiverVideoHolder.absoluteAdapterPosition - 1].videoUrl)) {
                    val file =
                        AppUtils.getDownloadedFile(
                            messagesFragment.requireContext(),
                            messages[receiverVideoHolder.absoluteAdapterPosition - 1].videoUrl
                        )
                    Glide.with(messagesFragment.requireContext())
                        .load(if (file.exists()) AppUtils.getFileUri(file) else AppUtils.getVideoUrl(
                            messages[receiverVideoHolder.absoluteAdapterPosition - 1].videoUrl
                        ))
                        .centerCrop().placeholder(R.color.colorPlaceHolderImageDark)
                        .into(receiverVideoHolder.itemView.findViewById<RoundedImageView>(R.id.sdvVideo))
                } else
                    Glide.with(messagesFragment.requireContext())
                        .load(AppUtils.getFileUri(File(messages[receiverVideoHolder.absoluteAdapterPosition - 1].videoUrl)))
                        .centerCrop().placeholder(R.color.colorPlaceHolderImageDark)
                        .into(receiverVideoHolder.itemView.findViewById<RoundedImageView>(R.id.sdvVideo))

                receiverVideoHolder.itemView.findViewById<TextView>(R.id.tvTime).text =
                    AppUtils.formatDate(
                        messages[receiverVideoHolder.absoluteAdapterPosition - 1].createdAt,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "HH:mm"
                    )

                // Same sending indicator as the user's other rows, with video-specific view ids.
                if (messages[receiverVideoHolder.absoluteAdapterPosition - 1].isSending) {
                    receiverVideoHolder.itemView.findViewById<ProgressBar>(R.id.pbSendingVideo).visibility =
                        View.VISIBLE
                    receiverVideoHolder.itemView.findViewById<ImageView>(R.id.ivSendVideo).visibility =
                        View.GONE
                } else {
                    receiverVideoHolder.itemView.findViewById<ProgressBar>(R.id.pbSendingVideo).visibility =
                        View.GONE
                    receiverVideoHolder.itemView.findViewById<ImageView>(R.id.ivSendVideo).visibility =
                        View.VISIBLE
                }

                setDateHeader(
                    receiverVideoHolder.itemView.findViewById(R.id.tvTimeHeader),
                    receiverVideoHolder.absoluteAdapterPosition - 1
                )

                if (messages[receiverVideoHolder.absoluteAdapterPosition - 1].isLiked)
                    receiverVideoHolder.itemView.findViewById<ImageView>(R.id.ivLikeReceiverVideo).visibility =
                        View.VISIBLE
                else
                    receiverVideoHolder.itemView.findViewById<ImageView>(R.id.ivLikeReceiverVideo).visibility =
                        View.GONE

                if (messages[receiverVideoHolder.absoluteAdapterPosition - 1].isSelected) {
                    receiverVideoHolder.itemView.findViewById<ConstraintLayout>(R.id.clVideoView)
                        .setPadding(38, 0, 38, 0)
                    receiverVideoHolder.itemView.findViewById<View>(R.id.viewSelection).visibility =
                        View.VISIBLE
                } else {
                    receiverVideoHolder.itemView.findViewById<ConstraintLayout>(R.id.clVideoView)
                        .setPadding(0, 0, 0, 0)
                    receiverVideoHolder.itemView.findViewById<View>(R.id.viewSelection).visibility =
                        View.GONE
                }

                receiverVideoHolder.itemView.findViewById<ConstraintLayout>(R.id.clVideoView)
                    .setOnLongClickListener(
                        MessageLongClickListener(
                            this,
                            receiverVideoHolder, 3
                        )
                    )
                receiverVideoHolder.itemView.findViewById<ConstraintLayout>(R.id.clVideoView)
                    .setOnClickListener(
                        cat.ereza.customactivityoncrash.activity.ClickDispatcher2(
                            7,
                            this,
                            receiverVideoHolder
                        )
                    )

            }

            // Type 8 is a location from the other side. coordinates must be non-null and hold at
            // least two entries: !! throws NullPointerException on null, and a shorter list throws
            // IndexOutOfBoundsException. Entries 0 and 1 go to AppUtils.getStaticMapUrl in that
            // order.
            8 -> {
                val senderLocationHolder = holder as SenderLocationHolder
                senderLocationHolder.itemView.findViewById<SimpleDraweeView>(R.id.ivLocation)
                    .setImageURI(
                        AppUtils.getStaticMapUrl(
                            messages[senderLocationHolder.absoluteAdapterPosition - 1].coordinates!![0],
                            messages[senderLocationHolder.absoluteAdapterPosition - 1].coordinates!![1]
                        )
                    )

                // The avatar is ChatFragment.chatUserImage, a static shared by every row of this
                // type, not a field of the message.
                senderLocationHolder.itemView.findViewById<SimpleDraweeView>(R.id.sdvSenderLocationImage)
                    .setImageURI(
                        AppUtils.getProfileImageUrl(ChatFragment.chatUserImage)
                    )

                senderLocationHolder.itemView.findViewById<TextView>(R.id.tvTime).text =
                    AppUtils.formatDate(
                        messages[senderLocationHolder.absoluteAdapterPosition - 1].createdAt,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "HH:mm"
                    )

                setDateHeader(
                    senderLocationHolder.itemView.findViewById(R.id.tvTimeHeader),
                    senderLocationHolder.absoluteAdapterPosition - 1
                )

                if (ChatFragment.hideTapToLike)
                    senderLocationHolder.itemView.findViewById<TextView>(R.id.tvTapToLikeLocation).visibility =
                        View.GONE
                else
                    senderLocationHolder.itemView.findViewById<TextView>(R.id.tvTapToLikeLocation).visibility =
                        View.VISIBLE

                if (messages[senderLocationHolder.absoluteAdapterPosition - 1].isLiked)
                    senderLocationHolder.itemView.findViewById<ImageView>(R.id.ivLikeSenderLocation).visibility =
                        View.VISIBLE
                else
                    senderLocationHolder.itemView.findViewById<ImageView>(R.id.ivLikeSenderLocation).visibility =
                        View.INVISIBLE

                // Location rows use the media-row selection style, side padding plus the overlay.
                if (messages[senderLocationHolder.absoluteAdapterPosition - 1].isSelected) {
                    senderLocationHolder.itemView.findViewById<ConstraintLayout>(R.id.clLocation)
                        .setPadding(38, 0, 38, 0)
                    senderLocationHolder.itemView.findViewById<View>(R.id.viewSelection).visibility =
                        View.VISIBLE
                } else {
                    senderLocationHolder.itemView.findViewById<ConstraintLayout>(R.id.clLocation)
                        .setPadding(0, 0, 0, 0)
                    senderLocationHolder.itemView.findViewById<View>(R.id.viewSelection).visibility =
                        View.GONE
                }

                senderLocationHolder.itemView.findViewById<ConstraintLayout>(R.id.clLocation)
                    .setOnLongClickListener(
                        AdapterLongClickListener2(
                            this,
                            senderLocationHolder, 2
                        )
                    )
                senderLocationHolder.itemView.findViewById<ConstraintLayout>(R.id.clLocation)
                    .setOnClickListener(SenderLocationClickListener(this, senderLocationHolder))
            }

            // Types 9 to 21 bind inside their holders. The position - 1 passed here is not read by
            // any bindItem; each one uses absoluteAdapterPosition instead.
            9 -> {
                (holder as ReceiverLocationHolder).bindItem(position - 1)
            }

            11 -> {
                (holder as SenderExpiryHolder).bindItem(position - 1)
            }

            10 -> {
                (holder as ReceiverExpiryHolder).bindItem(position - 1)
            }

            12 -> {
                (holder as SenderCallHolder).bindItem(position - 1)
            }

            13 -> {
                (holder as ReceiverCallHolder).bindItem(position - 1)
            }

            14 -> {
                (holder as SenderGiftHolder).bindItem(position - 1)
            }

            15 -> {
                (holder as ReceiverGiftHolder).bindItem(position - 1)
            }

            16 -> {
                (holder as ReceiverGifHolder).bindItem(position - 1)
            }

            17 -> {
                (holder as SenderGifHolder).bindItem(position - 1)
            }

            18 -> {
                (holder as ReceiverStoryTextHolder).bindItem(position - 1)
            }

            19 -> {
                (holder as SenderStoryTextHolder).bindItem(position - 1)
            }

            20 -> {
                (holder as ReceiverStoryGifHolder).bindItem(position - 1)
            }

            21 -> {
                (holder as SenderStoryGifHolder).bindItem(position - 1)
            }

            else -> {
                // Binding this row is the paging trigger: each bind at position 0 while
                // allMessagesLoaded is false calls onLoadMore, so every rebind of the row, such as
                // the full refresh after a like animation or after page 0, asks again. The spinner
                // stays up until a page arrives and its size sets the flag.
                val loadMoreHolder = holder as LoadMoreHolder
                // With everything loaded the spinner is hidden and the row remains as an empty
                // first item.
                if (allMessagesLoaded) {
                    loadMoreHolder.itemView.findViewById<ProgressBar>(R.id.progressBar).visibility =
                        View.GONE
                }
                else {
                    loadMoreHolder.itemView.findViewById<ProgressBar>(R.id.progressBar).visibility =
                        View.VISIBLE
                    (messagesFragment as MessageListener).onLoadMore()
                }
            }

        }
    }

    /**
     * Builds a holder for each view type; the holder class chosen here must be the one
     * onBindViewHolder casts to for that type, or the cast throws ClassCastException. Each layout
     * is inflated into parent through ViewInflater.inflate, one layout per type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {

            1 -> {
                SenderTextHolder(
                    ViewInflater.inflate(
                        parent,
                        R.layout.row_sender_text_message
                    )
                )
            }


            // Type 2, used for the user's own text, inflates the receiver layout: layouts follow
            // the holder names, not the meaning of sentByMe.
            2 -> {
                ReceiverTextHolder(
                    ViewInflater.inflate(
                        parent,
                        R.layout.row_receiver_text_message
                    )
                )
            }

            4 -> {
                SenderImageHolder(
                    ViewInflater.inflate(
                        parent,
                        R.layout.row_sender_image
                    )
                )
            }

            3 -> {
                ReceiverImageHolder(
                    ViewInflater.inflate(
                        parent,
                        R.layout.row_receiver_image
                    )
                )
            }

            6 -> {
                SenderVideoHolder(
                    ViewInflater.inflate(
                        parent,
                        R.layout.row_sender_video
                    )
                )
            }

            5 -> {
                ReceiverVideoHolder(
                    ViewInflater.inflate(
                        parent,
                        R.layout.row_receiver_video
                    )
                )
            }

            // Type 8, the other side's location, takes the sender layout, whose avatar view is
            // filled from ChatFragment.chatUserImage.
            8 -> {
                SenderLocationHolder(
                    ViewInflater.inflate(
                        parent,
                        R.layout.row_sender_location
                    )
                )
            }

            9 -> {
                ReceiverLocationHolder(
                    ViewInflater.inflate(
                        parent,
                        R.layout.row_receiver_location
                    )
                )
            }

            10 -> {
                ReceiverExpiryHolder(
                    ViewInflater.inflate(
                        parent,
                        R.layout.row_receiver_expiry_media
                    )
                )
            }

            11 -> {
                SenderExpiryHolder(
                    ViewInflater.inflate(
                        parent,
                        R.layout.row_sender_expiry_media
                    )
                )
            }

            12 -> {
                SenderCallHolder(
                    ViewInflater.inflate(
                        parent,
                        R.layout.row_sender_call
                    )
                )
            }

            13 -> {
                ReceiverCallHolder(
                    ViewInflater.inflate(
                        parent,
                        R.layout.row_receiver_call
                    )
                )
            }

            14 -> {
                SenderGiftHolder(
                    ViewInflater.inflate(
                        parent,
                        R.layout.row_sender_gift
                    )
                )
            }

            15 -> {
                ReceiverGiftHolder(
                    ViewInflater.inflate(
                        parent,
                        R.layout.row_receive_gift
                    )
                )
            }

            16 -> {
                ReceiverGifHolder(
                    ViewInflater.inflate(
                        parent,
                        R.layout.row_receiver_gif
                    )
                )
            }

            17 -> {
                SenderGifHolder(
                    ViewInflater.inflate(
                        parent,
                        R.layout.row_sender_gif
                    )
                )
            }

            18 -> {
                ReceiverStoryTextHolder(
                    ViewInflater.inflate(
                        parent,
                        R.layout.row_receiver_story_reaction
                    )
                )
            }

            19 -> {
                SenderStoryTextHolder(
                    ViewInflater.inflate(
                        parent,
                        R.layout.row_sender_story_reaction
                    )
                )
            }

            20 -> {
                ReceiverStoryGifHolder(
                    ViewInflater.inflate(
                        parent,
                        R.layout.row_receiver_story_gif
                    )
                )
            }

            21 -> {
                SenderStoryGifHolder(
                    ViewInflater.inflate(
                        parent,
                        R.layout.row_sender_story_gif
                    )
                )
            }

            else -> {
                // Every type without its own branch, which from getItemViewType is only 7, gets
                // the load-more layout.
                LoadMoreHolder(
                    ViewInflater.inflate(
                        parent,
                        R.layout.row_load_more
                    )
                )
            }
        }


    }

    /**
     * Starts an endless linear shake on a view: the loaded animation's interpolator, repeat count
     * and duration are overridden, so one cycle takes 800 ms and cycles repeat until the view's
     * animation is cleared or replaced. The gift rows call it on each bind, and startAnimation
     * replaces any animation already running on the view rather than adding another.
     */
    fun shakeView(view: ImageView) {
        val shake = AnimationUtils.loadAnimation(messagesFragment.requireContext(), R.anim.anim_shake)
        shake.interpolator = LinearInterpolator()
        shake.repeatCount = Animation.INFINITE
        shake.duration = 800
        view.startAnimation(shake)
    }


    /**
     * Holders for the types bound inline in onBindViewHolder; they keep only the row view, and
     * every child view is looked up with findViewById at bind time.
     */
    inner class SenderImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class ReceiverImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class SenderVideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class ReceiverVideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class LoadMoreHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class SenderTextHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class ReceiverTextHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class SenderLocationHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Binds type 11, an expiring photo or video from the other side. Once isMediaDeleted is set,
     * the label reads as viewed in grey, with the drawable and the background tinted grey as well;
     * otherwise the label names the media kind and uses white on colorSecondary. Text colour and
     * both tints are set in each branch so a recycled row drops the other branch's colours.
     */
    inner class SenderExpiryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("UseCompatTextViewDrawableApis")
        fun bindItem(position: Int) {
            // Expiry rows show only a label, time and state, never the media itself.
            itemView.findViewById<TextView>(R.id.tvTime).text =
                AppUtils.formatDate(
                    messages[absoluteAdapterPosition - 1].createdAt,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "HH:mm"
                )

            if (ChatFragment.hideTapToLike)
                itemView.findViewById<TextView>(R.id.tvTapToLikeExpiryMedia).visibility =
                    View.GONE
            else
                itemView.findViewById<TextView>(R.id.tvTapToLikeExpiryMedia).visibility =
                    View.VISIBLE

            if (messages[absoluteAdapterPosition - 1].isLiked)
                itemView.findViewById<ImageView>(R.id.ivLikeSender).visibility =
                    View.VISIBLE
            else
                itemView.findViewById<ImageView>(R.id.ivLikeSender).visibility =
                    View.INVISIBLE


            if (messages[absoluteAdapterPosition - 1].isMediaDeleted) {
                itemView.findViewById<TextView>(R.id.tvSendText).text =
                    messagesFragment.requireContext().getString(R.string.st_viewed)
                itemView.findViewById<TextView>(R.id.tvSendText).setTextColor(
                    ContextCompat.getColor(
                        messagesFragment.requireContext(), R.color.color_grey
                    )
                );
                itemView.findViewById<TextView>(R.id.tvSendText).compoundDrawableTintList =
                    ContextCompat.getColorStateList(messagesFragment.requireContext(), R.color.color_grey)
                itemView.findViewById<View>(R.id.view).backgroundTintList =
                    ContextCompat.getColorStateList(messagesFragment.requireContext(), R.color.color_grey)
            } else {
                // Any messageType other than VIDEO_EXPIRY gets the photo label; by the view type
                // mapping that is IMAGE_EXPIRY.
                if (messages[absoluteAdapterPosition - 1].messageType == "VIDEO_EXPIRY") {
                    itemView.findViewById<TextView>(R.id.tvSendText).text =
                        messagesFragment.getString(R.string.expiring_video)
                } else {
                    itemView.findViewById<TextView>(R.id.tvSendText).text =
                        messagesFragment.getString(R.string.st_expiring_photo)
                }
                // White text here undoes the grey that a recycled, already viewed row may have
                // left.
                itemView.findViewById<TextView>(R.id.tvSendText).setTextColor(
                    ContextCompat.getColor(
                        messagesFragment.requireContext(), R.color.white
                    )
                );
                itemView.findViewById<TextView>(R.id.tvSendText).compoundDrawableTintList =
                    ContextCompat.getColorStateList(messagesFragment.requireContext(), R.color.white)
                itemView.findViewById<View>(R.id.view).backgroundTintList =
                    ContextCompat.getColorStateList(
                        messagesFragment.requireContext(),
                        R.color.colorSecondary
                    )
            }

            // Same selection padding and tint as the text rows, on the same view ids.
            if (messages[absoluteAdapterPosition - 1].isSelected) {
                itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                    .setPadding(0, 24, 0, 28)
                itemView.findViewById<SlidingConstraintLayout>(R.id.clContentView)
                    .setPadding(36, 0, 36, 0)
                itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            messagesFragment.requireContext(),
                            R.color.colorWhiteTransparent
                        )
                    )
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                    .setPadding(0, 0, 0, 0)
                itemView.findViewById<SlidingConstraintLayout>(R.id.clContentView)
                    .setPadding(0, 0, 0, 0)
                itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            messagesFragment.requireContext(),
                            R.color.transparent
                        )
                    )
            }


            setDateHeader(
                itemView.findViewById(R.id.tvTimeHeader),
                absoluteAdapterPosition - 1
            )
            // Inside this inner class, this is the holder, so the adapter has to be passed as
            // this@MessageAdapter.
            itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                .setOnLongClickListener(LongClickHandler(this@MessageAdapter, this, 3))
            itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                .setOnClickListener(
                    MediaSenderTapListener(
                        this@MessageAdapter,
                        this
                    )
                )
        }
    }

    /**
     * Binds type 10, the user's own expiring photo or video. Only the label text follows
     * isMediaDeleted; no colour or tint is set here, so those come from the layout, unlike type
     * 11, which recolours its label.
     */
    inner class ReceiverExpiryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(position: Int) {
            itemView.findViewById<TextView>(R.id.tvTime).text =
                AppUtils.formatDate(
                    messages[absoluteAdapterPosition - 1].createdAt,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "HH:mm"
                )

            if (messages[absoluteAdapterPosition - 1].isMediaDeleted) {
                itemView.findViewById<TextView>(R.id.tvSendText).text =
                    messagesFragment.requireContext().getString(R.string.st_viewed)
            } else {
                if (messages[absoluteAdapterPosition - 1].messageType == "VIDEO_EXPIRY") {
                    itemView.findViewById<TextView>(R.id.tvSendText).text =
                        messagesFragment.getString(R.string.expiring_video)
                } else {
                    itemView.findViewById<TextView>(R.id.tvSendText).text =
                        messagesFragment.getString(R.string.st_expiring_photo)
                }
            }


            itemView.findViewById<TextView>(R.id.tvTime).text =
                AppUtils.formatDate(
                    messages[absoluteAdapterPosition - 1].createdAt,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "HH:mm"
                )


            // The spinner shows while sending, and the send icon once sending is done.
            if (messages[absoluteAdapterPosition - 1].isSending) {
                itemView.findViewById<ProgressBar>(R.id.pbSending).visibility =
                    View.VISIBLE
                itemView.findViewById<ImageView>(R.id.ivSendExpiry).visibility =
                    View.GONE
            } else {
                itemView.findViewById<ProgressBar>(R.id.pbSending).visibility =
                    View.GONE
                itemView.findViewById<ImageView>(R.id.ivSendExpiry).visibility =
                    View.VISIBLE
            }

            setDateHeader(
                itemView.findViewById(R.id.tvTimeHeader),
                absoluteAdapterPosition - 1
            )

            if (messages[absoluteAdapterPosition - 1].isLiked)
                itemView.findViewById<ImageView>(R.id.ivLikeSender).visibility =
                    View.VISIBLE
            else
                itemView.findViewById<ImageView>(R.id.ivLikeSender).visibility =
                    View.GONE


            if (messages[absoluteAdapterPosition - 1].isSelected) {
                itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                    .setPadding(0, 24, 0, 28)
                itemView.findViewById<SlidingConstraintLayout>(R.id.clContentView)
                    .setPadding(36, 0, 36, 0)
                itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            messagesFragment.requireContext(),
                            R.color.colorWhiteTransparent
                        )
                    )
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                    .setPadding(0, 0, 0, 0)
                itemView.findViewById<SlidingConstraintLayout>(R.id.clContentView)
                    .setPadding(0, 0, 0, 0)
                itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            messagesFragment.requireContext(),
                            R.color.transparent
                        )
                    )
            }
            itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                .setOnLongClickListener(
                    AdapterLongClickListener3(
                        this@MessageAdapter,
                        this, 2
                    )
                )
            itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                .setOnClickListener(
                    ItemClickListener2(
                        this@MessageAdapter,
                        this, 6
                    )
                )


        }
    }

    /**
     * Binds type 12, a call record from the other side. Label, colour and icon come from callType
     * and callStatus. Example: callType 0 with callStatus REJECTED shows the rejected video call
     * string in red with the video icon; callType 1 with MISSED shows the missed audio call string
     * in the plain colour with the call icon.
     */
    inner class SenderCallHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("NotifyDataSetChanged")
        fun bindItem(position: Int) {

            itemView.findViewById<TextView>(R.id.tvTime).text =
                AppUtils.formatDate(
                    messages[absoluteAdapterPosition - 1].createdAt,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "HH:mm"
                )

            itemView.findViewById<TextView>(R.id.tvTime).text =
                AppUtils.formatDate(
                    messages[absoluteAdapterPosition - 1].createdAt, "yyyy-MM-dd'T'HH:mm:ss",
                    "HH:mm"
                )

            // On both call rows the like icon is GONE when there is no like.
            if (messages[absoluteAdapterPosition - 1].isLiked)
                itemView.findViewById<ImageView>(R.id.ivLikeSender).visibility =
                    View.VISIBLE
            else
                itemView.findViewById<ImageView>(R.id.ivLikeSender).visibility =
                    View.GONE


            // call type 0 is a video call
            if (messages[absoluteAdapterPosition - 1].callType == 0) {
                // callStatus is compared as exact upper-case strings; a lower-case or unknown
                // status falls to the ordinary label, shown in green for video calls.
                if (messages[absoluteAdapterPosition - 1].callStatus == "MISSED") {
                    itemView.findViewById<TextView>(R.id.tvSendText).text =
                        messagesFragment.getString(R.string.st_missed_video_call)
                    itemView.findViewById<TextView>(R.id.tvSendText).setTextColor(
                        ContextCompat.getColor(
                            messagesFragment.requireContext(), R.color.colorRed
                        )
                    );
                } else if (messages[absoluteAdapterPosition - 1].callStatus == "REJECTED") {
                    itemView.findViewById<TextView>(R.id.tvSendText).text =
                        messagesFragment.getString(R.string.st_rejected_video_call)
                    itemView.findViewById<TextView>(R.id.tvSendText).setTextColor(
                        ContextCompat.getColor(
                            messagesFragment.requireContext(), R.color.colorRed
                        )
                    );
                } else {
                    itemView.findViewById<TextView>(R.id.tvSendText).text =
                        messagesFragment.getString(R.string.st_video_call)
                    itemView.findViewById<TextView>(R.id.tvSendText).setTextColor(
                        ContextCompat.getColor(messagesFragment.requireContext(), R.color.colorGreen)
                    );
                }
                // The video icon goes in the text's left drawable slot; the audio branch sets
                // ic_call_2 in the same slot, so a recycled row never keeps the other kind's icon.
                itemView.findViewById<TextView>(R.id.tvSendText)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(
                            messagesFragment.requireContext(),
                            R.drawable.ic_video_small
                        ), null, null, null
                    )
            } else {

                // For audio calls only the text and icon change with the status; the text takes
                // the plain colour, so a recycled row keeps no video call's red or green.
                itemView.findViewById<TextView>(R.id.tvSendText).setTextColor(
                    ContextCompat.getColor(messagesFragment.requireContext(), R.color.colorPrimaryText)
                )
                if (messages[absoluteAdapterPosition - 1].callStatus == "MISSED") {
                    itemView.findViewById<TextView>(R.id.tvSendText).text =
                        messagesFragment.getString(R.string.st_missed_audio_call)
                } else if (messages[absoluteAdapterPosition - 1].callStatus == "REJECTED") {
                    itemView.findViewById<TextView>(R.id.tvSendText).text =
                        messagesFragment.getString(R.string.st_rejected_audio_call)
                } else {
                    itemView.findViewById<TextView>(R.id.tvSendText).text =
                        messagesFragment.getString(R.string.st_audio_call)
                }

                itemView.findViewById<TextView>(R.id.tvSendText)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(
                            messagesFragment.requireContext(), R.drawable.ic_call_2
                        ), null, null, null
                    )

            }


            if (messages[absoluteAdapterPosition - 1].isSelected) {
                itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                    .setPadding(0, 24, 0, 28)
                itemView.findViewById<SlidingConstraintLayout>(R.id.clContentView)
                    .setPadding(36, 0, 36, 0)
                itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            messagesFragment.requireContext(),
                            R.color.colorWhiteTransparent
                        )
                    )
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                    .setPadding(0, 0, 0, 0)
                itemView.findViewById<SlidingConstraintLayout>(R.id.clContentView)
                    .setPadding(0, 0, 0, 0)
                itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            messagesFragment.requireContext(),
                            R.color.transparent
                        )
                    )
            }

            setDateHeader(
                itemView.findViewById(R.id.tvTimeHeader),
                absoluteAdapterPosition - 1
            )

            itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                .setOnLongClickListener(
                    ItemLongClickListener(
                        this@MessageAdapter,
                        this,
                        1
                    )
                )
            itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                .setOnClickListener(
                    ImageReceiverTapListener(
                        this@MessageAdapter,
                        this
                    )
                )
        }
    }

    /**
     * Binds type 13, the user's own call record, with the same label, colour and icon rules as
     * SenderCallHolder; only the listeners attached at the end differ.
     */
    inner class ReceiverCallHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("NotifyDataSetChanged")
        fun bindItem(position: Int) {

            itemView.findViewById<TextView>(R.id.tvTime).text =
                AppUtils.formatDate(
                    messages[absoluteAdapterPosition - 1].createdAt,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "HH:mm"
                )
            itemView.findViewById<TextView>(R.id.tvTime).text =
                AppUtils.formatDate(
                    messages[absoluteAdapterPosition - 1].createdAt,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "HH:mm"
                )

            if (messages[absoluteAdapterPosition - 1].isLiked)
                itemView.findViewById<ImageView>(R.id.ivLikeSender).visibility =
                    View.VISIBLE
            else
                itemView.findViewById<ImageView>(R.id.ivLikeSender).visibility =
                    View.GONE


            // call type 0 is a video call
            if (messages[absoluteAdapterPosition - 1].callType == 0) {
                if (messages[absoluteAdapterPosition - 1].callStatus == "MISSED") {
                    itemView.findViewById<TextView>(R.id.tvSendText).text =
                        messagesFragment.getString(R.string.st_missed_video_call)
                    itemView.findViewById<TextView>(R.id.tvSendText).setTextColor(
                        ContextCompat.getColor(
                            messagesFragment.requireContext(), R.color.colorRed
                        )
                    );
                } else if (messages[absoluteAdapterPosition - 1].callStatus == "REJECTED") {
                    itemView.findViewById<TextView>(R.id.tvSendText).text =
                        messagesFragment.getString(R.string.st_rejected_video_call)
                    itemView.findViewById<TextView>(R.id.tvSendText).setTextColor(
                        ContextCompat.getColor(
                            messagesFragment.requireContext(), R.color.colorRed
                        )
                    );
                } else {
                    itemView.findViewById<TextView>(R.id.tvSendText).text =
                        messagesFragment.getString(R.string.st_video_call)
                    itemView.findViewById<TextView>(R.id.tvSendText).setTextColor(
                        ContextCompat.getColor(messagesFragment.requireContext(), R.color.colorGreen)
                    );
                }
                itemView.findViewById<TextView>(R.id.tvSendText)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(
                            messagesFragment.requireContext(),
                            R.drawable.ic_video_small
                        ), null, null, null
                    )
            } else {
                // Any status other than MISSED or REJECTED, including an unknown one, ends with
                // the plain audio call label.
                itemView.findViewById<TextView>(R.id.tvSendText).setTextColor(
                    ContextCompat.getColor(messagesFragment.requireContext(), R.color.colorPrimaryText)
                )
                if (messages[absoluteAdapterPosition - 1].callStatus == "MISSED") {
                    itemView.findViewById<TextView>(R.id.tvSendText).text =
                        messagesFragment.getString(R.string.st_missed_audio_call)
                } else if (messages[absoluteAdapterPosition - 1].callStatus == "REJECTED") {
                    itemView.findViewById<TextView>(R.id.tvSendText).text =
                        messagesFragment.getString(R.string.st_rejected_audio_call)
                } else {
                    itemView.findViewById<TextView>(R.id.tvSendText).text =
                        messagesFragment.getString(R.string.st_audio_call)
                }

                itemView.findViewById<TextView>(R.id.tvSendText)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(
                            messagesFragment.requireContext(), R.drawable.ic_call_2
                        ), null, null, null
                    )
            }

            if (messages[absoluteAdapterPosition - 1].isSelected) {
                itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                    .setPadding(0, 24, 0, 28)
                itemView.findViewById<SlidingConstraintLayout>(R.id.clContentView)
                    .setPadding(36, 0, 36, 0)
                itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            messagesFragment.requireContext(),
                            R.color.colorWhiteTransparent
                        )
                    )
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                    .setPadding(0, 0, 0, 0)
                itemView.findViewById<SlidingConstraintLayout>(R.id.clContentView)
                    .setPadding(0, 0, 0, 0)
                itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            messagesFragment.requireContext(),
                            R.color.transparent
                        )
                    )
            }

            setDateHeader(
                itemView.findViewById(R.id.tvTimeHeader),
                absoluteAdapterPosition - 1
            )

            itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                .setOnLongClickListener(
                    MessageLongClickListener3(
                        this@MessageAdapter,
                        this,
                        2
                    )
                )
            itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                .setOnClickListener(
                    TextSenderTapListener(
                        this@MessageAdapter,
                        this
                    )
                )
        }
    }

    /**
     * Binds type 9, the user's own location. The map image follows the coordinate rule of type 8,
     * so coordinates must be non-null with at least two entries. The avatar is the user's first
     * profile image from PreferenceStore, and the sending spinner follows isSending.
     */
    inner class ReceiverLocationHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("NotifyDataSetChanged")
        fun bindItem(position: Int) {
            itemView.findViewById<SimpleDraweeView>(R.id.ivLocation).setImageURI(
                AppUtils.getStaticMapUrl(
                    messages[absoluteAdapterPosition - 1].coordinates!![0],
                    messages[absoluteAdapterPosition - 1].coordinates!![1]
                )
            )

            // getUserData must not return null at this point, since both !! throw on null. When
            // the image list is null or empty, an empty string is passed instead of a profile
            // address.
            itemView.findViewById<SimpleDraweeView>(R.id.sdvLocationImage).setImageURI(
                if (!userPreferences.getUserData()!!.user.images.isNullOrEmpty())
                    userPreferences.getUserData()!!.user.images?.get(0)
                        ?.let { AppUtils.getProfileImageUrl(it) } else ""
            )

            itemView.findViewById<TextView>(R.id.tvTime).text =
                AppUtils.formatDate(
                    messages[absoluteAdapterPosition - 1].createdAt,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "HH:mm"
                )

            setDateHeader(
                itemView.findViewById(R.id.tvTimeHeader),
                absoluteAdapterPosition - 1
            )

            if (messages[absoluteAdapterPosition - 1].isLiked)
                itemView.findViewById<ImageView>(R.id.ivLikeReceiverLocation).visibility =
                    View.VISIBLE
            else
                itemView.findViewById<ImageView>(R.id.ivLikeReceiverLocation).visibility =
                    View.GONE

            // Selection uses 38 pixels of side padding plus the overlay, as on the image rows.
            if (messages[absoluteAdapterPosition - 1].isSelected) {
                itemView.findViewById<ConstraintLayout>(R.id.clLocation).setPadding(38, 0, 38, 0)
                itemView.findViewById<View>(R.id.viewSelection).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.clLocation).setPadding(0, 0, 0, 0)
                itemView.findViewById<View>(R.id.viewSelection).visibility = View.GONE
            }

            if (messages[absoluteAdapterPosition - 1].isSending) {
                itemView.findViewById<ProgressBar>(R.id.pbSendingLocation).visibility =
                    View.VISIBLE
                itemView.findViewById<ImageView>(R.id.ivSendLocation).visibility = View.GONE
            } else {
                itemView.findViewById<ProgressBar>(R.id.pbSendingLocation).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.ivSendLocation).visibility = View.VISIBLE
            }

            itemView.findViewById<ConstraintLayout>(R.id.clLocation)
                .setOnLongClickListener(
                    ItemLongClickListener2(
                        this@MessageAdapter,
                        this,
                        1
                    )
                )
            itemView.findViewById<ConstraintLayout>(R.id.clLocation)
                .setOnClickListener(
                    ActionClickListener2(
                        9,
                        this@MessageAdapter, this
                    )
                )

        }
    }

    /**
     * Binds type 15, the user's own gift. customCoins 0 means a gift drawn from a bundled drawable
     * named by giftId.imageName; any other amount shows the coin icon with that amount, so
     * customCoins 250 shows 250 beside it. Either way the icon gets the endless shake from
     * shakeView.
     */
    inner class ReceiverGiftHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("NotifyDataSetChanged")
        fun bindItem(position: Int) {

            itemView.findViewById<TextView>(R.id.tvTime).text =
                AppUtils.formatDate(
                    messages[absoluteAdapterPosition - 1].createdAt,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "HH:mm"
                )
            if (messages[absoluteAdapterPosition - 1].customCoins == 0) {
                itemView.findViewById<TextView>(R.id.tvCoinsValue).visibility = View.GONE
                // Any exception from the drawable lookup or setImageResource is dropped: the image
                // view keeps what it showed before, which on a recycled row may be another
                // message's gift, and no new shake is started.
                try {
                    itemView.findViewById<ImageView>(R.id.sdvGift).setImageResource(
                        getDrawableResId(
                            messages[absoluteAdapterPosition - 1].giftId.imageName
                        )
                    )
                    shakeView(itemView.findViewById<ImageView>(R.id.sdvGift))
                } catch (e: Exception) {
                }
            } else {
                itemView.findViewById<TextView>(R.id.tvCoinsValue).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvCoinsValue).text =
                    messages[absoluteAdapterPosition - 1].customCoins.toString()
                // ic_coin overwrites any gift drawable left by a recycled row.
                itemView.findViewById<ImageView>(R.id.sdvGift).setImageResource(R.drawable.ic_coin)
                shakeView(itemView.findViewById<ImageView>(R.id.sdvGift))
            }

            if (messages[absoluteAdapterPosition - 1].isSelected) {
                itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                    .setPadding(0, 24, 0, 28)
                itemView.findViewById<SlidingConstraintLayout>(R.id.clContentView)
                    .setPadding(36, 0, 36, 0)
                itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            messagesFragment.requireContext(),
                            R.color.colorWhiteTransparent
                        )
                    )
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                    .setPadding(0, 0, 0, 0)
                itemView.findViewById<SlidingConstraintLayout>(R.id.clContentView)
                    .setPadding(0, 0, 0, 0)
                itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            messagesFragment.requireContext(),
                            R.color.transparent
                        )
                    )
            }


            if (messages[absoluteAdapterPosition - 1].isLiked)
                itemView.findViewById<ImageView>(R.id.ivLikeSender).visibility =
                    View.VISIBLE
            else
                itemView.findViewById<ImageView>(R.id.ivLikeSender).visibility =
                    View.GONE

            // The user's gift rows show the sending spinner while isSending is true.
            if (messages[absoluteAdapterPosition - 1].isSending) {
                itemView.findViewById<ProgressBar>(R.id.pbSendingGift).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.ivSendGift).visibility = View.GONE
            } else {
                itemView.findViewById<ProgressBar>(R.id.pbSendingGift).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.ivSendGift).visibility = View.VISIBLE
            }

            setDateHeader(
                itemView.findViewById(R.id.tvTimeHeader),
                absoluteAdapterPosition - 1
            )
            // In gift rows the handlers sit on viewClickItem, not on clSelectedView.
            itemView.findViewById<View>(R.id.viewClickItem)
                .setOnLongClickListener(
                    AdapterLongClickListener(
                        this@MessageAdapter,
                        this, 1
                    )
                )
            itemView.findViewById<View>(R.id.viewClickItem)
                .setOnClickListener(
                    TextReceivedTapListener(
                        this@MessageAdapter,
                        this
                    )
                )
        }
    }

    /**
     * Binds type 14, a gift from the other side, with the same gift and coin rules as
     * ReceiverGiftHolder, no sending indicator, and the tap-to-like hint controlled by
     * ChatFragment.hideTapToLike.
     */
    inner class SenderGiftHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("NotifyDataSetChanged")
        fun bindItem(position: Int) {

            itemView.findViewById<TextView>(R.id.tvTime).text =
                AppUtils.formatDate(
                    messages[absoluteAdapterPosition - 1].createdAt,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "HH:mm"
                )

            // Same split on customCoins as type 15: 0 for a bundled gift drawable, any other value
            // for the coin icon and the amount.
            if (messages[absoluteAdapterPosition - 1].customCoins == 0) {
                itemView.findViewById<TextView>(R.id.tvCoinsValue).visibility = View.GONE
                // Exceptions here are dropped as in type 15, leaving the previous image in place.
                try {
                    itemView.findViewById<ImageView>(R.id.sdvGift).setImageResource(
                        getDrawableResId(
                            messages[absoluteAdapterPosition - 1].giftId.imageName
                        )
                    )
                    shakeView(itemView.findViewById<ImageView>(R.id.sdvGift))
                } catch (e: Exception) {
                }
            } else {
                itemView.findViewById<TextView>(R.id.tvCoinsValue).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvCoinsValue).text =
                    messages[absoluteAdapterPosition - 1].customCoins.toString()
                itemView.findViewById<ImageView>(R.id.sdvGift).setImageResource(R.drawable.ic_coin)
                shakeView(itemView.findViewById<ImageView>(R.id.sdvGift))
            }


            if (messages[absoluteAdapterPosition - 1].isSelected) {
                itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                    .setPadding(0, 24, 0, 28)
                itemView.findViewById<SlidingConstraintLayout>(R.id.clContentView)
                    .setPadding(36, 0, 36, 0)
                itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            messagesFragment.requireContext(),
                            R.color.colorWhiteTransparent
                        )
                    )
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                    .setPadding(0, 0, 0, 0)
                itemView.findViewById<SlidingConstraintLayout>(R.id.clContentView)
                    .setPadding(0, 0, 0, 0)
                itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            messagesFragment.requireContext(),
                            R.color.transparent
                        )
                    )
            }

            if (ChatFragment.hideTapToLike)
                itemView.findViewById<TextView>(R.id.tvTapToLikeExpiryGift).visibility =
                    View.GONE
            else
                itemView.findViewById<TextView>(R.id.tvTapToLikeExpiryGift).visibility =
                    View.VISIBLE

            if (messages[absoluteAdapterPosition - 1].isLiked)
                itemView.findViewById<ImageView>(R.id.ivLikeSender).visibility =
                    View.VISIBLE
            else
                itemView.findViewById<ImageView>(R.id.ivLikeSender).visibility =
                    View.INVISIBLE

            setDateHeader(
                itemView.findViewById(R.id.tvTimeHeader),
                absoluteAdapterPosition - 1
            )
            itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                .setOnLongClickListener(
                    com.anilokcun.uwmediapicker.viewholder.b(
                        2,
                        this@MessageAdapter,
                        this
                    )
                )
            itemView.findViewById<ConstraintLayout>(R.id.clSelectedView)
                .setOnClickListener(
                    VideoSenderTapListener(
                        this@MessageAdapter,
                        this
                    )
                )
        }
    }

    /**
     * Binds type 16, the user's own Giphy message. The media view is filled only inside the
     * callback given to com.giphy.sdk.core.a.a together with the giphyId; time, header, selection
     * and sending state are set straight away during the bind.
     */
    inner class ReceiverGifHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(position: Int) {

            // gifId is read once so the callback can compare it with the message at the holder's
            // position when it runs. If the holder no longer has a position,
            // absoluteAdapterPosition is NO_POSITION (-1), the index becomes -2 and getOrNull
            // returns null, so the same check stops the callback.
            val gifId = messages[absoluteAdapterPosition - 1].giphyId
            // The callback runs after the request completes, not during the bind, and does nothing
            // once this row shows another message. When the request fails, result is null, so null
            // media is passed along and the error is not used.
            com.giphy.sdk.core.a.a(gifId) { result: MediaResponse?, _: Throwable? ->
                if (messages.getOrNull(absoluteAdapterPosition - 1)?.giphyId != gifId) return@a
                itemView.findViewById<GPHMediaView>(R.id.giphy)
                    .setMedia(result?.data, RenditionType.fixedWidthSmall)

                itemView.findViewById<GPHMediaView>(R.id.giphy)
                    .setCornerRadius(
                        4.dpToPx()
                    )
                itemView.findViewById<GPHMediaView>(R.id.giphy).setBackgroundVisible(false)
            }

            itemView.findViewById<TextView>(R.id.tvTime).text =
                AppUtils.formatDate(
                    messages[absoluteAdapterPosition - 1].createdAt,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "HH:mm"
                )

            setDateHeader(
                itemView.findViewById(R.id.tvTimeHeader),
                absoluteAdapterPosition - 1
            )

            // Gif rows use the bubble-row selection style on clGifView and clGifContentView.
            if (messages[absoluteAdapterPosition - 1].isSelected) {
                itemView.findViewById<ConstraintLayout>(R.id.clGifView)
                    .setPadding(0, 24, 0, 28)
                itemView.findViewById<ConstraintLayout>(R.id.clGifContentView)
                    .setPadding(36, 0, 36, 0)
                itemView.findViewById<ConstraintLayout>(R.id.clGifView)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            messagesFragment.requireContext(),
                            R.color.colorWhiteTransparent
                        )
                    )
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.clGifView)
                    .setPadding(0, 0, 0, 0)
                itemView.findViewById<ConstraintLayout>(R.id.clGifContentView)
                    .setPadding(0, 0, 0, 0)
                itemView.findViewById<ConstraintLayout>(R.id.clGifView)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            messagesFragment.requireContext(),
                            R.color.transparent
                        )
                    )
            }

            if (messages[absoluteAdapterPosition - 1].isSending) {
                itemView.findViewById<ProgressBar>(R.id.pbSendingGif).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.ivSendGif).visibility = View.GONE
            } else {
                itemView.findViewById<ProgressBar>(R.id.pbSendingGif).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.ivSendGif).visibility = View.VISIBLE
            }


            // Long-click and click handlers go on two views: the giphy view, once it has
            // listeners, keeps touches that land on it, and the clGifView handlers serve the rest
            // of the row.
            itemView.findViewById<ConstraintLayout>(R.id.clGifView)
                .setOnLongClickListener(
                    MessageLongClickListener(
                        this@MessageAdapter,
                        this, 2
                    )
                )
            itemView.findViewById<GPHMediaView>(R.id.giphy)
                .setOnLongClickListener(
                    TextSenderLongClickListener(
                        this@MessageAdapter,
                        this
                    )
                )

            itemView.findViewById<ConstraintLayout>(R.id.clGifView)
                .setOnClickListener(
                    ClickDispatcher(
                        this@MessageAdapter,
                        this,
                        8
                    )
                )
            itemView.findViewById<GPHMediaView>(R.id.giphy)
                .setOnClickListener(
                    com.anilokcun.uwmediapicker.viewholder.d(
                        9, this@MessageAdapter,
                        this
                    )
                )
        }
    }

    /**
     * Binds type 17, a Giphy message from the other side, with the same callback guard as
     * ReceiverGifHolder plus setAspectRatio(20f) on the media view. This row has no sending
     * indicator and no like icon.
     */
    inner class SenderGifHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(position: Int) {

            val gifId = messages[absoluteAdapterPosition - 1].giphyId
            com.giphy.sdk.core.a.a(gifId) { result: MediaResponse?, _: Throwable? ->
                if (messages.getOrNull(absoluteAdapterPosition - 1)?.giphyId != gifId) return@a
                itemView.findViewById<GPHMediaView>(R.id.giphy)
                    .setMedia(result?.data, RenditionType.fixedWidthSmall)

                itemView.findViewById<GPHMediaView>(R.id.giphy)
                    .setCornerRadius(
                        4.dpToPx()
                    )
                itemView.findViewById<GPHMediaView>(R.id.giphy).setBackgroundVisible(false)
                // Only this gif row sets an aspect ratio, and it does so inside the callback,
                // after setMedia.
                itemView.findViewById<GPHMediaView>(R.id.giphy).setAspectRatio(20f)
            }
            itemView.findViewById<TextView>(R.id.tvTime).text =
                AppUtils.formatDate(
                    messages[absoluteAdapterPosition - 1].createdAt,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "HH:mm"
                )

            setDateHeader(
                itemView.findViewById(R.id.tvTimeHeader),
                absoluteAdapterPosition - 1
            )

            if (messages[absoluteAdapterPosition - 1].isSelected) {
                itemView.findViewById<ConstraintLayout>(R.id.clGifView)
                    .setPadding(0, 24, 0, 28)
                itemView.findViewById<ConstraintLayout>(R.id.clGifContentView)
                    .setPadding(36, 0, 36, 0)
                itemView.findViewById<ConstraintLayout>(R.id.clGifView)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            messagesFragment.requireContext(),
                            R.color.colorWhiteTransparent
                        )
                    )
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.clGifView)
                    .setPadding(0, 0, 0, 0)
                itemView.findViewById<ConstraintLayout>(R.id.clGifContentView)
                    .setPadding(0, 0, 0, 0)
                itemView.findViewById<ConstraintLayout>(R.id.clGifView)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            messagesFragment.requireContext(),
                            R.color.transparent
                        )
                    )
            }


            itemView.findViewById<ConstraintLayout>(R.id.clGifView)
                .setOnLongClickListener(
                    ImageSenderLongClickListener(
                        this@MessageAdapter,
                        this
                    )
                )
            // As in type 16, the giphy view has handlers of its own, so touches on the media are
            // handled there and the clGifView handlers serve the rest of the row.
            itemView.findViewById<GPHMediaView>(R.id.giphy)
                .setOnLongClickListener(
                    ItemLongClickListener2(
                        this@MessageAdapter,
                        this, 2
                    )
                )

            itemView.findViewById<ConstraintLayout>(R.id.clGifView)
                .setOnClickListener(
                    ActionClickListener2(
                        10,
                        this@MessageAdapter,
                        this
                    )
                )
            itemView.findViewById<GPHMediaView>(R.id.giphy)
                .setOnClickListener(
                    AdapterClickListener2(
                        this@MessageAdapter,
                        this,
                        5
                    )
                )
        }
    }

    /**
     * Binds type 18, the user's own STORY_TEXT message. The thumbnail comes from story.image when
     * that is not blank and from story.videoUrl otherwise, whatever it holds; both load through
     * Glide with centerCrop and the dark placeholder. The message text goes into tvSendText.
     */
    inner class ReceiverStoryTextHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(position: Int) {
            // isNotBlank also rejects an image string made only of whitespace, which then takes
            // the video branch.
            if (messages[absoluteAdapterPosition - 1].story.image.isNotBlank())
                Glide.with(messagesFragment.requireContext())
                    .load(
                        AppUtils.getStoryImageUrl(
                            messages[absoluteAdapterPosition - 1].story.image
                        )
                    ).centerCrop()
                    .placeholder(R.color.colorPlaceHolderImageDark)
                    .into(itemView.findViewById<RoundedImageView>(R.id.sdvVideo))
            else
                Glide.with(messagesFragment.requireContext())
                    .load(
                        AppUtils.getStoryVideoUrl(
                            messages[absoluteAdapterPosition - 1].story.videoUrl
                        )
                    ).centerCrop()
                    .placeholder(R.color.colorPlaceHolderImageDark)
                    .into(itemView.findViewById<RoundedImageView>(R.id.sdvVideo))

            itemView.findViewById<TextView>(R.id.tvTime).text =
                AppUtils.formatDate(
                    messages[absoluteAdapterPosition - 1].createdAt,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "HH:mm"
                )

            itemView.findViewById<TextView>(R.id.tvSendText).text =
                messages[absoluteAdapterPosition - 1].message
            setDateHeader(
                itemView.findViewById(R.id.tvTimeHeader),
                absoluteAdapterPosition - 1
            )

            if (messages[absoluteAdapterPosition - 1].isLiked)
                itemView.findViewById<ImageView>(R.id.ivLikeReceiverVideo).visibility =
                    View.VISIBLE
            else
                itemView.findViewById<ImageView>(R.id.ivLikeReceiverVideo).visibility =
                    View.GONE

            // Selection uses the media-row style: 38 pixels of side padding and the overlay.
            if (messages[absoluteAdapterPosition - 1].isSelected) {
                itemView.findViewById<ConstraintLayout>(R.id.clVideoView)
                    .setPadding(38, 0, 38, 0)
                itemView.findViewById<View>(R.id.viewSelection).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.clVideoView)
                    .setPadding(0, 0, 0, 0)
                itemView.findViewById<View>(R.id.viewSelection).visibility = View.GONE
            }

            itemView.findViewById<ConstraintLayout>(R.id.clVideoView)
                .setOnLongClickListener(
                    AdapterLongClickListener2(
                        this@MessageAdapter,
                        this, 1
                    )
                )
            itemView.findViewById<ConstraintLayout>(R.id.clVideoView)
                .setOnClickListener(
                    MultiTypeItemClickListener(
                        this@MessageAdapter,
                        this,
                        7
                    )
                )
        }
    }

    /**
     * Binds type 19, a STORY_TEXT message from the other side, with the same thumbnail rule as
     * type 18, the tap-to-like hint, and a like icon that stays INVISIBLE when there is no like.
     */
    inner class SenderStoryTextHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(position: Int) {
            if (messages[absoluteAdapterPosition - 1].story.image.isNotBlank())
                Glide.with(messagesFragment.requireContext())
                    .load(
                        AppUtils.getStoryImageUrl(
                            messages[absoluteAdapterPosition - 1].story.image
                        )
                    ).centerCrop()
                    .placeholder(R.color.colorPlaceHolderImageDark)
                    .into(itemView.findViewById<RoundedImageView>(R.id.sdvVideo))
            else
                Glide.with(messagesFragment.requireContext())
                    .load(
                        AppUtils.getStoryVideoUrl(
                            messages[absoluteAdapterPosition - 1].story.videoUrl
                        )
                    ).centerCrop()
                    .placeholder(R.color.colorPlaceHolderImageDark)
                    .into(itemView.findViewById<RoundedImageView>(R.id.sdvVideo))

            itemView.findViewById<TextView>(R.id.tvTime).text =
                AppUtils.formatDate(
                    messages[absoluteAdapterPosition - 1].createdAt,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "HH:mm"
                )

            itemView.findViewById<TextView>(R.id.tvSendText).text =
                messages[absoluteAdapterPosition - 1].message
            setDateHeader(
                itemView.findViewById(R.id.tvTimeHeader),
                absoluteAdapterPosition - 1
            )

            if (ChatFragment.hideTapToLike)
                itemView.findViewById<TextView>(R.id.tvTapToLikeVideo).visibility =
                    View.GONE
            else
                itemView.findViewById<TextView>(R.id.tvTapToLikeVideo).visibility =
                    View.VISIBLE

            if (messages[absoluteAdapterPosition - 1].isLiked)
                itemView.findViewById<ImageView>(R.id.ivLikeSenderVideo).visibility =
                    View.VISIBLE
            else
                itemView.findViewById<ImageView>(R.id.ivLikeSenderVideo).visibility =
                    View.INVISIBLE

            if (messages[absoluteAdapterPosition - 1].isSelected) {
                itemView.findViewById<ConstraintLayout>(R.id.clVideoView)
                    .setPadding(38, 0, 38, 0)
                itemView.findViewById<View>(R.id.viewSelection).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.clVideoView)
                    .setPadding(0, 0, 0, 0)
                itemView.findViewById<View>(R.id.viewSelection).visibility = View.GONE
            }

            itemView.findViewById<ConstraintLayout>(R.id.clVideoView)
                .setOnLongClickListener(
                    AdapterLongClickListener(
                        this@MessageAdapter,
                        this, 3
                    )
                )
            itemView.findViewById<ConstraintLayout>(R.id.clVideoView)
                .setOnClickListener(
                    VideoSenderTapListenerAlt(
                        this@MessageAdapter,
                        this
                    )
                )
        }
    }

    /**
     * Binds type 20, the user's own STORY_GIF message, which combines the Giphy callback of the
     * gif rows with the story thumbnail of the story text rows. Selection uses clStoryGifView and
     * clStoryGifItemView with the bubble-row padding and tint.
     */
    inner class ReceiverStoryGifHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(position: Int) {

            val gifId = messages[absoluteAdapterPosition - 1].giphyId
            com.giphy.sdk.core.a.a(gifId) { result: MediaResponse?, _: Throwable? ->
                if (messages.getOrNull(absoluteAdapterPosition - 1)?.giphyId != gifId) return@a
                itemView.findViewById<GPHMediaView>(R.id.giphy)
                    .setMedia(result?.data, RenditionType.fixedWidthSmall)

                itemView.findViewById<GPHMediaView>(R.id.giphy)
                    .setCornerRadius(
                        4.dpToPx()
                    )
                itemView.findViewById<GPHMediaView>(R.id.giphy).setBackgroundVisible(false)
            }

            // The story thumbnail loads during the bind, independently of the Giphy callback
            // above.
            if (messages[absoluteAdapterPosition - 1].story.image.isNotBlank())
                Glide.with(messagesFragment.requireContext())
                    .load(
                        AppUtils.getStoryImageUrl(
                            messages[absoluteAdapterPosition - 1].story.image
                        )
                    ).centerCrop()
                    .placeholder(R.color.colorPlaceHolderImageDark)
                    .into(itemView.findViewById<RoundedImageView>(R.id.sdvVideo))
            else
                Glide.with(messagesFragment.requireContext())
                    .load(
                        AppUtils.getStoryVideoUrl(
                            messages[absoluteAdapterPosition - 1].story.videoUrl
                        )
                    ).centerCrop()
                    .placeholder(R.color.colorPlaceHolderImageDark)
                    .into(itemView.findViewById<RoundedImageView>(R.id.sdvVideo))

            itemView.findViewById<TextView>(R.id.tvTime).text =
                AppUtils.formatDate(
                    messages[absoluteAdapterPosition - 1].createdAt,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "HH:mm"
                )
            setDateHeader(
                itemView.findViewById(R.id.tvTimeHeader),
                absoluteAdapterPosition - 1
            )

            if (messages[absoluteAdapterPosition - 1].isLiked)
                itemView.findViewById<ImageView>(R.id.ivLikeReceiverVideo).visibility =
                    View.VISIBLE
            else
                itemView.findViewById<ImageView>(R.id.ivLikeReceiverVideo).visibility =
                    View.GONE


            if (messages[absoluteAdapterPosition - 1].isSelected) {
                itemView.findViewById<ConstraintLayout>(R.id.clStoryGifView)
                    .setPadding(0, 24, 0, 28)
                itemView.findViewById<ConstraintLayout>(R.id.clStoryGifItemView)
                    .setPadding(36, 0, 36, 0)
                itemView.findViewById<ConstraintLayout>(R.id.clStoryGifView)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            messagesFragment.requireContext(),
                            R.color.colorWhiteTransparent
                        )
                    )
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.clStoryGifView)
                    .setPadding(0, 0, 0, 0)
                itemView.findViewById<ConstraintLayout>(R.id.clStoryGifItemView)
                    .setPadding(0, 0, 0, 0)
                itemView.findViewById<ConstraintLayout>(R.id.clStoryGifView)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            messagesFragment.requireContext(),
                            R.color.transparent
                        )
                    )
            }

            itemView.findViewById<ConstraintLayout>(R.id.clStoryGifView)
                .setOnLongClickListener(
                    GiftGifLongPressListener(
                        3,
                        this@MessageAdapter,
                        this
                    )
                )
            itemView.findViewById<ConstraintLayout>(R.id.clStoryGifView)
                .setOnClickListener(
                    ItemClickListener(
                        7,
                        this@MessageAdapter,
                        this
                    )
                )

        }
    }

    /**
     * Binds type 21, a STORY_GIF message from the other side, with the same content rules as type
     * 20 plus the tap-to-like hint; unlike most rows of the other side, its like icon is GONE when
     * there is no like.
     */
    inner class SenderStoryGifHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(position: Int) {

            val gifId = messages[absoluteAdapterPosition - 1].giphyId
            com.giphy.sdk.core.a.a(gifId) { result: MediaResponse?, _: Throwable? ->
                if (messages.getOrNull(absoluteAdapterPosition - 1)?.giphyId != gifId) return@a
                itemView.findViewById<GPHMediaView>(R.id.giphy)
                    .setMedia(result?.data, RenditionType.fixedWidthSmall)

                itemView.findViewById<GPHMediaView>(R.id.giphy)
                    .setCornerRadius(
                        4.dpToPx()
                    )
                itemView.findViewById<GPHMediaView>(R.id.giphy).setBackgroundVisible(false)
            }

            if (messages[absoluteAdapterPosition - 1].story.image.isNotBlank())
                Glide.with(messagesFragment.requireContext())
                    .load(
                        AppUtils.getStoryImageUrl(
                            messages[absoluteAdapterPosition - 1].story.image
                        )
                    ).centerCrop()
                    .placeholder(R.color.colorPlaceHolderImageDark)
                    .into(itemView.findViewById<RoundedImageView>(R.id.sdvVideo))
            else
                Glide.with(messagesFragment.requireContext())
                    .load(
                        AppUtils.getStoryVideoUrl(
                            messages[absoluteAdapterPosition - 1].story.videoUrl
                        )
                    ).centerCrop()
                    .placeholder(R.color.colorPlaceHolderImageDark)
                    .into(itemView.findViewById<RoundedImageView>(R.id.sdvVideo))

            itemView.findViewById<TextView>(R.id.tvTime).text =
                AppUtils.formatDate(
                    messages[absoluteAdapterPosition - 1].createdAt,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "HH:mm"
                )

            setDateHeader(
                itemView.findViewById(R.id.tvTimeHeader),
                absoluteAdapterPosition - 1
            )

            if (ChatFragment.hideTapToLike)
                itemView.findViewById<TextView>(R.id.tvTapToLikeVideo).visibility =
                    View.GONE
            else
                itemView.findViewById<TextView>(R.id.tvTapToLikeVideo).visibility =
                    View.VISIBLE

            if (messages[absoluteAdapterPosition - 1].isLiked)
                itemView.findViewById<ImageView>(R.id.ivLikeSenderVideo).visibility =
                    View.VISIBLE
            else
                itemView.findViewById<ImageView>(R.id.ivLikeSenderVideo).visibility =
                    View.GONE

            // Same selection style as type 20, on the same view ids.
            if (messages[absoluteAdapterPosition - 1].isSelected) {
                itemView.findViewById<ConstraintLayout>(R.id.clStoryGifView)
                    .setPadding(0, 24, 0, 28)
                itemView.findViewById<ConstraintLayout>(R.id.clStoryGifItemView)
                    .setPadding(36, 0, 36, 0)
                itemView.findViewById<ConstraintLayout>(R.id.clStoryGifView)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            messagesFragment.requireContext(),
                            R.color.colorWhiteTransparent
                        )
                    )
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.clStoryGifView)
                    .setPadding(0, 0, 0, 0)
                itemView.findViewById<ConstraintLayout>(R.id.clStoryGifItemView)
                    .setPadding(0, 0, 0, 0)
                itemView.findViewById<ConstraintLayout>(R.id.clStoryGifView)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            messagesFragment.requireContext(),
                            R.color.transparent
                        )
                    )
            }

            itemView.findViewById<ConstraintLayout>(R.id.clStoryGifView)
                .setOnLongClickListener(
                    ItemLongClickListener3(
                        this@MessageAdapter,
                        this, 1
                    )
                )
            itemView.findViewById<ConstraintLayout>(R.id.clStoryGifView)
                .setOnClickListener(
                    VideoReceiverTapListener(
                        this@MessageAdapter,
                        this
                    )
                )
        }
    }

}
