// Stand-in for ShawnLin's NumberPicker widget: a plain View with the picked value and the
// value-changed listener under its machine-made name d (a = onValueChange).
package com.shawnlin.numberpicker

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

open class NumberPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    var minValue: Int = 1
    var maxValue: Int = 1
    var value: Int = 1

    fun interface d {
        fun a(picker: NumberPicker)
    }
}
