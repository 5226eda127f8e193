/*
 * Shows a full-screen camera preview that captures one photo and hands its file path back to the
 * fragment that opened it. setupViews either starts the camera or requests permission, and
 * onRequestPermissionsResult starts it once permission is granted. setupViews also always starts a
 * six-second countdown that ends in takePhoto, and startCamera wires volume-down to takePhoto as
 * well. A successful capture sends the path to the target fragment on the main thread, dismisses
 * the dialog and scans the file into the media store. onDestroyView undoes this setup.
 */
package com.app.pukka.views.dialgofragments.CameraDialogFragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.hardware.display.DisplayManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.CountDownTimer
import android.util.Log
import android.view.Display
import android.view.KeyEvent
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.camera.camera2.internal.TaskRunnable
import androidx.camera.core.CameraSelector
import androidx.camera.core.e1
import androidx.camera.core.i2
import androidx.camera.core.k0
import androidx.camera.core.m1
import androidx.camera.core.z1
import androidx.camera.view.PreviewView
import androidx.core.net.toFile
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.utils.AppUtils
import com.app.pukka.utils.PermissionHelper
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.views.Stories.StoryClickListener
import com.app.pukka.views.activities.ViewClickListener
import com.app.pukka.views.dialgofragments.BaseDialogFragment
import java.io.File
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CameraDialogFragment : BaseDialogFragment() {

    /**
     * Only display-change events for this id reach the rotation handling, and while it stays
     * INVALID_DISPLAY no real display matches.
     */
    var displayId: Int = Display.INVALID_DISPLAY

    /**
     * Starts as the back lens, but setupViews switches it to front before any capture can run;
     * takePhoto mirrors the image whenever it is front.
     */
    var lensFacing: Int = CameraSelector.LENS_FACING_BACK

    /**
     * Assigned in setupViews and cancelled in onDestroyView, which therefore relies on setupViews
     * having run first.
     */
    private lateinit var countDownTimer: CountDownTimer

    /**
     * imageCapture and imageAnalysis are only reached through safe calls, so while they are null a
     * capture or a rotation update silently does nothing.
     */
    var preview: z1? = null
    var imageCapture: e1? = null
    var imageAnalysis: k0? = null
    var camera: androidx.camera.core.j? = null
    var photoFile: File? = null
    var cameraProvider: androidx.camera.lifecycle.b? = null

    private var fromSource: String = ""


    private val permissionHelper: PermissionHelper by lazy {
        PermissionHelper(this)
    }

    override fun getLayoutId(): Int = R.layout.dialog_fragment_camera

    override fun getViewModel(): BaseViewModel? = null

    override fun isFullScreen(): Boolean = true

    override fun onCameraReady() {
    }

    override fun setupViews() {
        // Calling toString on a missing argument yields the text "null", so fromSource is never
        // null.
        fromSource = arguments?.getString("from").toString()

        // When permission has to be requested, the camera starts later from
        // onRequestPermissionsResult instead.
        if (permissionHelper.isPermissionGranted()) {
            startCamera()
        } else {
            permissionHelper.requestPermission()
        }

        // Starts whether or not permission is granted; after six seconds its onFinish calls
        // takePhoto, which skips the capture if imageCapture is still null.
        countDownTimer = InstructionCountDownTimer(this).start()

        lensFacing = CameraSelector.LENS_FACING_FRONT
        requireView().findViewById<AppCompatButton>(ViewIds.btnCapture)
            .setOnClickListener(StoryClickListener(2, this))

        requireView().findViewById<ImageView>(ViewIds.ivDone)
            .setOnClickListener(ViewClickListener(2, this))
        // Kind 0 dismisses this dialog without sending any result to the target fragment.
        requireView().findViewById<ImageView>(ViewIds.ivCancel)
            .setOnClickListener(CameraClickListener(0, this))

        val future = androidx.camera.lifecycle.b.c(requireContext())
        // Run through the viewfinder, so that it binds once the view is attached and has its display.
        future.a(TaskRunnable(3, this, future),
            Executor { requireView().findViewById<PreviewView>(ViewIds.viewFinder).post(it) }
        )
    }

    /** Blocking camera operations are performed using this executor */
    val mCameraExecutor: ExecutorService by lazy(CameraExecutorFactory)
    /** Volume down button receiver used to trigger shutter */
    private val volumeDownReceiver = object : BroadcastReceiver() {
        // Only volume-down keycodes trigger a capture; a broadcast without the extra reads as
        // KEYCODE_UNKNOWN and is ignored.
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.getIntExtra("key_event_extra", KeyEvent.KEYCODE_UNKNOWN)) {
                KeyEvent.KEYCODE_VOLUME_DOWN -> takePhoto()
            }
        }
    }

    private val displayManager by lazy { requireContext().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager }

    private val broadcastManager by lazy { LocalBroadcastManager.getInstance(requireContext()) }

    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) = Unit
        override fun onDisplayRemoved(displayId: Int) = Unit
        override fun onDisplayChanged(displayId: Int) {
            // Events can arrive after the view is destroyed, and then there is nothing to rotate,
            // so the handler returns.
            val view = this@CameraDialogFragment.view ?: return
            if (displayId == this@CameraDialogFragment.displayId) {
                Log.d(TAG, "Rotation changed: ${view.display.rotation}")
                imageCapture?.A(view.display.rotation)
                // Apply the new rotation to the analysis use case and its attached camera
                imageAnalysis?.let { analysis ->
                    if (analysis.u(view.display.rotation)) {
                        val attachedCamera = analysis.a()
                        if (attachedCamera != null) {
                            analysis.l.b_3 = analysis.g(attachedCamera)
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun startCamera() {

        val filter = IntentFilter().apply { addAction("key_event_action") }
        broadcastManager.registerReceiver(volumeDownReceiver, filter)
        // The dialog's window takes the keys: volume-down goes on to the host activity, which
        // sends it back as "key_event_action".
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && event.action == KeyEvent.ACTION_DOWN) {
                requireActivity().onKeyDown(keyCode, event)
            }
            // Returning true consumes both the press and the release of volume-down, so the system
            // volume does not change, but only the press is forwarded; other keys return false and
            // keep their normal handling.
            keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
        }

        displayManager.registerDisplayListener(displayListener, null)

        // Posting defers the camera setup task until the viewfinder's message queue runs it, after
        // the current setup pass.
        requireView().findViewById<PreviewView>(ViewIds.viewFinder).post(
            androidx.camera.camera2.internal.TaskRunnable7(5, this)
        )
    }

    /**
     * Reached from the volume-down receiver and the countdown's finish; each call creates a new
     * file, even when no capture follows.
     */
    fun takePhoto() {
        // Create output file to hold the image
        val file = AppUtils.createMediaFile(0, requireContext())
        // The success callback uses its own file, as a second capture replaces photoFile.
        photoFile = file

        // Setup image capture metadata
        val metadata = e1.l().apply {
            // Mirror image when using the front camera
            this.a = lensFacing == CameraSelector.LENS_FACING_FRONT
        }

        // Create output options object which contains file + metadata
        val outputOptions = e1.o(file, metadata)

        // Setup image capture listener which is triggered after photo has been taken
        imageCapture?.B(outputOptions, mCameraExecutor, object : e1.n {
            // A failed capture is only logged: the dialog stays open and no result is sent.
            override fun a(exc: m1) {
                Log.e(TAG, "Photo capture failed: ${exc.message}", exc)
            }

            // Runs on mCameraExecutor, not the main thread, which is why the result delivery below
            // switches to the main dispatcher.
            override fun b(output: e1.p) {
                val savedUri = output.a ?: Uri.fromFile(file)
                Log.d(TAG, "Photo capture succeeded: $savedUri")

                GlobalScope.launch {
                    withContext(Dispatchers.Main) {
                        // Without a target fragment the photo is still saved and scanned, but no
                        // result is sent and the dialog stays open.
                        if (targetFragment!=null) {
                            targetFragment!!.onActivityResult(
                                targetRequestCode,
                                Activity.RESULT_OK,
                                Intent().apply {
                                    // The target fragment's onActivityResult reads the absolute
                                    // path under this key.
                                    putExtra("Camera_Image", file.absolutePath)
                                })
                            dismiss()
                        }
                    }
                }

                // Scan the saved image into the media store
                val mimeType = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(savedUri.toFile().extension)
                MediaScannerConnection.scanFile(
                    context,
                    arrayOf(savedUri.toFile().absolutePath),
                    arrayOf(mimeType)
                ) { _, uri ->
                    Log.d(TAG, "Image capture scanned into media store: $uri")
                }

            }
        })
}

    /**
     * The timer is cancelled here so that its onFinish cannot call takePhoto and requireView after
     * the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Shut down our background executor
        mCameraExecutor.shutdown()

        countDownTimer.cancel()

        // Unregister the broadcast receivers and listeners
        broadcastManager.unregisterReceiver(volumeDownReceiver)
        displayManager.unregisterDisplayListener(displayListener)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == PermissionHelper.REQUEST_CODE) {
            // Only the first grant result is checked; an interrupted request with none counts as
            // denied.
            if (grantResults.isNotEmpty() && (PackageManager.PERMISSION_GRANTED == grantResults.get(0))) {
                startCamera()
            } else {
                // When permission is denied the camera never starts, yet the countdown still runs
                // to its end.
                Toast.makeText(requireContext(), R.string.androidx_camera_default_config_provider, Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    /** Computes the average luma of each frame and passes it to the listeners */
    class BrightnessAnalyzer(
        listener: CameraStarterHolder?
    ) : k0.a {

        /**
         * New timestamps are pushed to the front and the trim below drops from the back, so at
         * most seven are kept; the 5 is only an initial capacity.
         */
        private val frameTimestamps = ArrayDeque<Long>(5)
        /**
         * Holds just the constructor's listener when it is non-null, and otherwise stays empty.
         */
        private val listeners = ArrayList<(Double) -> Unit>()
            .apply { listener?.let { add(it) } }

        override fun a(image: i2) {
            // With no listeners no work is done, but the image is still closed below.
            if (!listeners.isNullOrEmpty()) {

                frameTimestamps.push(System.currentTimeMillis())

                while (frameTimestamps.size >= 8) {
                    frameTimestamps.removeLast()
                }

                // The buffer is rewound so the copy covers it from position zero, wherever earlier
                // reads left its position.
                val luma = image.X()[0].a().run {
                    rewind()
                    val data = ByteArray(remaining())
                    get(data)
                    // Masking with 0xFF reads bytes as 0 to 255, so a byte of -1 counts as 255; an
                    // empty buffer averages to NaN.
                    List(data.size) { i -> data[i].toInt() and 0xFF }.average()
                }

                listeners.forEach { it(luma) }
            }

            image.close()
        }
    }

    companion object {
        private const val TAG = "CameraFragment"
    }

}
