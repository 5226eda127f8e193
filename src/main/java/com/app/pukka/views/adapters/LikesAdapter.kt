/*
 * Shows received likes in a list that ends with one extra load-more row, binding each like row's
 * name, message, avatar, badges and age from the likes list. The host fragment owns paging: it
 * fills likes, sets isLoading, and is cast to LikesListener for clicks, deletes and load-more
 * requests. Each row sits inside a swipe-reveal layout, and viewBinder tracks whether it is open
 * by like id. Binding reads the like at absoluteAdapterPosition rather than the passed position,
 * so likes must already match what the adapter has been told.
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
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Like
import com.app.pukka.repository.models.NsfwImages
import com.app.pukka.utils.AppUtils
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.fragments.LikesFragment
import com.bumptech.glide.Glide
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import de.hdodenhof.circleimageview.CircleImageView
import java.sql.Time
import java.text.SimpleDateFormat
import java.util.Calendar

class LikesAdapter(mContext: LikesFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callers must change this list and notify the adapter together, because getItemCount and
     * every bind read it directly.
     */
    val likes = ArrayList<Like>()
    /**
     * Remembers, per like id, whether a row's swipe layout is open, so a recycled view takes the
     * state of the like it now shows.
     */
    private val viewBinder = ViewBinderHelper()
    val hostFragment: Fragment = mContext
    /**
     * When true, the footer row shows a spinner and asks the host for the next page each time it
     * is bound; when false the spinner is hidden.
     */
    var isLoading: Boolean = false
    /** isLoaded turns true once a page of likes has come. */
    val loadState = LoadState()

    /**
     * A mutable holder kept in a val, so all code sharing this instance sees isLoaded change.
     */
    class LoadState {
        var isLoaded = false
    }

    /**
     * Created on first use; the today check below only matches when it formats in the same "d MMM,
     * yyyy" pattern as the converted like date.
     */
    private val dateFormat: SimpleDateFormat by lazy(DateFormatProvider2)

    /**
     * Caches both source and resized images on disk, requests a thumbnail at 60% of the target
     * size first, and shows the round placeholder until the image arrives.
     */
    private fun loadImage(imageView: CircleImageView, imagePath: String) {
        Glide.with(imageView.context)
            .load(imagePath)
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
            .thumbnail(0.6f)
            .placeholder(R.drawable.ic_image_round_placeholder)
            .into(imageView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The row kind is taken from the position, not the holder, so getItemViewType and
        // onCreateViewHolder must agree on the two type codes.
        when (getItemViewType(position)) {
            LikeViewHolder.defaultType -> {
                (holder as LikeViewHolder).apply {
                    // Must run on every bind, before the row is shown, or a recycled row keeps the
                    // swipe state of the like it showed last.
                    viewBinder.bind(
                        itemView.findViewById<SwipeRevealLayout>(ViewIds.swipeRevealLayout),
                        likes[absoluteAdapterPosition]._id
                    )
                    itemView.findViewById<TextView>(ViewIds.tvUserNameLike).text =
                        likes[absoluteAdapterPosition].likedBy.displayName
                    // Viewed likes get the primary text colour; unviewed ones are highlighted with
                    // a white name.
                    if (likes[absoluteAdapterPosition].isViewed) {
                        itemView.findViewById<TextView>(ViewIds.tvUserNameLike).setTextColor(
                            ContextCompat.getColor(hostFragment.requireContext(), R.color.colorPrimaryText)
                        )
                        androidx.camera.camera2.internal.compat.quirk.b.setTextColor(
                            hostFragment,
                            R.color.colorPrimaryText,
                            itemView.findViewById<TextView>(ViewIds.tvMessage)
                        )
                    } else {
                        itemView.findViewById<TextView>(ViewIds.tvUserNameLike).setTextColor(
                            ContextCompat.getColor(hostFragment.requireContext(), R.color.white)
                        )
                        androidx.camera.camera2.internal.compat.quirk.b.setTextColor(
                            hostFragment,
                            R.color.colorHeader,
                            itemView.findViewById<TextView>(ViewIds.tvMessage)
                        )
                    }
                    val likedBy = likes[absoluteAdapterPosition].likedBy
                    with(itemView.findViewById<CircleImageView>(ViewIds.sdvUserImage)) {
                        if (likedBy.images.isNotEmpty()) {
                            // Looks for an nsfw entry naming the first image; with none, a default
                            // NsfwImages decides the badge.
                            val nsfwImage: NsfwImages = (likedBy.nsfwImages?.find {
                                it.name == likedBy.images[0]
                            }) ?: NsfwImages()
                            loadImage(
                                this,
                                AppUtils.toServerUrl(likedBy.images[0])
                            )
                            itemView.findViewById<ImageView>(ViewIds.nsfw).visibility =
                                if (nsfwImage.isNsfw) View.VISIBLE else View.GONE
                        } else {
                            // Loading an empty path still replaces any earlier request on this
                            // recycled avatar, so a pending load for the row's previous user is
                            // dropped.
                            loadImage(this, "")
                            itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.GONE
                        }
                    }
                    // Handlers read absoluteAdapterPosition when clicked, so they act on the like
                    // the row holds at that moment; a row being removed has none.
                    itemView.findViewById<FrameLayout>(ViewIds.front_layout).setOnClickListener {
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        (hostFragment as LikesListener).onLikeItemClick(
                            likes[absoluteAdapterPosition],
                            absoluteAdapterPosition
                        )
                    }
                    itemView.findViewById<FrameLayout>(ViewIds.delete_layout).setOnClickListener {
                        if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                        (hostFragment as LikesListener).onDeleteLike(
                            likes[absoluteAdapterPosition]
                        )
                    }
                    // Double taps and plain likes differ only in this message text.
                    if (likes[absoluteAdapterPosition].isDoubleTap) {
                        itemView.findViewById<TextView>(ViewIds.tvMessage).text =
                            hostFragment.requireContext().getString(R.string.st_double_tap_your_profile)
                    } else {
                        itemView.findViewById<TextView>(ViewIds.tvMessage).text =
                            hostFragment.requireContext().getString(R.string.st_liked_your_profile)
                    }
                    itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility =
                        if (likes[absoluteAdapterPosition].likedBy.online)
                            View.VISIBLE
                        else
                            View.GONE
                    itemView.findViewById<ImageView>(ViewIds.ivFav).visibility =
                        if (likes[absoluteAdapterPosition].isFavourite)
                            View.VISIBLE
                        else
                            View.GONE
                    val startDateObj: Calendar = Calendar.getInstance()
                    // likes from today show their time, older ones their date
                    if (AppUtils.convertDateFormat(
                            likes[absoluteAdapterPosition].createdAt,
                            "yyyy-MM-dd'T'HH:mm:ss",
                            "d MMM, yyyy"
                        ) == dateFormat.format(startDateObj.time)
                    ) {
                        // The current time is built without zero padding, e.g. 9:05 becomes "9:5",
                        // while the like's time is HH:mm; a difference above 1 shows that HH:mm,
                        // otherwise timeFormat's text.
                        if (AppUtils.getTimeDifference(
                                Time(System.currentTimeMillis()).hours.toString() + ":" + Time(
                                    System.currentTimeMillis()
                                ).minutes.toString(),
                                AppUtils.convertDateFormat(
                                    likes[absoluteAdapterPosition].createdAt,
                                    "yyyy-MM-dd'T'HH:mm:ss",
                                    "HH:mm"
                                )
                            ) > 1
                        ) {
                            itemView.findViewById<TextView>(ViewIds.tvTime).text =
                                AppUtils.convertDateFormat(
                                    likes[absoluteAdapterPosition].createdAt,
                                    "yyyy-MM-dd'T'HH:mm:ss",
                                    "HH:mm"
                                )
                        } else {
                            itemView.findViewById<TextView>(ViewIds.tvTime).text =
                                AppUtils.timeFormat(likes[absoluteAdapterPosition].createdAt)
                        }
                    } else {
                        itemView.findViewById<TextView>(ViewIds.tvTime).text = AppUtils.convertDateFormat(
                            likes[absoluteAdapterPosition].createdAt,
                            "yyyy-MM-dd'T'HH:mm:ss",
                            "dd/MM/yyyy"
                        )
                    }
                }
            }
            else -> (holder as LoadMoreViewHolder).apply {
                // This runs whenever the footer is bound while isLoading is true, so onLoadMore
                // can fire more than once for one page if the footer is rebound before isLoading
                // is cleared.
                if (isLoading) {
                    (hostFragment as LikesListener).onLoadMore()
                    itemView.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            LikeViewHolder.defaultType -> {
                LikeViewHolder(ViewInflater.inflate(parent, R.layout.layout_likes))
            }
            else -> {
                LoadMoreViewHolder(ViewInflater.inflate(parent, R.layout.row_load_more))
            }
        }
    }

    /**
     * Only the position equal to likes.size is the footer; e.g. with 20 likes, positions 0-19 are
     * likes and 20 loads more.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == likes.size) {
            LoadMoreViewHolder.defaultType
        } else {
            LikeViewHolder.defaultType
        }
    }

    override fun getItemCount(): Int {
        // One more than the number of likes, so an empty list still shows the footer alone.
        return likes.size + 1
    }

    class LikeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            /**
             * Type codes 1 and 2 must stay distinct; onCreateViewHolder treats any code other than
             * 1 as the footer.
             */
            const val defaultType = 1
        }
    }

    class LoadMoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val defaultType = 2
        }
    }

    /**
     * The host fragment is cast to this on click and on footer bind, so a host that does not
     * implement it throws ClassCastException there.
     */
    interface LikesListener {
        fun onLoadMore()
        fun onLikeItemClick(like: Like, position: Int)
        fun onDeleteLike(like: Like)
    }
}
