package com.facebook.imagepipeline.cache

/**
 * The app's small conversion helper (not a Fresco class): a string's UTF-8 bytes.
 */
object x {

    @JvmStatic
    fun s(string: String): ByteArray = string.toByteArray(Charsets.UTF_8)
}
