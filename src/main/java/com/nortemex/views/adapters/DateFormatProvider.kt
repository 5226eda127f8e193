/*
 * Each call returns a new day/month/year SimpleDateFormat in the US locale.
 */
package com.nortemex.views.adapters

import java.text.SimpleDateFormat
import java.util.Locale

object DateFormatProvider : () -> SimpleDateFormat {
    override fun invoke(): SimpleDateFormat {
        return SimpleDateFormat("dd/MM/yyyy", Locale.US)
    }

}
