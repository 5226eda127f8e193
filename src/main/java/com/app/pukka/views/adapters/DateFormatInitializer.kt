/*
 * Builds a new US-locale day-month-year formatter each time it is invoked, so it can serve as a
 * lazy initializer.
 */
package com.app.pukka.views.adapters

import java.text.SimpleDateFormat
import java.util.Locale

object DateFormatInitializer : () -> SimpleDateFormat {
    override fun invoke(): SimpleDateFormat {
        return SimpleDateFormat("d MMM, yyyy", Locale.US)
    }
}
