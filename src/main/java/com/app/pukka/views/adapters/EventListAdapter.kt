/*
 * Shows events in a RecyclerView, followed by one extra footer row that requests more data. The
 * fragment fills events and sets allLoaded, and getItemViewType marks the last position as the
 * footer. onCreateViewHolder inflates the matching layout. onBindViewHolder either fills an event
 * row or, when more events may exist, shows a spinner and calls the fragment's onLoadMore. Each
 * event row gets an ItemClickListener of type 1 tied to its holder.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Event
import com.app.pukka.utils.AppUtils
import com.app.pukka.views.activities.ItemClickListener
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.fragments.EventsListFragment
import com.bumptech.glide.Glide

/**
 * Class used to provide data in Events Recyclerview
 * @property listener Instance of [EventsListFragment]
 */
class EventListAdapter(val listener: EventsListFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val preferences by lazy(EventListPreferencesProvider(this))
    var lastPosition = 0
    /**
     * Backing list for event rows: position i maps to events[i], and the footer always sits after
     * the last one.
     */
    val events = arrayListOf<Event>()
    /**
     * Starts true, so the footer stays hidden. While it is false, every bind of the footer asks
     * the fragment for another page.
     */
    var allLoaded = true


    override fun getItemCount(): Int {
        // One slot more than the list holds, for the footer, so an empty list still gives one
        // item.
        return events.size + 1
    }


    override fun getItemViewType(position: Int): Int {
        // With 3 events, positions 0 to 2 are type 1 and position 3 is type 2, the footer.
        return if (position == events.size) 2
        else 1
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (1 == getItemViewType(position)) {

            /**
             * Code to inflate data on each item of events
             */
            holder as EventViewHolder
            // Rows read the list through absoluteAdapterPosition rather than through the position
            // argument.
            val images = events[holder.absoluteAdapterPosition].images
            // Only the first image is loaded, and only when the list is non-null and non-empty.
            // Otherwise the view is cleared to the placeholder.
            if (images?.isNotEmpty() == true) {
                Glide.with(listener.requireContext())
                    .load(AppUtils.getEventImageUrl(events[holder.absoluteAdapterPosition].images?.get(0).toString()))
                    .fitCenter()
                    .placeholder(R.drawable.ic_event_place_holder)

                    .into(holder.itemView.findViewById<ImageView>(ViewIds.sdvEventImage))
            } else {
                // Clearing cancels any Glide load still aimed at this recycled view, so it cannot
                // overwrite the placeholder set on the next line.
                Glide.with(listener.requireContext()).clear(holder.itemView.findViewById<ImageView>(ViewIds.sdvEventImage))
                holder.itemView.findViewById<ImageView>(ViewIds.sdvEventImage).setImageResource(R.drawable.ic_event_place_holder)
            }

            // Both branches set visibility because recycled rows keep the state of their previous
            // event.
            if (events[holder.absoluteAdapterPosition].isInterested) {
                holder.itemView.findViewById<ImageView>(ViewIds.ivFav).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<ImageView>(ViewIds.ivFav).visibility = View.GONE
            }

            holder.itemView.findViewById<TextView>(ViewIds.tvEventName).text =
                events[holder.absoluteAdapterPosition].title

            holder.itemView.findViewById<TextView>(ViewIds.tvStartEventTime).text =
                AppUtils.formatDate(
                    events[holder.absoluteAdapterPosition].startDate,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "dd/MM/yyyy"
                )

            // The start time is converted from the full timestamp pattern to hours and minutes
            // only.
            val time = AppUtils.formatDate(
                events[holder.absoluteAdapterPosition].startTime,
                "yyyy-MM-dd'T'HH:mm:ss",
                "HH:mm"
            )

            // A blank formatted time hides both the separator and the time view; any other time
            // shows them again.
            if (time.isBlank()) {
                holder.itemView.findViewById<ImageView>(ViewIds.tvAt).visibility = View.GONE
                holder.itemView.findViewById<TextView>(ViewIds.tvEndEventTime).visibility =
                    View.GONE
            } else {
                holder.itemView.findViewById<ImageView>(ViewIds.tvAt).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(ViewIds.tvEndEventTime).visibility =
                    View.VISIBLE
                holder.itemView.findViewById<TextView>(ViewIds.tvEndEventTime).text =
                    AppUtils.formatDate(
                        events[holder.absoluteAdapterPosition].startTime,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "HH:mm"
                    )
            }

            holder.itemView.findViewById<TextView>(ViewIds.tvGoing).text =
                events[holder.absoluteAdapterPosition].city

            //Listener for event click
            holder.itemView.setOnClickListener(
                ItemClickListener(
                    1,
                    this,
                    holder
                )
            )

        } else {

            /**
             * Code for bind data on load more view holder
             */
            holder as LoadMoreViewHolder
            if (allLoaded) {
                holder.itemView.findViewById<ProgressBar>(ViewIds.progressBar).visibility =
                    View.GONE
            } else {
                // This is called before the spinner shows, and binding the footer again while
                // allLoaded stays false calls it again.
                listener.onLoadMore()
                holder.itemView.findViewById<ProgressBar>(ViewIds.progressBar).visibility =
                    View.VISIBLE
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only type 1 gets the event layout, and any other type gets the load-more row.
        val layoutResId = if (1 == viewType) R.layout.layou_event_list
        else R.layout.row_load_more
        return if (1 == viewType) EventViewHolder(ViewInflater.inflate(parent, layoutResId))
        else LoadMoreViewHolder(ViewInflater.inflate(parent, layoutResId))
    }


    inner class EventViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class LoadMoreViewHolder(view: View) : RecyclerView.ViewHolder(view)


    /**
     * Callbacks for taps on events and for requests for the next page.
     */
    interface EventsListener {

        fun onEventClicked(event: Event)

        fun onLoadMore()
    }
}
