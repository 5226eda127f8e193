/*
 * Shows message as a short toast on the given context.
 */
package com.app.pukka.utils

import android.content.Context
import android.widget.Toast

object MyFunctions2 {
    fun showToast(context: Context, message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
