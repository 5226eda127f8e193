package com.app.pukka.utils

import android.content.Context
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Where captured and picked media are written.
 */
object GeneralFunctions {

    fun getOutputDirectory(context: Context): File {
        val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, "media")
        dir.mkdirs()
        return dir
    }

    fun getOutputFile(context: Context): File = File(getOutputDirectory(context), "compressed")
        .apply { mkdirs() }

    /** A new file for a photo (type 0) or a video (any other type). */
    fun createMediaFile(type: Int, context: Context): File {
        val name = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date())
        return File(getOutputDirectory(context), if (type == 0) "IMG_$name.jpg" else "VID_$name.mp4")
    }
}
