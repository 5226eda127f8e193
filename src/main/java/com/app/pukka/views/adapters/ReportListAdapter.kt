/*
 * Shows report reason strings inside a BaseDialogFragment's RecyclerView and gives each row an
 * ActionClickListener2 built with code 5, this adapter and the holder. setItems replaces the whole
 * list and rebinds, and binding writes the string at the holder's adapter position into tvReport.
 */
package com.app.pukka.views.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.utils.ActionClickListener2
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.dialgofragments.BaseDialogFragment

class ReportListAdapter(mContext: BaseDialogFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * setItems copies entries in, so later changes to the caller's list show only after setItems
     * runs again.
     */
    val items = ArrayList<String>()
    val fragment: Fragment

    init {
        this.fragment = mContext
    }

    fun setItems(items: List<String>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }


    /**
     * Each position is its own view type, but the when in onBindViewHolder has only an else branch
     * and onCreateViewHolder ignores the type, so all rows bind and inflate alike.
     */
    override fun getItemViewType(position: Int) = position

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
        else -> {
            holder as ReportHolder
            val tvReport = holder.itemView.findViewById<TextView>(ViewIds.tvReport)
            tvReport.text = items[holder.adapterPosition]
            holder.itemView.setOnClickListener(
                ActionClickListener2(5, this, holder)
            )

        }
    }
}

override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return ReportHolder(ViewInflater.inflate(parent, R.layout.layout_report_list))
}

inner class ReportHolder(view: View) : RecyclerView.ViewHolder(view)


interface ReportListener {
    fun onReportSelected(report: String)
}
}
