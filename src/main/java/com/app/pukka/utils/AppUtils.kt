package com.app.pukka.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.net.Uri
import android.text.format.DateUtils
import android.view.View
import android.widget.ProgressBar
import com.app.pukka.repository.networkrequests.ApiClient
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import java.io.File
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Dates, media addresses and small view helpers shared by the screens and adapters.
 *
 * Media the server holds are named by a path relative to the media base, the setting
 * "pukka.media.url" (a system property); without it, "/uploads/" on the REST server's host.
 * Dates from the server are UTC in [SERVER_DATE_FORMAT] and are shown in the device's zone.
 */
object AppUtils {

    private const val SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"

    /** The folder event images are uploaded to, under the media base. */
    private const val EVENT_IMAGES_FOLDER = "balmam/event_images"

    private val nameColors = intArrayOf(
        0xFFE57373.toInt(), 0xFFF06292.toInt(), 0xFFBA68C8.toInt(), 0xFF9575CD.toInt(),
        0xFF7986CB.toInt(), 0xFF64B5F6.toInt(), 0xFF4DD0E1.toInt(), 0xFF4DB6AC.toInt(),
        0xFF81C784.toInt(), 0xFFFFB74D.toInt(), 0xFFFF8A65.toInt(), 0xFFA1887F.toInt()
    )

    // Dates

    /**
     * [date] read with [fromPattern] and written with [toPattern] in the device's zone, or "" when
     * it is missing or does not parse. Server dates ([SERVER_DATE_FORMAT]) are read as UTC; any
     * other pattern in the device's zone unless the text names its own.
     */
    fun formatDate(date: String?, fromPattern: String, toPattern: String): String {
        val parsed = parseDate(date, fromPattern) ?: return ""
        return SimpleDateFormat(toPattern, Locale.US).format(parsed)
    }

    fun convertDate(date: String?, fromPattern: String, toPattern: String): String =
        formatDate(date, fromPattern, toPattern)

    fun convertDateFormat(date: String?, fromPattern: String, toPattern: String): String =
        formatDate(date, fromPattern, toPattern)

    fun convertServerDateFormat(date: String?, fromPattern: String, toPattern: String): String =
        formatDate(date, fromPattern, toPattern)

