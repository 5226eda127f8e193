package com.facebook.common.memory

import com.google.gson.JsonParser
import okhttp3.ResponseBody

/**
 * The app's HTTP result helpers: what a status code means, and the server's error text.
 */
object c {

    /** 2xx is a success; 401 means the session has expired and the user must log in again. */
    data class Result(val isSuccess: Boolean, val isSessionExpired: Boolean)

    @JvmStatic
    fun H(code: Int): Result = Result(code in 200..299, code == 401)

    /**
     * The server's error message: "message" (or "error") of a JSON body, or the body's own text
     * when it is not JSON.
     */
    @JvmStatic
    fun Z(errorBody: ResponseBody): String {
        val text = errorBody.string()
        return try {
            val json = JsonParser.parseString(text).asJsonObject
            listOf("message", "error").firstNotNullOfOrNull { key ->
                json.get(key)?.takeIf { it.isJsonPrimitive }?.asString
            } ?: text
        } catch (e: Exception) {
            text
        }
    }
}
