/*
 * Fills a settings navigation list with seven fixed rows, each pairing a title string with the
 * icon at the same index; the last pair depends on the user's premium state. Every row gets the
 * same nested sub-item adapter and a click area that forwards its position to the fragment's
 * navigationItemsClickListener. Only row 5 shows the view element. Neither list reads premium
 * state again after construction.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.preferences.PreferenceStore
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.fragments.SettingsFragment

class NavigationItemsAdapter(val fragment: SettingsFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Lazy, but the titles and icons initializers read it during construction, so it is created
     * then.
     */
    private val preferences by lazy {
        PreferenceStore.getInstance(fragment.requireContext())
    }
    /**
     * Building this list touches preferences, so the adapter must be constructed while fragment is
     * attached, or requireContext throws IllegalStateException. Premium state is read once here
     * and not refreshed.
     */
    val titles = arrayListOf(
        R.string.st_features,
        R.string.st_tips_advice,
        R.string.st_privacy_policy,
        R.string.st_about_us,
        R.string.st_setting,
        R.string.st_gift_hub,
        if (preferences.getUserData()?.user?.isPremium == true) R.string.st_vip_member
        else R.string.st_upgrade,
    )
    /**
     * Must stay index-aligned with titles and hold at least as many entries. Binding reads both
     * lists at the same position, and getItemCount uses titles.size, so a shorter icons list
     * throws IndexOutOfBoundsException.
     */
    private val icons = arrayListOf(
        R.drawable.ic_features,
        R.drawable.ic_info,
        R.drawable.ic_policy,
        R.drawable.ic_about_us,
        R.drawable.ic_setting,
        R.drawable.ic_myearnings,
        if (preferences.getUserData()?.user?.isPremium == true) R.drawable.ic_premium
        else R.drawable.ic_upgrade_plan,
    )
    /**
     * A single instance, created on first bind and set as the adapter of every row's nested
     * RecyclerView.
     */
    private val subAdapter: NavigationSubItemsAdapter by lazy {
        NavigationSubItemsAdapter(fragment)
    }
    /**
     * Every position is its own view type, so a holder is only reused for the same position.
     * onCreateViewHolder ignores the type and inflates the same layout for all of them.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemCount(): Int {
        return titles.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NavigationItemViewHolder(
            ViewInflater.inflate(
                parent,
                R.layout.layout_navigation_items
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as NavigationItemViewHolder
        // Position 5 is the sixth entry, st_gift_hub. Both branches set visibility, so a rebound
        // holder never keeps a stale value.
        if (holder.absoluteAdapterPosition == 5) {
            holder.itemView.findViewById<View>(ViewIds.view).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<View>(ViewIds.view).visibility = View.GONE
        }
        holder.itemView.findViewById<RecyclerView>(ViewIds.rvItems).adapter = subAdapter
        // The position is read when the click happens, not at bind time.
        holder.itemView.findViewById<View>(ViewIds.viewClick).setOnClickListener {
            fragment.navigationItemsClickListener.onItemClick(holder.absoluteAdapterPosition)
        }
        holder.itemView.findViewById<ImageView>(ViewIds.ivIcon)
            .setImageResource(icons[holder.absoluteAdapterPosition])
        holder.itemView.findViewById<TextView>(ViewIds.tvFeature).text =
            fragment.requireContext().getString(titles[holder.absoluteAdapterPosition])
    }

    class NavigationItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            const val viewType = 0
        }
    }
}
