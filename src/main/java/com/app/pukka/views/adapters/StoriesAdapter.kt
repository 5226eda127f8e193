/*
 * Shows one avatar per Stories group in storyGroups. Each bind compares the group's user id with
 * the user id held in PreferenceStore. The user's own group is labelled st_your_story and never
 * shows an online mark. Every tap goes to StoryClickListener with this adapter and the bind
 * position. listener is just fragment, typed as Any.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Stories
import com.app.pukka.repository.preferences.PreferenceStore
import com.app.pukka.utils.AppUtils
import com.app.pukka.views.activities.ViewInflater
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The stories strip: one round avatar per user with stories. A tap on a user whose stories are
 * all deleted shows a toast; otherwise [listener] hears onStoryClicked(position).
 */
class StoriesAdapter(val fragment: Fragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val listener: Any = fragment
    val storyGroups = ArrayList<Stories>()
    /**
     * The PreferenceStore is built by PreferencesProvider5 on the first read of value, which is
     * the first bind, and is reused after that.
     */
    val preferences: Lazy<PreferenceStore> = lazy(PreferencesProvider5(this))

    interface StoriesListener {
        fun onStoryClicked(position: Int)
    }

    class StoriesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount() = storyGroups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        StoriesViewHolder(ViewInflater.inflate(parent, R.layout.row_story))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val group = storyGroups[position]
        // When no user data is stored, the right side is null, so isMine is false unless the
        // group's user id is null too.
        val isMine = group.user._id == preferences.value.getUserData()?.user?._id
        holder.itemView.findViewById<TextView>(ViewIds.tvUserName).text =
            if (isMine) fragment.getString(R.string.st_your_story) else group.user.displayName
        holder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(
            group.user.images?.firstOrNull()?.let { AppUtils.getUserImageUrl(it) }
        )
        holder.itemView.findViewById<ImageView>(ViewIds.ivOnline).visibility =
            if (!isMine && group.user.online) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener(StoryClickListener(this, position))
    }
}
