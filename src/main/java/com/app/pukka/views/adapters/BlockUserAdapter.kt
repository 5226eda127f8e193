/*
 * Lists blocked users, each row with a photo, a display name and an unblock control.
 * onBindViewHolder loads the row's image through AppUtils.loadImage using the held fragment's
 * context. It then sets the name and attaches a new click listener to tvUnblock on every bind.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.BlockUser
import com.app.pukka.utils.AppUtils
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.fragments.ProfileFragment2
import com.facebook.drawee.view.SimpleDraweeView

class BlockUserAdapter(mContext: ProfileFragment2) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Held as a plain Fragment. Binding calls requireContext on it, which throws
     * IllegalStateException if the fragment is detached when a row binds.
     */
    val fragment: Fragment = mContext
    /**
     * Outside code fills this list. The adapter never calls a notify method itself, so the caller
     * must notify it after changing the list.
     */
    val blockedUsers: ArrayList<BlockUser> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BlockUserViewHolder(ViewInflater.inflate(parent, R.layout.layout_block_user_list))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as BlockUserViewHolder) {
            when {
                // Row data is read by adapterPosition, not by the position argument. A null or
                // empty images list takes this branch; any other list goes to the else branch.
                blockedUsers[adapterPosition].images.isNullOrEmpty() -> fragment.run {
                    AppUtils.loadImage(
                        requireContext(),
                        itemView.findViewById<ProgressBar>(ViewIds.ivBlockLoader),
                        itemView.findViewById<SimpleDraweeView>(ViewIds.sdvBlockUserImage),
                        ""
                    )
                }
                else -> fragment.run {
                    // Only the first image is passed. If firstOrNull yields null, the let block is
                    // skipped and a recycled row keeps whatever image it showed before.
                    blockedUsers[adapterPosition].images?.firstOrNull()?.let {
                        AppUtils.loadImage(
                            requireContext(),
                            itemView.findViewById<ProgressBar>(ViewIds.ivBlockLoader),
                            itemView.findViewById<SimpleDraweeView>(ViewIds.sdvBlockUserImage),
                            it
                        )
                    }
                }

            }
            itemView.findViewById<TextView>(ViewIds.tvUserName).text = blockedUsers[adapterPosition].displayName
            // The listener is built on every bind from d, with 2, this adapter and this holder. It
            // replaces the listener left on the view by its earlier binding.
            itemView.findViewById<TextView>(ViewIds.tvUnblock).setOnClickListener(
                com.anilokcun.uwmediapicker.viewholder.d(
                    2, this@BlockUserAdapter, this
                )
            )
        }
    }

    override fun getItemCount(): Int {
        return blockedUsers.size
    }

    /**
     * Single-method callback that receives a userId string.
     */
    interface UnblockListener {
        fun onUnblock(userId: String)
    }

    inner class BlockUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
