/*
 * Checks and requests a fragment's runtime permissions. The permissions array holds only the
 * camera, and the picture permission is chosen by API level. Checks go through the fragment's
 * context. Every request goes through the fragment with REQUEST_CODE, so the answer reaches that
 * fragment. After a refusal, showRationaleDialog with a RationaleListener asks again for the
 * camera and pictures.
 */
package com.app.pukka.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * A fragment's runtime permissions: the camera, the microphone and the pictures. Requests use
 * code 28, which the fragments check in onRequestPermissionsResult.
 */
class PermissionHelper(val fragment: Fragment) {

    /**
     * Read on every access, and requireActivity throws while the fragment is not attached.
     */
    val mActivity: Activity
        get() = fragment.requireActivity()

    val permissions: Array<String> = arrayOf(Manifest.permission.CAMERA)

    fun getContext(): Context = fragment.requireContext()

    private fun granted(permission: String) =
        ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED

    /**
     * READ_MEDIA_IMAGES exists only from API 33, so older devices get READ_EXTERNAL_STORAGE.
     */
    private fun mediaPermission() =
        if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES
        else Manifest.permission.READ_EXTERNAL_STORAGE

    fun isPermissionGranted() = permissions.all { granted(it) }

    /**
     * Needs both the camera and the picture permission. The microphone is not checked.
     */
    fun hasPermission() = isPermissionGranted() && granted(mediaPermission())

    /**
     * Unlike hasPermission, this also covers RECORD_AUDIO. For example, on API 33 with only the
     * camera granted it gives READ_MEDIA_IMAGES and RECORD_AUDIO.
     */
    fun getDeniedPermissions(): List<String> =
        (permissions + mediaPermission() + Manifest.permission.RECORD_AUDIO).filterNot { granted(it) }

    /**
     * True when any denied permission should be explained before asking again.
     */
    fun shouldShowRationale() = getDeniedPermissions().any { fragment.shouldShowRequestPermissionRationale(it) }

    fun requestPermission() = fragment.requestPermissions(permissions, REQUEST_CODE)

    /**
     * The same set hasPermission checks; RationaleListener asks for this.
     */
    fun requestPermissions() = fragment.requestPermissions(permissions + mediaPermission(), REQUEST_CODE)

    fun requestMediaPermission() = fragment.requestPermissions(arrayOf(mediaPermission()), REQUEST_CODE)

    fun requestMediaImagesPermission() = requestMediaPermission()

    fun requestStoragePermission() =
        fragment.requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_CODE)

    fun requestAudioPermission() =
        fragment.requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_CODE)

    /**
     * OK hands the click to listener, which requests again. Cancel only closes the dialog.
     */
    fun showRationaleDialog(message: String, listener: RationaleListener, tag: Any?) {
        AlertDialog.Builder(getContext())
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, listener)
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    companion object {
        /**
         * Every request in this class uses this one code.
         */
        const val REQUEST_CODE = 28
    }
}
