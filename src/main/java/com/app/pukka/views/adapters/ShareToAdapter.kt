/*
 * Lists users for a share-to screen, one row each with avatar, display name, a checkbox that
 * mirrors the user's isChecked flag, and online and favourite badges. setData replaces the list
 * and switches between selection mode, where checkbox and row clicks are wired, and a read-only
 * mode, where those handlers are removed. Clicks reach the fragment only when it implements
 * ShareListener, which receives the user and, for checkbox taps, the checkbox view itself. The
 * adapter reads isChecked but never writes it, and its only change to selectedUsers is the clear
 * inside setData.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.utils.AppUtils
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.fragments.ShareToFragment
import com.facebook.drawee.view.SimpleDraweeView

internal class ShareToAdapter(mContext: ShareToFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Held as a Fragment; each click handler tests for ShareListener instead of casting, so a
     * fragment that does not implement it gets no callbacks.
     */
    val fragment: Fragment = mContext
    val users = ArrayList<UsersList>()
    /**
     * Cleared by setData only when a new list is passed.
     */
    val selectedUsers = ArrayList<UsersList>()

    /** Ids of the checked users, kept in step with isChecked by the share-to toggle. */
    val selectedIds = ArrayList<String?>()
    /**
     * Read at bind time, so a change shows only after a rebind; setData triggers one through
     * notifyDataSetChanged.
     */
    private var isSelectionMode = false

    /**
     * Passing null empties the list but leaves selectedUsers as it was, while a non-null list also
     * clears selectedUsers; for example, setData(null, false) shows an empty, non-selectable list.
     * notifyDataSetChanged rebinds every row so the new mode takes effect.
     */
    fun setData(users: List<UsersList>? = null, isSelection: Boolean = true) {
        this.users.clear()
        if (users != null) {
            selectedUsers.clear()
            this.users.addAll(users)
        }
        isSelectionMode = isSelection
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return users.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ShareHolder(ViewInflater.inflate(parent, R.layout.layout_share_to))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val shareHolder: ShareHolder = holder as ShareHolder
        // An avatar URL is built from the first image only when the image list is non-empty;
        // otherwise the image is set to null so a recycled row drops the previous user's picture.
        if (users[shareHolder.absoluteAdapterPosition].images?.isNotEmpty() == true) {
            shareHolder.itemView.findViewById<SimpleDraweeView>(R.id.sdvUserImage).setImageURI(
                users[shareHolder.absoluteAdapterPosition].images?.firstOrNull()?.let {
                    AppUtils.getImageUrl(
                        it
                    )
                }
            )

        } else shareHolder.itemView.findViewById<SimpleDraweeView>(R.id.sdvUserImage).setImageURI(
            null as String?
        )
        shareHolder.itemView.findViewById<TextView>(R.id.tvUserName).text =
            users[shareHolder.absoluteAdapterPosition].displayName

        shareHolder.itemView.findViewById<AppCompatCheckBox>(R.id.cbCheck).isChecked =
            users[shareHolder.absoluteAdapterPosition].isChecked

        // The online dot needs both the global showOnlineStatus setting and the user's own online
        // flag.
        if (ApplicationGlobal.showOnlineStatus && users[shareHolder.absoluteAdapterPosition].online) {
            shareHolder.itemView.findViewById<ImageView>(R.id.ivOnline).visibility =
                View.VISIBLE
        } else {
            shareHolder.itemView.findViewById<ImageView>(R.id.ivOnline).visibility =
                View.GONE
        }
        if (users[shareHolder.absoluteAdapterPosition].isFavourite) {
            shareHolder.itemView.findViewById<ImageView>(R.id.ivFav).visibility =
                View.VISIBLE
        } else {
            shareHolder.itemView.findViewById<ImageView>(R.id.ivFav).visibility =
                View.GONE
        }

        // Checkbox and row clicks are wired only in selection mode, and cleared outside it. The
        // row's click and the avatar's click both call onUserClicked.
        if(isSelectionMode) {
            shareHolder.itemView.findViewById<AppCompatCheckBox>(R.id.cbCheck)
                .setOnClickListener {
                    if (fragment is ShareListener)
                        fragment.onUserChecked(
                            users[shareHolder.absoluteAdapterPosition],
                            shareHolder.itemView.findViewById(R.id.cbCheck)
                        )
                }
            shareHolder.itemView.findViewById<ConstraintLayout>(R.id.clItemView).setOnClickListener {
                if (fragment is ShareListener)
                    fragment.onUserClicked(
                        users[shareHolder.absoluteAdapterPosition]
                    )
            }
        } else {
            // Removing the listeners stops a row recycled from selection mode from keeping its old
            // handlers.
            shareHolder.itemView.findViewById<AppCompatCheckBox>(R.id.cbCheck).setOnClickListener(null)
            shareHolder.itemView.findViewById<ConstraintLayout>(R.id.clItemView).setOnClickListener(null)
        }
        // Unlike the checkbox and row handlers, the avatar click is set in both modes.
        shareHolder.itemView.findViewById<SimpleDraweeView>(R.id.sdvUserImage).setOnClickListener {
            if (fragment is ShareListener) fragment.onUserClicked(
                users[shareHolder.absoluteAdapterPosition]
            )
        }
    }

    internal class ShareHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {

    }

    /**
     * Callbacks on the fragment side; the adapter calls them only if its fragment implements this
     * interface.
     */
    interface ShareListener {
        fun onUserClicked(usersList: UsersList)
        fun onUserChecked(usersList: UsersList, checkBox: AppCompatCheckBox)
    }

    /** Callbacks of the share-to toggle and share tap. */
    interface StoriesListener {
        fun onSelectionChanged()
        fun onShareClicked(userId: String?)
    }

}
