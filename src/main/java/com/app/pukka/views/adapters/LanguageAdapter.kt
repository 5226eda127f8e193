/*
 * Shows a fixed list of six language names and highlights the row at selectedPosition with a
 * colorPrimaryText tint and white text, drawing every other row white with black text. Each row
 * gets a LanguageClickListener built with this adapter, the bound position and the holder.
 */
package com.app.pukka.views.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.activities.inflate

class LanguageAdapter(mContext: FragmentActivity, mContextFrag: Fragment,
    val notifyFragment: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val context: Activity=mContext
    val fragment=mContextFrag
    val languages=
        arrayListOf(
                "Hindi",
                "English",
                "Bulgarian",
                "Spanish",
                "French",
                "German"
        )
    /**
     * -1 matches no position, so nothing is highlighted until this is set to a row index.
     */
    var selectedPosition=-1

    interface LanguageListener {
        fun onLanguageSelected(language: String)
    }

    override fun getItemViewType(position: Int): Int {
        // Returning the position makes every row its own view type, so RecyclerView never reuses a
        // holder across positions; onCreateViewHolder ignores the type and inflates the same
        // layout for all of them.
        return position
    }

    override fun getItemCount(): Int {
        return languages.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LanguageViewHolder(parent.inflate(R.layout.layout_language))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as LanguageViewHolder
        with(holder) {
            itemView.findViewById<TextView>(ViewIds.tvLanguage).run {
                    text=languages[adapterPosition]
                }
            // Both branches set the tint and the text color, so a row that was highlighted is
            // reset when it is rebound after selectedPosition moves.
            if(selectedPosition==adapterPosition) {
                itemView.findViewById<TextView>(ViewIds.tvLanguage).backgroundTintList =
                    context.resources.getColorStateList(R.color.colorPrimaryText)
                itemView.findViewById<TextView>(ViewIds.tvLanguage).setTextColor(
                        context.resources.getColor(R.color.white))
            }
            else{
                itemView.findViewById<TextView>(ViewIds.tvLanguage).backgroundTintList=
                        context.resources.getColorStateList(R.color.white)
                itemView.findViewById<TextView>(ViewIds.tvLanguage).setTextColor(context.resources.getColor(R.color.black))
            }
            itemView.setOnClickListener(LanguageClickListener(this@LanguageAdapter, position, holder))
        }
    }

    inner class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    }
}
