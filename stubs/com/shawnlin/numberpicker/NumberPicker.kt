// Stand-in for ShawnLin013's NumberPicker (com.shawnlin.numberpicker), which no registry here
// serves: a picker holding a value between minValue and maxValue, with shown labels. `d` is the
// listener, under the short name the code uses, told after the value has changed.
package com.shawnlin.numberpicker

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class NumberPicker : LinearLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun interface d {
        fun a(picker: NumberPicker)
    }

    private var listener: d? = null

    var minValue: Int = 1
    var maxValue: Int = 1
    var displayedValues: Array<String>? = null

    /** The chosen value, kept within minValue..maxValue; setting it tells the listener. */
    var value: Int = 1
        set(v) {
            field = v.coerceIn(minValue, maxValue)
            listener?.a(this)
        }

    fun setOnValueChangedListener(listener: d?) {
        this.listener = listener
    }
}
