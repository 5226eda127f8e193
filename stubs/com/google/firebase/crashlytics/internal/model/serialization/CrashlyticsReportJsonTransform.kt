// Stand-in for Crashlytics' CrashlyticsReportJsonTransform: its ObjectParser and a(reader), which
// reads the next JSON value as plain values (JSONObject.NULL, Boolean, Long/Double, String, List, Map).
package com.google.firebase.crashlytics.internal.model.serialization

import android.util.JsonReader
import android.util.JsonToken
import java.io.IOException
import org.json.JSONObject

class CrashlyticsReportJsonTransform private constructor() {
    fun interface ObjectParser<T> {
        @Throws(IOException::class)
        fun parse(reader: JsonReader): T
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun a(reader: JsonReader): Any = when (reader.peek()) {
            JsonToken.BEGIN_OBJECT -> {
                val map = LinkedHashMap<String, Any>()
                reader.beginObject()
                while (reader.hasNext()) map[reader.nextName()] = a(reader)
                reader.endObject()
                map
            }
            JsonToken.BEGIN_ARRAY -> {
                val list = ArrayList<Any>()
                reader.beginArray()
                while (reader.hasNext()) list.add(a(reader))
                reader.endArray()
                list
            }
            JsonToken.BOOLEAN -> reader.nextBoolean()
            JsonToken.NUMBER -> {
                val text = reader.nextString()
                text.toLongOrNull() ?: text.toDouble()
            }
            JsonToken.NULL -> {
                reader.nextNull()
                JSONObject.NULL
            }
            else -> reader.nextString()
        }
    }
}
