/*
 * Lists three fixed feature strings, each with an icon chosen by planType. planType is read only
 * while binding, so after changing it the owner must notify the adapter before rows already on
 * screen change their icon.
 */
package com.app.pukka.views.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.activities.ViewInflater

/**
 * What premium gives. planType 0 is a VIP member, who has every feature; 1 a free user, to whom
 * each is an upgrade.
 */
class SubscriptionPlanAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Its size sets getItemCount, so adding a string resource here adds a row.
     */
    private val features = listOf(
        R.string.st_feature_unlimited_likes,
        R.string.st_feature_no_ads,
        R.string.st_feature_double_tap_likes
    )

    var planType = 1

    override fun getItemCount() = features.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        FeatureViewHolder(ViewInflater.inflate(parent, R.layout.row_subscription_feature))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(ViewIds.tvFeature).text = context.getString(features[position])
        // Any planType other than 0 shows the upgrade icon, as for a free user.
        holder.itemView.findViewById<ImageView>(ViewIds.ivIcon)
            .setImageResource(if (planType == 0) R.drawable.ic_premium else R.drawable.ic_upgrade_plan)
    }

    class FeatureViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
