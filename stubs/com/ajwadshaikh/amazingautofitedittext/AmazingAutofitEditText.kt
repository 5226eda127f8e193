// Stand-in for AmazingAutofitEditText (com.ajwadshaikh.amazingautofitedittext), which no registry
// serves: the app only shows and hides it, so it is a plain EditText.
package com.ajwadshaikh.amazingautofitedittext

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

class AmazingAutofitEditText : EditText {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
