/*
 * Lists payment transactions as two kinds of rows plus one trailing footer that holds the
 * load-more layout. A paymentType of "CREDIT" selects view type 1, with the send-gift layout and a
 * minus amount. Every other value selects type 2, with the receive-gift layout, a plus amount and
 * a gradient on the coin value. The adapter reads transactions and loading but never changes them;
 * loading alone decides whether the footer shows and asks for more.
 */
package com.app.pukka.views.adapters

import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.TransactionData
import com.app.pukka.utils.AppUtils
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.fragments.RewardsFragment

/**
 * The fragment must also implement RewardsAdapter2.RewardsListener; binding the footer while
 * loading casts to it and throws ClassCastException otherwise.
 */
class TransactionHistoryAdapter(mContext: RewardsFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val fragment: Fragment = mContext
    val transactions: ArrayList<TransactionData> = arrayListOf()
    var loading : Boolean = false


    /**
     * Always one footer row, so an empty list still has one row at position 0.
     */
    override fun getItemCount(): Int {
        return transactions.size+1
    }

    // 1: sent, 2: received, 3: load-more footer
    override fun getItemViewType(position: Int): Int {
        return when {
            position == transactions.size -> {
                3
            }
            // Any paymentType other than "CREDIT", null included, falls to type 2.
            transactions[position].paymentType == "CREDIT" -> {
                1
            }
            else -> {
                2
            }
        }
    }

    /**
     * Rows read their transaction through absoluteAdapterPosition. RecyclerView recycles views per
     * view type, so the shader set on type 2 rows never reaches type 1 rows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (1 == getItemViewType(position)) {
            val sentHolder = holder as SendGiftViewHolder
            sentHolder.itemView.findViewById<TextView>(ViewIds.tvCoinValue).text =
                transactions[sentHolder.absoluteAdapterPosition].value.toString()
            // The sent amount goes through toInt before printing, while the received row prints
            // amount unchanged.
            sentHolder.itemView.findViewById<TextView>(ViewIds.tvAmount).text =
                "- $"+transactions[sentHolder.absoluteAdapterPosition].amount?.toInt().toString()
            sentHolder.itemView.findViewById<TextView>(ViewIds.tvTime).text =
                AppUtils.formatDate(transactions[sentHolder.absoluteAdapterPosition].createdAt.toString(),
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "dd/MM/yyyy"
                )
        } else if (2 == getItemViewType(position)) {
            val receivedHolder = holder as ReceiveGiftViewHolder
            // Gradient from (0,0) to (60,20) pixels between the two gem colours; CLAMP keeps the
            // end colour for text past that span. A new shader is built on every bind.
            val textShader: Shader = LinearGradient(
                0f, 0f, 60f, 20f,
                intArrayOf(
                    ContextCompat.getColor(fragment.requireContext(), R.color.gem_color_start),
                    ContextCompat.getColor(fragment.requireContext(), R.color.gem_color_end)
                ), floatArrayOf(
                    0f,
                    1f
                ), Shader.TileMode.CLAMP
            )
            receivedHolder.itemView.findViewById<TextView>(ViewIds.tvCoinValue).paint.shader = textShader
            receivedHolder.itemView.findViewById<TextView>(ViewIds.tvCoinValue).text =
                transactions[receivedHolder.absoluteAdapterPosition].value.toString()
            receivedHolder.itemView.findViewById<TextView>(ViewIds.tvAmount).text =
                "+ $"+transactions[receivedHolder.absoluteAdapterPosition].amount
            receivedHolder.itemView.findViewById<TextView>(ViewIds.tvTime).text =
            AppUtils.formatDate(transactions[receivedHolder.absoluteAdapterPosition].createdAt.toString(),
                "yyyy-MM-dd'T'HH:mm:ss",
                "dd/MM/yyyy"
            )

        }else{
            val loadMoreViewHolder = holder as LoadMoreViewHolder
            // Unlike GroupsAdapter, loading true here calls onLoadMore and shows llLoadMore;
            // loading false hides the footer and requests nothing.
            if(loading) {
                (fragment as RewardsAdapter2.RewardsListener).onLoadMore()
                loadMoreViewHolder.itemView.findViewById<LinearLayout>(ViewIds.llLoadMore).visibility = View.VISIBLE
            }else{
                loadMoreViewHolder.itemView.findViewById<LinearLayout>(ViewIds.llLoadMore).visibility = View.GONE
            }
        }
    }

    /**
     * viewType 1 and 2 map to the send and receive layouts; any other value, 3 from
     * getItemViewType, gets the footer.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (1 == viewType) {
            SendGiftViewHolder(
                ViewInflater.inflate(
                    parent, R.layout.layout_send_gifts
                )
            )
        } else if (2 == viewType) {
            ReceiveGiftViewHolder(
                ViewInflater.inflate(
                    parent, R.layout.row_receive_gifts
                )
            )
        } else {
            LoadMoreViewHolder(
                ViewInflater.inflate(parent, R.layout.row_load_more)
            )
        }
    }

    /**
     * Holders are empty; every bind looks its views up by id.
     */
    inner class SendGiftViewHolder(view: View) : RecyclerView.ViewHolder(view){

    }

    inner class ReceiveGiftViewHolder(view: View) : RecyclerView.ViewHolder(view){

    }

    inner class LoadMoreViewHolder(view: View) : RecyclerView.ViewHolder(view){

    }

}
