// Stand-in for florent37's SingleDateAndTimePicker (com.github.florent37.singledateandtimepicker),
// which no registry serves: a picker that holds the chosen date, now until one is chosen.
package com.github.florent37.singledateandtimepicker

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import java.util.Date

class SingleDateAndTimePicker : LinearLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /** The selected date and time. */
    var date: Date = Date()
}
