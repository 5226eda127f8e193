/*
 * Works with CameraBindListener, which fills cameraProvider, preview, imageCapture and camera once
 * the provider is ready, and with onPermissionsGranted, which hands imageCapture a new media file
 * for the shot. The capture result arrives on the main executor: a failure is logged and shown as
 * a toast; a success broadcasts the file's absolute path and then posts a task to the view.
 * onRequestPermissionsResult calls onPermissionsGranted once every permission is granted, and
 * onDestroyView calls into cameraProvider before the view goes.
 */
package com.app.pukka.views.fragments

import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.camera.camera2.internal.TaskRunnable3
import androidx.camera.camera2.internal.TaskRunnable7
import androidx.camera.core.CameraSelector
import androidx.camera.core.m1
import androidx.camera.core.z1
import androidx.camera.view.PreviewView
import androidx.camera.view.CallbackSet
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.utils.AppUtils
import com.app.pukka.utils.PermissionHelper
import com.app.pukka.views.Stories.StoryClickListener
import com.app.pukka.views.dialgofragments.BaseDialogFragment
import com.hluhovskyi.camerabutton.CameraButton

/**
 * The in-app camera of the image pickers: the shutter saves a photo, hands its path on in the
 * local broadcast "camera" (extra "image") and closes the screen.
 */
class CameraPreviewFragment : BaseDialogFragment() {

    /** The viewfinder's display; -1 until the camera starts. */
    var displayId: Int = -1

    /**
     * Set by CameraBindListener.run; all four stay null until the provider is ready, so a shutter
     * press before then does nothing through imageCapture?.
     */
    var cameraProvider: androidx.camera.lifecycle.b? = null
    var preview: z1? = null
    var imageCapture: androidx.camera.core.e1? = null
    var camera: androidx.camera.core.j? = null
    /**
     * Read by CameraBindListener to build the camera filter, so the back lens is the one bound.
     */
    val lensFacing: Int = CameraSelector.LENS_FACING_BACK

    /**
     * Built on the first read of its value.
     */
    val permissionHelper: Lazy<PermissionHelper> = lazy { PermissionHelper(this) }

    override fun getLayoutId(): Int = R.layout.dialog_fragment_camera_preview

    override fun isFullScreen(): Boolean = true

    override fun setupViews() {
        requireView().findViewById<CameraButton>(ViewIds.cameraButton).setOnPhotoEventListener(CallbackSet(0, this))
        requireView().findViewById<ImageView>(ViewIds.ivCancel).setOnClickListener(StoryClickListener(3, this))
        // Posted so that the viewfinder is attached and has its display when the camera starts.
        requireView().findViewById<PreviewView>(ViewIds.viewFinder).post(TaskRunnable3(1, this))
    }

    /** Takes the photo once the shutter's permission check has passed. */
    fun onPermissionsGranted() {
        // Created before the capture; the success callback broadcasts this same path, held by the
        // closure.
        val file = AppUtils.createMediaFile(0, requireContext())
        val outputOptions = androidx.camera.core.e1.o(file, androidx.camera.core.e1.l())
        imageCapture?.B(outputOptions, ContextCompat.getMainExecutor(requireContext()),
            object : androidx.camera.core.e1.n {
                override fun a(exception: m1) {
                    Log.e(TAG, "Photo capture failed: ${exception.message}", exception)
                    Toast.makeText(requireContext(), R.string.st_photo_capture_failed, Toast.LENGTH_SHORT).show()
                }

                override fun b(results: androidx.camera.core.e1.p) {
                    LocalBroadcastManager.getInstance(requireContext())
                        .sendBroadcast(Intent("camera").putExtra("image", file.absolutePath))
                    view?.post(TaskRunnable7(6, this@CameraPreviewFragment))
                }
            })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == CameraPreviewFragment.requestCode) {
            // An empty grantResults, as when the prompt is dismissed, counts as a refusal; every
            // permission asked must be granted.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                onPermissionsGranted()
            } else {
                Toast.makeText(requireContext(), R.string.enable_storage_permission, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onDestroyView() {
        // Null if the camera never started, and then nothing runs here.
        cameraProvider?.f()
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "CameraPreviewFragment"
        const val requestCode = PermissionHelper.REQUEST_CODE
    }
}
