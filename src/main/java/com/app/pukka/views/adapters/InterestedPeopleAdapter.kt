/*
 * Shows the users interested in something as a RecyclerView list of photo rows, with one "view
 * more" row. setUsers replaces the backing list, moves the logged-in user to the front and redraws
 * everything. getItemViewType picks the row kind, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills it in. Taps on a user row go to ActionClickListener, and taps on the
 * more row go to SwitchClickListener.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.InterestedUser
import com.app.pukka.repository.preferences.PreferenceStore
import com.app.pukka.utils.ActionClickListener
import com.app.pukka.utils.AppUtils
import com.app.pukka.utils.SwitchClickListener
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.fragments.InterestedPeopleFragment
import com.facebook.drawee.view.SimpleDraweeView

class InterestedPeopleAdapter(
    val fragment: InterestedPeopleFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for every row. Only setUsers changes it, and it always calls
     * notifyDataSetChanged afterwards.
     */
    val items = arrayListOf<InterestedUser>()

    /**
     * Lazy, so the fragment's context is first read when a row or setUsers needs it, not while the
     * adapter is being built.
     */
    val userPrefs by lazy {
        PreferenceStore(fragment.requireContext())
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // the tenth row shows the "view more" item
        return when (position) {
            // Only position 9 gets type 2, whatever the list size. With ten or more users, the
            // user at index 9 is bound as the more row instead of a photo. With fewer than ten, no
            // more row appears.
            9 -> 2
            else -> 1
        }
    }

    fun setUsers(list: ArrayList<InterestedUser>) {
        // Copies the given list rather than keeping a reference to it, so later changes to the
        // caller's list don't reach the adapter.
        items.clear()
        items.addAll(list)

        // the logged-in user is moved to the top of the list
        val user =
            items.find { it._id == userPrefs.getUserData()!!.user._id }
        if (user != null) {
            items.remove(user)
            items.add(0, user)
        }

        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            1 -> {
                holder as InterestedUserViewHolder
                // Reads the holder's current adapter position rather than the position parameter,
                // so the bound data follows the row if it has moved.
                val imagesList = items[holder.absoluteAdapterPosition].images
                // With no images, an empty URI is passed so the loader still handles the progress
                // bar and drawee, and the badge is hidden.
                if (imagesList.isNullOrEmpty()) {
                    AppUtils.loadImage(
                        fragment.requireContext(),
                        holder.itemView.findViewById<ProgressBar>(ViewIds.ivLoader),
                        holder.itemView.findViewById<SimpleDraweeView>(
                            ViewIds.sdvInterestedUser
                        ), ""
                    )
                    holder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.GONE
                } else {
                    val image = imagesList.first()
                    AppUtils.loadImage(
                        fragment.requireContext(),
                        holder.itemView.findViewById<ProgressBar>(ViewIds.ivLoader),
                        holder.itemView.findViewById<SimpleDraweeView>(
                            ViewIds.sdvInterestedUser
                        ), image
                    )

                    holder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = when {
                        // The badge shows only when an nsfwImages entry has the same name as the
                        // displayed first image and is flagged isNsfw. A null list or no matching
                        // entry hides it.
                        items[holder.absoluteAdapterPosition].nsfwImages?.find { it.name == image }?.isNsfw == true -> View.VISIBLE
                        else -> View.GONE
                    }
                }

                // A new listener is attached on every bind, so a recycled view never keeps a
                // listener tied to its old row.
                holder.itemView.setOnClickListener(
                    ActionClickListener(
                        6,
                        this@InterestedPeopleAdapter,
                        holder
                    )
                )
            }
            else -> {
                holder as MoreViewHolder
                holder.itemView.setOnClickListener(
                    SwitchClickListener(
                        1,
                        this@InterestedPeopleAdapter
                    )
                )
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                InterestedUserViewHolder(
                    ViewInflater.inflate(
                        parent,
                        R.layout.layout_intrested_people
                    )
                )
            }
            else -> {
                MoreViewHolder(
                    ViewInflater.inflate(
                        parent,
                        R.layout.layout_view_event_more
                    )
                )
            }
        }
    }

    class InterestedUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            const val viewType = 0
        }
    }

    class MoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            const val viewType = 0
        }
    }
}
