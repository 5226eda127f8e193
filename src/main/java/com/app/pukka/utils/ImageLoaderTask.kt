package com.app.pukka.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.AsyncTask
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Prepares a picked or captured image for upload: scales it down so that its longer side is at
 * most the given size, turns it upright from its EXIF orientation and writes it as a JPEG.
 *
 * `execute(path, folder, isFile, size)`: the image's path; the folder to write to (null or blank:
 * the image's own folder); "true" when the path came from the gallery (not needed here, the image
 * is read from its path either way); the size in pixels. The callback gets the new file on the main
 * thread; an image that cannot be read gives no call.
 */
@Suppress("DEPRECATION")
class ImageLoaderTask(private val callback: ImageLoaderCallback) : AsyncTask<String?, Void, File?>() {

    interface ImageLoaderCallback {
        fun onFileCaptured(file: File)
    }

    override fun doInBackground(vararg params: String?): File? {
        val path = params.getOrNull(0)?.takeIf { it.isNotBlank() } ?: return null
        val source = File(path)
        if (!source.isFile) return null
        val folder = params.getOrNull(1)?.takeIf { it.isNotBlank() }?.let(::File)
            ?: source.parentFile ?: return null
        val size = params.getOrNull(3)?.toIntOrNull()?.takeIf { it > 0 } ?: Int.MAX_VALUE
        return try {
            val bitmap = decode(path, size) ?: return null
            folder.mkdirs()
            val name = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(Date())
            val out = File(folder, "IMG_$name.jpg")
            FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            out
        } catch (e: IOException) {
            null
        }
    }

    override fun onPostExecute(result: File?) {
        if (result != null) callback.onFileCaptured(result)
    }

    private fun decode(path: String, size: Int): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        val longest = maxOf(bounds.outWidth, bounds.outHeight)
        if (longest <= 0) return null
        var sample = 1
        while (longest / (sample * 2) >= size) sample *= 2
        val decoded = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return null
        val matrix = Matrix()
        val scale = size.toFloat() / maxOf(decoded.width, decoded.height)
        if (scale < 1f) matrix.postScale(scale, scale)
        when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
        }
        if (matrix.isIdentity) return decoded
        return Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)
    }
}