    /** Whole years from [date] (read with [pattern]) to today; 0 when it does not parse. */
    fun calculateAge(date: String?, pattern: String): Int {
        val birth = Calendar.getInstance().apply { time = parseDate(date, pattern) ?: return 0 }
        val today = Calendar.getInstance()
        val age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR)
        val month = today.get(Calendar.MONTH) - birth.get(Calendar.MONTH)
        val beforeBirthday = month < 0 ||
            (month == 0 && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))
        return if (beforeBirthday) age - 1 else age
    }

    /**
     * Minutes from [then] to [now], both clock times of one day ("H:m" or "HH:mm"); 0 when either
     * does not parse.
     */
    fun getTimeDifference(now: String?, then: String?): Long {
        val end = parseDate(now, "HH:mm") ?: return 0
        val start = parseDate(then, "HH:mm") ?: return 0
        return (end.time - start.time) / DateUtils.MINUTE_IN_MILLIS
    }

    fun timeDifference(now: String?, then: String?): Long = getTimeDifference(now, then)

    /** A server date as "5 minutes ago" and the like, or "" when it does not parse. */
    fun getRelativeTime(date: String?): String {
        val parsed = parseDate(date, SERVER_DATE_FORMAT) ?: return ""
        return DateUtils.getRelativeTimeSpanString(
            parsed.time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS
        ).toString()
    }

    fun getTimeAgo(date: String?): String = getRelativeTime(date)

    fun timeFormat(date: String?): String = getRelativeTime(date)

    private fun parseDate(date: String?, pattern: String): Date? {
        if (date.isNullOrBlank()) return null
        val format = SimpleDateFormat(pattern, Locale.US)
        if (pattern == SERVER_DATE_FORMAT) format.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            format.parse(date.trim())
        } catch (e: Exception) {
            null
        }
    }

    // Media addresses

    private val mediaBaseUrl: String
        get() {
            val configured = System.getProperty("pukka.media.url")
            if (!configured.isNullOrBlank()) return configured.trimEnd('/') + "/"
            val api = URI(ApiClient.baseUrl)
            return "${api.scheme}://${api.rawAuthority}/uploads/"
        }

    /**
     * The address of a media [path] on the server: an http(s) address is kept, a relative path is
     * put under the media base, and a missing one gives "".
     */
    fun getFileUrl(path: String?): String = when {
        path.isNullOrBlank() -> ""
        isUrl(path) -> path
        else -> mediaBaseUrl + path.trimStart('/')
    }

    fun toServerUrl(path: String?): String = getFileUrl(path)

    fun getImageUrl(path: String?): String = getFileUrl(path)

    fun getUserImageUrl(path: String?): String = getFileUrl(path)

    fun getProfileImageUrl(path: String?): String = getFileUrl(path)

    fun getStoryImageUrl(path: String?): String = getFileUrl(path)

    fun getStoryVideoUrl(path: String?): String = getFileUrl(path)

    fun getVideoUrl(path: String?): String = getFileUrl(path)

    /** An event image: a bare file name is one uploaded to [EVENT_IMAGES_FOLDER]. */
    fun getEventImageUrl(path: String?): String =
        if (path.isNullOrBlank() || isUrl(path) || path.contains('/')) getFileUrl(path)
        else getFileUrl("$EVENT_IMAGES_FOLDER/$path")

    fun imageUri(path: String?): Uri = Uri.parse(getFileUrl(path))

    fun getImageUri(path: String?): Uri = imageUri(path)

    fun imageUrl(path: String?): Uri = imageUri(path)

    fun remoteUri(path: String?): Uri = imageUri(path)

    fun remoteVideoUri(path: String?): Uri = imageUri(path)

    /** A Google static map image centred on and marking the point. */
    fun getStaticMapUrl(latitude: Double, longitude: Double): String {
        val point = "$latitude,$longitude"
        val key = System.getProperty("pukka.maps.key").orEmpty()
        return "https://maps.googleapis.com/maps/api/staticmap?center=$point&zoom=15&size=600x300" +
            "&markers=$point" + if (key.isBlank()) "" else "&key=$key"
    }

    fun mapUri(latitude: Double, longitude: Double): Uri = Uri.parse(getStaticMapUrl(latitude, longitude))

    /** True for an http(s) address. */
    fun isUrl(path: String?): Boolean =
        path != null && (path.startsWith("http://", true) || path.startsWith("https://", true))

    /** True unless [path] is on this device (an absolute path, a file: or content: address). */
    fun isRemotePath(path: String?): Boolean =
        path == null || !(path.startsWith("/") || path.startsWith("file:", true) ||
            path.startsWith("content:", true))

    // Local files

    fun fileUri(file: File): Uri = Uri.fromFile(file)

    fun getUriString(file: File): String = fileUri(file).toString()

    fun getFileUri(file: File): String = getUriString(file)

    /** Where a copy of the server's media [path] is kept on this device once downloaded. */
    fun getDownloadedFile(context: Context, path: String?): File {
        val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, "downloads")
        return File(dir, path.orEmpty().substringAfterLast('/'))
    }

    fun localFile(context: Context, path: String?): File = getDownloadedFile(context, path)

    /** A new file for a photo (type 0) or a video (any other type). */
    fun createMediaFile(type: Int, context: Context): File = GeneralFunctions.createMediaFile(type, context)

    // Views

    /**
     * Loads the server's media [path] into [view] with setImageURI, with [progress] shown until the
     * image is set or fails. An empty path clears the image.
     */
    fun loadImage(context: Context, progress: ProgressBar, view: SimpleDraweeView, path: String) {
        val url = getFileUrl(path)
        if (url.isEmpty()) {
            view.setImageURI(null as Uri?)
            progress.visibility = View.GONE
            return
        }
        progress.visibility = View.VISIBLE
        view.setImageURI(url)
        @Suppress("UNCHECKED_CAST")
        val controller = view.controller as? AbstractDraweeController<Any, ImageInfo>
        if (controller == null) {
            progress.visibility = View.GONE
            return
        }
        controller.addControllerListener(object : BaseControllerListener<ImageInfo>() {
            override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                progress.visibility = View.GONE
            }

            override fun onFailure(id: String?, throwable: Throwable?) {
                progress.visibility = View.GONE
            }
        })
    }

    /** A colour for a sender's name in group chats, the same every time for the same name. */
    fun nameColor(context: Context, name: String?, id: String?): Int {
        val key = if (name.isNullOrBlank()) id.orEmpty() else name
        if (key.isEmpty()) return Color.GRAY
        return nameColors[Math.floorMod(key.hashCode(), nameColors.size)]
    }

    /** The drawable named [name], or 0 when there is none. */
    fun getDrawableResId(context: Context, name: String): Int =
        context.resources.getIdentifier(name, "drawable", context.packageName)
}
