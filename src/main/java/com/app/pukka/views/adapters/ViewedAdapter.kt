/*
 * Lists who has viewed the user, with one swipeable row per Viewed entry and a final load-more
 * row. Each row shows the viewer's name, avatar with an NSFW badge, online and favourite badges,
 * and a time: a clock time or relative time for entries from today, and a dd/MM/yyyy date
 * otherwise. Taps on the front layout and the revealed delete layout go to the fragment through
 * ViewedListener. Binding the footer while the externally set isLoading is true calls onLoadMore,
 * so that flag decides whether reaching the end requests another page.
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
import com.app.pukka.repository.models.NsfwImages
import com.app.pukka.repository.models.Viewed
import com.app.pukka.utils.AppUtils
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.fragments.ViewedFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import de.hdodenhof.circleimageview.CircleImageView
import java.sql.Time
import java.util.Calendar

class ViewedAdapter(mContext: ViewedFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val fragment: Fragment = mContext
    /**
     * Keeps each swipe layout's open or closed state keyed by an id, so a recycled view shows the
     * state of the entry it is now bound to.
     */
    private val viewBinder = ViewBinderHelper()
    val viewedList = ArrayList<Viewed>()
    /**
     * Created once on first use; its pattern matches the convertDate target below, so the two
     * strings can be compared to detect entries from today.
     */
    private val dateFormat by lazy(DateFormatInitializer)
    /**
     * Read when the footer binds: true shows the spinner and requests the next page, false hides
     * the spinner.
     */
    var isLoading = false

    override fun getItemCount(): Int {
        // One extra row for the load-more footer, so even an empty list has a single row.
        return viewedList.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Type 1 is a viewed entry and type 2 is the footer at index viewedList.size; with 3
        // entries, positions 0 to 2 are type 1 and position 3 is type 2.
        return if (position == viewedList.size) 2 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than 1 gets the footer layout.
        return if (1 == viewType) {
            ViewedHolder(ViewInflater.inflate(parent, R.layout.layout_viewed))
        } else {
            LoadMoreHolder(
                ViewInflater.inflate(
                    parent, R.layout.row_load_more
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The branch is chosen from the position's view type, not from the holder's class.
        if (1 == getItemViewType(position)) {
            val viewedHolder: ViewedHolder = holder as ViewedHolder
            val context = fragment.requireContext()

            // Rebinding on every bind with the entry's _id makes the swipe state follow the entry,
            // not the recycled view.
            viewBinder.bind(
                viewedHolder.itemView.findViewById<SwipeRevealLayout>(R.id.swipeRevealLayout),
                viewedList[viewedHolder.absoluteAdapterPosition]._id
            )
            viewedHolder.itemView.findViewById<TextView>(R.id.tvUserName).text =
                viewedList[viewedHolder.absoluteAdapterPosition].viewBy.displayName
            // Viewed entries get the primary text color on the name and unviewed ones get white;
            // the message view is passed colorPrimaryText or colorHeader to match.
            if (viewedList[viewedHolder.absoluteAdapterPosition].isViewed) {
                viewedHolder.itemView.findViewById<TextView>(R.id.tvUserName)
                    .setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorPrimaryText
                        )
                    )
                androidx.camera.camera2.internal.compat.quirk.b.setTextColor(
                    fragment,
                    R.color.colorPrimaryText,
                    viewedHolder.itemView.findViewById<TextView>(R.id.tvMessage)
                )
            } else {
                viewedHolder.itemView.findViewById<TextView>(R.id.tvUserName)
                    .setTextColor(ContextCompat.getColor(context, R.color.white))
                androidx.camera.camera2.internal.compat.quirk.b.setTextColor(
                    fragment,
                    R.color.colorHeader,
                    viewedHolder.itemView.findViewById<TextView>(R.id.tvMessage)
                )
            }
            val viewBy = viewedList[viewedHolder.absoluteAdapterPosition].viewBy
            if (viewBy.images.isNotEmpty()) {
                // Only the first image is shown, and its NSFW flag is found by matching that
                // image's name in nsfwImages.
                val image = viewBy.images[0]
                loadImage(
                    viewedHolder.itemView.findViewById(R.id.sdvUserImage),
                    AppUtils.getImageUrl(image)
                )
                val nsfwList = viewBy.nsfwImages
                // A missing list or an unmatched name falls back to a default NsfwImages, whose
                // isNsfw then decides the badge.
                val nsfwImage = nsfwList?.firstOrNull { it.name == image } ?: NsfwImages()
                viewedHolder.itemView.findViewById<ImageView>(R.id.nsfw)
                    .visibility = if (nsfwImage.isNsfw) View.VISIBLE else View.GONE

            } else {
                // The view still gets a request with an empty URL and the badge is hidden, so it
                // does not keep the image or badge of the row it was recycled from.
                loadImage(
                    viewedHolder.itemView.findViewById(R.id.sdvUserImage), ""
                )
                viewedHolder.itemView.findViewById<ImageView>(R.id.nsfw).visibility = View.GONE
            }
            // The position is read when the click happens, not at bind time, so the callback gets
            // the entry's current index after inserts or removals; a row being removed has none.
            viewedHolder.itemView.findViewById<FrameLayout>(R.id.front_layout)
                .setOnClickListener {
                    if (viewedHolder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    if (fragment is ViewedListener) fragment.onViewedClick(
                        viewedList[viewedHolder.absoluteAdapterPosition]
                    )

                }
            viewedHolder.itemView.findViewById<FrameLayout>(R.id.delete_layout)
                .setOnClickListener {
                    if (viewedHolder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    if (fragment is ViewedListener)
                        // The listener also receives the entry's current index, read at click
                        // time.
                        fragment.onViewedDelete(
                            viewedList[viewedHolder.absoluteAdapterPosition],
                            viewedHolder.absoluteAdapterPosition
                        )
                }
            // Unlike in ShareToAdapter, no global setting gates the online dot here.
            if (viewedList[viewedHolder.absoluteAdapterPosition].viewBy.online) {
                viewedHolder.itemView.findViewById<ImageView>(R.id.ivOnline).visibility =
                    View.VISIBLE
            } else {
                viewedHolder.itemView.findViewById<ImageView>(R.id.ivOnline).visibility =
                    View.GONE
            }
            if (viewedList[viewedHolder.absoluteAdapterPosition].isFavourite) {
                viewedHolder.itemView.findViewById<ImageView>(R.id.ivFav).visibility =
                    View.VISIBLE
            } else {
                viewedHolder.itemView.findViewById<ImageView>(R.id.ivFav).visibility =
                    View.GONE
            }
            val calendar = Calendar.getInstance()

            // The stored timestamp is reformatted to the same pattern that dateFormat uses, so
            // equality with today's formatted date means the entry is from today.
            val convertedDate = AppUtils.convertDate(
                viewedList[viewedHolder.absoluteAdapterPosition].createdAt,
                "yyyy-MM-dd'T'HH:mm:ss",
                "d MMM, yyyy"
            )

            // Viewed today: clock time, or a relative time if very recent
            if (convertedDate == dateFormat.format(calendar.time)) {
                // Only the hours and minutes of this Time are used, joined without zero padding,
                // so 09:05 becomes "9:5".
                val currentTime = Time(System.currentTimeMillis())

                val myFormat = "HH:mm"
                val dbFormat = "yyyy-MM-dd'T'HH:mm:ss"

                val originTime =
                    AppUtils.convertDate(
                        viewedList[viewedHolder.absoluteAdapterPosition].createdAt,
                        dbFormat,
                        myFormat
                    )
                // The current hour:minute string is compared with the entry's HH:mm time, and the
                // result, held in min, picks the label below.
                val min = AppUtils.timeDifference(
                    currentTime.hours.toString() + ":" + currentTime.minutes.toString(),
                    originTime
                )

                // A result above 1 shows the HH:mm clock time, so a result of 5 shows something
                // like "14:20"; 1 or less shows getRelativeTime of createdAt instead.
                if (min > 1) {
                    viewedHolder.itemView.findViewById<TextView>(R.id.tvTimeView).text =
                        AppUtils.convertDate(
                            viewedList[viewedHolder.absoluteAdapterPosition].createdAt,
                            dbFormat,
                            myFormat
                        )
                } else {

                    viewedHolder.itemView.findViewById<TextView>(R.id.tvTimeView)
                        .setText(
                            AppUtils.getRelativeTime(
                                viewedList[viewedHolder.absoluteAdapterPosition]
                                    .createdAt
                            )
                        )
                }
            } else {
                // Entries from other days show a numeric day/month/year date.
                viewedHolder.itemView.findViewById<TextView>(R.id.tvTimeView).text =
                    AppUtils.convertDate(
                        viewedList[viewedHolder.absoluteAdapterPosition].createdAt, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"
                    )
            }
        } else {
            val loadMoreViewHolder: LoadMoreHolder = holder as LoadMoreHolder
            // onLoadMore runs on every bind of the footer while isLoading stays true.
            if (isLoading) {
                (fragment as ViewedListener).onLoadMore()
                loadMoreViewHolder.itemView.findViewById<ProgressBar>(R.id.progressBar).visibility =
                    View.VISIBLE
            } else {
                loadMoreViewHolder.itemView.findViewById<ProgressBar>(R.id.progressBar).visibility =
                    View.GONE
            }
        }

    }

    /**
     * Glide caches both the source and the transformed image on disk, shows a thumbnail at 60%
     * size first, and shows the round placeholder until the load finishes.
     */
    private fun loadImage(view: CircleImageView, imageUrl: String) {
        Glide.with(view.context)
            .load(imageUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .thumbnail(0.6f)
            .placeholder(R.drawable.ic_image_round_placeholder)
            .into(view)
    }

    internal class ViewedHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            const val DEFAULT_VALUE = 0
        }
    }

    /**
     * Has no fields; its progress bar is looked up at bind time.
     */
    internal class LoadMoreHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Implemented by the fragment; the row handlers check for it before calling, while the footer
     * branch casts to it directly.
     */
    interface ViewedListener {
        fun onViewedClick(viewed: Viewed)
        fun onViewedDelete(viewed: Viewed, position: Int)
        fun onLoadMore()
    }

}
