/*
 * Lists subscription plans from items and outlines the selected one with viewCorners. Each bind
 * sets the amount text and title from the item's fields, picks a discount badge by matching the
 * item's c field against four strings, shows a popular label on row 1 and shows the outline when
 * the row equals selectedPosition. Clicks go to a SwitchingClickListener of type 4 that receives
 * this adapter and the holder. A row's outline changes only when a later bind reads a different
 * selectedPosition.
 */
package com.app.pukka.views.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.g
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.activities.SubscriptionActivity
import com.app.pukka.views.activities.SwitchingClickListener
import com.app.pukka.views.activities.ViewInflater

class SubscriptionPlansAdapter(
    mContext: SubscriptionActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The constructor requires a SubscriptionActivity, but the adapter keeps it only as a Context
     * for color lookups.
     */
    val context: Context = mContext

    /**
     * The list starts empty, so getItemCount is 0 until entries are added.
     */
    val items = arrayListOf<g>()
    /**
     * The default of 1 is the row that also shows the popular label, so that plan is outlined
     * first.
     */
    var selectedPosition = 1

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as RecyclerViewHolders
        val item = items[holder.absoluteAdapterPosition]
        // This reads the first element of i, then the first of b.a. It throws if i is null or
        // either list is empty.
        holder.itemView.findViewById<TextView>(ViewIds.tvPlanAmount).text =
            item.i!![0].b.a[0].a

        // A string outside these four leaves tvOff as it was. The one_week_id branch changes only
        // the tint, so its text is whatever the layout or an earlier bind left.
        when (items[holder.absoluteAdapterPosition].c) {
            "pukka_monthly_id" -> {
                holder.itemView.findViewById<TextView>(ViewIds.tvOff).apply {
                    text = "Save 50%"
                    backgroundTintList =
                        ContextCompat.getColorStateList(context, R.color.colorRed)
                }
            }
            "one_year_plan" -> {
                holder.itemView.findViewById<TextView>(ViewIds.tvOff).apply {
                    text = "Save 87%"
                    backgroundTintList =
                        ContextCompat.getColorStateList(context, R.color.colorRed)
                }
            }
            "pukka_three_months_id" -> {
                holder.itemView.findViewById<TextView>(ViewIds.tvOff).apply {
                    text = "Save 68%"
                    backgroundTintList =
                        ContextCompat.getColorStateList(context, R.color.colorRed)
                }
            }
            "one_week_id" -> {
                holder.itemView.findViewById<TextView>(ViewIds.tvOff)
                    .backgroundTintList =
                    ContextCompat.getColorStateList(context, R.color.transparent)
            }
        }

        holder.itemView.findViewById<TextView>(ViewIds.tvPlanTitle).text =
            item.f

        // Row 1 gets the popular label whatever plan sits there.
        if (position == 1) {
            holder.itemView.findViewById<TextView>(ViewIds.tvPopular).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(ViewIds.tvPopular).visibility = View.GONE
        }
        // With selectedPosition 1 and three plans, only row 1 shows viewCorners. The other rows
        // hide it, so a reused holder does not keep an old outline.
        if (selectedPosition == holder.absoluteAdapterPosition) {
            holder.itemView.findViewById<View>(ViewIds.viewCorners).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<View>(ViewIds.viewCorners).visibility = View.GONE
        }
        holder.itemView.apply {
            // A new listener is attached on every bind, created with type 4.
            setOnClickListener(SwitchingClickListener(4, this@SubscriptionPlansAdapter, holder))
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = RecyclerViewHolders(
        ViewInflater.inflate(parent, R.layout.layout_subscription_plan)
    )

    override fun getItemCount() = items.size

    inner class RecyclerViewHolders(itemView: View) :
        RecyclerView.ViewHolder(itemView)


    /**
     * This callback takes the clicked plan item.
     */
    interface PlanClickListener {
        fun onPlanClick(item: g)
    }
}
