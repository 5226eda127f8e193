/*
 * Handles the confirm tap in a date picker bottom sheet. It replaces the selected options of the
 * filter at the holder's position with the picked date, reformatted as dd/MM/yyyy, then refreshes
 * the whole adapter and closes the sheet.
 */
package com.app.pukka.views.adapters

import android.view.View
import com.app.pukka.ViewIds
import com.app.pukka.utils.AppUtils
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.google.android.material.bottomsheet.BottomSheetDialog

class DatePickerClickListener(
    private val adapter: FiltersAdapter,
    private val holder: FiltersAdapter.FilterViewHolder,
    private val sheetView: View,
    private val bottomSheetDialog: BottomSheetDialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        // If selectedOptions is null, neither the clear nor the add runs and no date is stored,
        // but the list still refreshes and the sheet still closes.
        adapter.filters[holder.absoluteAdapterPosition].selectedOptions?.clear()
        adapter.filters[holder.absoluteAdapterPosition].selectedOptions?.add(
            AppUtils.convertDateFormat(
                sheetView.findViewById<SingleDateAndTimePicker>(
                    ViewIds.single_day_picker
                ).date.toString(), "EEE MMM dd HH:mm:ss zzzz yyyy", "dd/MM/yyyy"
            )
        )
        adapter.notifyDataSetChanged()
        bottomSheetDialog.dismiss()
    }


}
