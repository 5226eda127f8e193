// Stand-in for the PathUtils helper of another app's package (com.max360group.cammax360.utils),
// which no registry serves: turns a picked file or media Uri into a file path.
package com.max360group.cammax360.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

object PathUtils {
    /**
     * A file Uri gives its path; a content Uri gives the file path the content provider reports
     * in its DATA column. Anything else, or a provider that has no path, gives null.
     */
    @JvmStatic
    fun getPath(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        return when (uri.scheme) {
            ContentResolver.SCHEME_FILE -> uri.path
            ContentResolver.SCHEME_CONTENT -> try {
                context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                    val column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                    if (column >= 0 && cursor.moveToFirst()) cursor.getString(column) else null
                }
            } catch (e: Exception) {
                null
            }
            else -> null
        }
    }
}
