/*
 * Turns cursor rows into built objects and logs failed place lookups. apply reads from the
 * cursor's current position: column 1 as a string, column 2 as an int passed through util.a.b, and
 * column 3 as optional Base64. Column 0 is not read, and an empty cursor gives an empty list.
 */
package com.app.pukka.views.fragments

import android.content.ContentValues
import android.database.Cursor
import android.util.Base64
import android.util.Log
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnFailureListener

class DatabaseEventsCallback : com.google.android.datatransport.runtime.scheduling.persistence.t.a<Any?, Any>, OnFailureListener {

    // Builds one transport context per cursor row
    override fun apply(input: Any?)  : Any{

        val cursor = input as Cursor
        val arrayList = ArrayList<Any>()
        while (cursor.moveToNext()) {
            val builder = com.google.android.datatransport.runtime.s.a()
            builder.b(cursor.getString(1))
            builder.c(com.google.android.datatransport.runtime.util.a.b(cursor.getInt(2)))
            val string = cursor.getString(3)
            // A null column gives null bytes; malformed Base64 makes decode throw.
            builder.b = if (string == null) null else Base64.decode(string, Base64.DEFAULT)
            arrayList.add(builder.a())
        }
        return arrayList
    }

    override fun onFailure(exception: Exception) {

        if (exception is ApiException) {
            Log.e(ContentValues.TAG, "Place not found: " + exception.message)
        }

    }
}
