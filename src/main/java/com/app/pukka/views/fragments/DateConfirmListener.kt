/*
 * Confirms a birthday bottom-sheet pick. It turns the picker's date text into an age, and only for
 * ages 18 to 100 saves the date on the owning fragment and fills its date and age fields; any
 * other age shows an error instead.
 */
package com.app.pukka.views.fragments

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.utils.AppUtils
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.google.android.material.bottomsheet.BottomSheetDialog

class DateConfirmListener(
    val dialogView: View,
    val owner: BirthdayFragment,
    val bottomSheetDialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val age = AppUtils.calculateAge(
            dialogView.findViewById<SingleDateAndTimePicker>(ViewIds.single_day_picker).date.toString(),
            "EEE MMM dd HH:mm:ss zzzz yyyy"
        )
        // Both ends count, so 18 and 100 pass; 17 or 101 leave dob unchanged and show the
        // invalid-age error.
        if (age in 18..100) {

            owner.dob = AppUtils.convertDate(
                dialogView.findViewById<SingleDateAndTimePicker>(ViewIds.single_day_picker).date.toString(),
                "EEE MMM dd HH:mm:ss zzzz yyyy",
                "yyyy-MM-dd"
            )

            // dob is stored as yyyy-MM-dd and shown as dd/MM/yyyy, so 2000-03-07 appears as
            // 07/03/2000.
            owner.requireView().findViewById<EditText>(ViewIds.etDob)
                .setText(AppUtils.convertDate(owner.dob, "yyyy-MM-dd", "dd/MM/yyyy"))
            owner.requireView().findViewById<TextView>(ViewIds.tvAge).text = age.toString() + owner.getString(R.string.st_yr)
        } else {
            owner.showError(null, owner.getString(R.string.invalid_age), false, true)
        }
        // The sheet closes whether or not the age passed.
        bottomSheetDialog.dismiss()
    }
}
