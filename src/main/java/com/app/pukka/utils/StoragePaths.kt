/*
 * Holds one story folder path, computed once when the object is first loaded.
 */
package com.app.pukka.utils

import android.os.Environment

object StoragePaths {

    @JvmField
    val storyFolder = androidx.compose.animation.a.concat(
        Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES
        ).toString() + "/Base Dev Story", "/Users/Photos/"
    )
}
