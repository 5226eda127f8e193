/*
 * Shows the gift groups in items as rows, each holding a nested RecyclerView whose TopUpAdapter
 * lists that group's record. Callers fill the public items list and must notify this adapter
 * themselves.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.CoinsListModel
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.dialgofragments.GiftsDialogFragment
import java.util.ArrayList

class TopUpMainAdapter2(mFragment: GiftsDialogFragment) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The fragment is kept as a plain Fragment and cast to GiftsListener on every bind.
     */
    private val fragment: Fragment = mFragment

    val items: ArrayList<CoinsListModel> = ArrayList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TopUpViewHolder(ViewInflater.inflate(parent, R.layout.fragment_top_up_main_list))
    }

    /**
     * Every bind ends with onGiftsRefresh on the fragment, so the callback fires once per bound
     * row, and the fragment must implement GiftsListener or the cast fails.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Building a fresh TopUpAdapter on each bind keeps a recycled row from showing the
        // previous group's gifts.
        val giftsAdapter =
                TopUpAdapter(
                        fragment, items[(holder as TopUpViewHolder).absoluteAdapterPosition]
                        .record
                )
        holder.itemView.findViewById<RecyclerView>(ViewIds.rvListView).adapter = giftsAdapter
        giftsAdapter.notifyDataSetChanged()
        (fragment as GiftsListener).onGiftsRefresh()
    }

    inner class TopUpViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface GiftsListener {
        fun onGiftsRefresh()
    }
}
