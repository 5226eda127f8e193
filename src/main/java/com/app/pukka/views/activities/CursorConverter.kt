/*
 * Turns a database Cursor into a single value for SQLiteEventStore, with option choosing which
 * value is returned, and passes JSON parsing through to CrashlyticsReportJsonTransform.
 */
package com.app.pukka.views.activities

import android.database.Cursor
import android.util.JsonReader
import com.android.billingclient.api.BillingResult
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform

class CursorConverter(
    private val option: Int,
) :
    SQLiteEventStore.Function<Any, Any>, CrashlyticsReportJsonTransform.ObjectParser<Any> {
    override fun apply(input: Any): Any {
        val cursor = input as Cursor
        // With option 1, the first column of the next row is returned as a Long, or 0 if no row
        // remains; any other option returns whether the cursor has any rows, so a count of 3 gives
        // true.
        return if (option == 1) {
            if (cursor.moveToNext()) {
                cursor.getLong(0)
            } else {
                0L
            }
        } else {
            cursor.count > 0
        }
    }

    companion object {
        @JvmStatic
        fun checkBillingResult(billingResult: BillingResult) {
            // the billing result needs no handling here
        }
    }

    override fun parse(reader: JsonReader): Any {
        return CrashlyticsReportJsonTransform.a(reader)
    }

}
