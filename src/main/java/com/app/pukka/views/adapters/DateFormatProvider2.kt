/*
 * Each call builds a new US-locale "d MMM, yyyy" formatter, so no instance is shared between
 * callers.
 */
package com.app.pukka.views.adapters

import java.text.SimpleDateFormat
import java.util.Locale

object DateFormatProvider2 : () -> SimpleDateFormat {

    override fun invoke(): SimpleDateFormat {
        return SimpleDateFormat("d MMM, yyyy", Locale.US)
    }
}
