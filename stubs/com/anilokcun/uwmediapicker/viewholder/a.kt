// Stand-in for UwMediaPicker's renamed gallery ViewHolder (com.anilokcun.uwmediapicker.viewholder.a);
// only its adapter position is read.
package com.anilokcun.uwmediapicker.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class a(itemView: View) : RecyclerView.ViewHolder(itemView)
