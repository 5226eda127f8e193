/*
 * A full-screen dialog that records video or takes photos with CameraX, or lets the user pick
 * media from a gallery picker, then hands the chosen file path to the parent fragment manager as
 * the "capturedMedia" result. onResume checks audio and capture permissions before camera work is
 * posted to the view. initCamera registers the volume-key receiver and display listener.
 * bindCameraUseCases binds the preview, photo and video use cases to the view lifecycle, and binds
 * them again when the lens is flipped. While a recording runs, timerTicker refreshes the
 * elapsed-time label on the fragment's handler. Picked videos go through TrimmerActivity and
 * return through onActivityResult, and onDestroy shuts down the single camera executor.
 */
package com.app.pukka.views.dialgofragments

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.hardware.display.DisplayManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.Display
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.VideoCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.R
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.utils.PermissionHelper
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.views.activities.BaseThemedActivity
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.activities.TrimmerActivity
import com.app.pukka.views.fragments.HomeFragment
import com.hluhovskyi.camerabutton.CameraButton
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.absoluteValue
import kotlin.math.max
import kotlin.math.min

/**
 * Also the click listener for the cancel, flash, toolbar-right, gallery and flip views wired in
 * setupViews.
 */
class VideoRecorderFragment : BaseDialogFragment(), View.OnClickListener {
    companion object {
        /**
         * Because it lives in the companion, this flag is shared by every instance and holds the
         * last "transparentStatus" argument that setupViews read.
         */
        var isTransparentStatus = false
    }

    /**
     * Stays null until a provider is assigned. While it is null, bindCameraUseCases returns early
     * and releaseResources unbinds nothing.
     */
    var cameraProvider: ProcessCameraProvider? = null
    /**
     * takePhoto sets this so that the saved callback can report the path and scan the file.
     */
    private var outputFile: File? = null
    /**
     * Holds the uptime when recording started. timerTicker subtracts it to get elapsedTime, and
     * onDestroyView adds elapsedTime into accumulatedTime.
     */
    private var recordStartTime = 0L
    private var elapsedTime = 0L
    private var accumulatedTime = 0L
    /**
     * Mirrors the torch state so the flash click knows which way to toggle and which icon to show.
     */
    var flashOn = false

    private var preview: Preview? = null
    private var imageCapture: ImageCapture? = null
    private var videoCapture: VideoCapture? = null
    private var imageAnalysis: ImageAnalysis? = null
    private var camera: Camera? = null
    private val defaultTag = ""
    val permissionHelper: PermissionHelper by lazy { PermissionHelper(this) }
    /**
     * Built with the looper of the thread that constructs the fragment. timerTicker is posted on
     * it and removed from it.
     */
    private val handler = Handler()
    /**
     * Sent with the TrimmerActivity launch in onMediaSelected and matched again in
     * onActivityResult.
     */
    val editRequestCode: Int = 9899
    /**
     * "editProfile" limits the screen to video and changes the title and the trim result path.
     * "shareMedia" hides the toolbar right icon.
     */
    var sourceScreen: String = ""

    /**
     * Lazy, so the first access must happen while the fragment is attached, because requireContext
     * throws otherwise.
     */
    private val displayManager by lazy {
        requireContext().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }

    /**
     * One background thread runs the analyzer, the photo-saved callback and the video-saved
     * callback in order. The executor is shut down in onDestroy.
     */
    private val cameraExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }
    private val broadcastManager by lazy { LocalBroadcastManager.getInstance(requireContext()) }
    /**
     * onDisplayChanged only updates rotation for the display whose id equals this field. While it
     * holds INVALID_DISPLAY (-1), no real display matches.
     */
    var displayId: Int = Display.INVALID_DISPLAY
    /**
     * Decides which lens gets bound and whether photo metadata is mirrored. It starts at back, is
     * reset in setupViews and is toggled by ivFlip.
     */
    private var lensFacing: Int = CameraSelector.LENS_FACING_BACK

    /**
     * Only RESULT_OK is handled. Other result codes and unknown request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == editRequestCode) {

                if (sourceScreen != "editProfile") {
                    // Reads the trimmer's result under the same extra key that onMediaSelected
                    // used for its input. The double !! throws if the intent or the extra is
                    // missing.
                    val imageUrl: String = data!!.getStringExtra("")!!
                    showCapturedMedia(imageUrl)

                } else {

                    // In the edit-profile flow the path goes out as the "intentProfile" broadcast
                    // ("trimView") after 3 s with progress shown. The branches throw when the
                    // data or the extra is absent.
                    showProgress()
                    Handler(Looper.getMainLooper()).postDelayed(androidx.camera.core.TaskRunnable(4, this, data), 3000)
                }


            } else if (requestCode == 1023) {
                // Another request code returns its path under "imageUrl", and the same
                // throw-on-missing rule applies.
                val imageUrl: String = data!!.getStringExtra("imageUrl")!!
                showCapturedMedia(imageUrl)
            }
        }
    }


    /**
     * A null view or an id not listed here falls through without doing anything.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivCancel -> {
                dismiss()
            }

            R.id.ivFlash -> {

                // If no camera is bound yet, the torch call is skipped through the safe calls, but
                // the flag and the icon still flip.
                if (flashOn) {
                    //Turn off Flash
                    this.camera?.cameraControl?.enableTorch(false)
                    flashOn = false
                    requireView().findViewById<ImageView>(R.id.ivFlash)
                        .setImageResource(R.drawable.ic_flash_off)
                } else {
                    //Turn on Flash
                    this.camera?.cameraControl?.enableTorch(true)
                    flashOn = true
                    requireView().findViewById<ImageView>(R.id.ivFlash)
                        .setImageResource(R.drawable.ic_flash_on)
                }
            }

            R.id.ivToolbarRightIcon -> {
                // Casts the context to BaseThemedActivity, so a host of any other type throws
                // ClassCastException.
                ViewInflater.replaceFragment(
                    requireContext() as BaseThemedActivity,
                    null,
                    R.id.flMainContainerMain,
                    HomeFragment(),
                    R.animator.slide_right_in,
                    R.animator.slide_right_out,
                    false
                )
            }

            R.id.ivGallary -> {
                // Configures the media picker with a weak reference to this fragment, a gallery
                // mode and the app output directory, and sends the selection to onMediaSelected.
                com.anilokcun.uwmediapicker.h().apply {
                    a = WeakReference(this@VideoRecorderFragment)
                    // The mode is VideoGallery when sourceScreen is "editProfile" and
                    // ImageAndVideoGallery otherwise.
                    b = if (sourceScreen == "editProfile") com.anilokcun.uwmediapicker.h.a.VideoGallery else com.anilokcun.uwmediapicker.h.a.ImageAndVideoGallery
                    d = 2
                    c = 1
                    e = true
                    f = true
                    h = 2160f
                    i = Bitmap.CompressFormat.PNG
                    j = 100
                    k = GeneralFunctions.getOutputDirectory(this@VideoRecorderFragment.requireContext()).absolutePath
                    l = {}
                }.a(::onMediaSelected)
            }

            R.id.ivFlip -> {
                // Toggles between the two lenses. Any value other than front becomes front.
                lensFacing = if (CameraSelector.LENS_FACING_FRONT == lensFacing) {
                    CameraSelector.LENS_FACING_BACK
                } else {
                    CameraSelector.LENS_FACING_FRONT
                }
                // Re-bind use cases to update selected camera
                bindCameraUseCases()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_recorder
    }

    override fun getViewModel(): BaseViewModel? {
        return null
    }

    /**
     * Must run after the view exists, because every lookup here uses requireView.
     */
    override fun setupViews() {
        arguments?.let {
            // toString turns a missing "from" argument into the text "null", so neither
            // "editProfile" nor "shareMedia" matches and the defaults apply.
            sourceScreen = it.getString("from").toString()
            isTransparentStatus = it.getBoolean("transparentStatus")
        }
        requireView().findViewById<TextView>(R.id.tvToolbarTitle).text =
            if (sourceScreen == "editProfile") {
                getString(R.string.st_create_video)
            } else {
                getString(R.string.st_create_story)
            }
        requireView().findViewById<ImageView>(R.id.ivToolbarRightIcon)
            .setImageResource(R.drawable.ic_text)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_close)
        requireView().findViewById<Toolbar>(R.id.toolbar).backgroundTintList = ContextCompat.getColorStateList(requireContext(), R.color.colorPrimary)
        // Only the "shareMedia" source hides the toolbar right icon.
        if (sourceScreen == "shareMedia") {
            requireView().findViewById<ImageView>(R.id.ivToolbarRightIcon)
                .visibility = View.GONE
        }
        requireView().findViewById<ImageView>(R.id.ivGallary).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivFlip).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivToolbarRightIcon).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivFlash).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivCancel).setOnClickListener(this)
        lensFacing = CameraSelector.LENS_FACING_BACK
        requireView().findViewById<CameraButton>(R.id.cameraButton)
            .setOnVideoEventListener(object : CameraButton.f {
                // Stops the recording, stops the label ticking and hides the label. elapsedTime is
                // left as it is here.
                override fun a() {
                    videoCapture?.stopRecording()
                    handler.removeCallbacks(timerTicker)
                    requireView().findViewById<TextView>(R.id.tvTimeCount)
                        .visibility = View.GONE
                }

                @SuppressLint("MissingPermission")
                override fun d() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED)
                            permissionHelper.requestMediaImagesPermission()
                        else {
                            recordStartTime = SystemClock.uptimeMillis()
                            // The start time is set before the first tick, and the zero delay
                            // makes the label read 00:00 right away instead of after a second.
                            handler.postDelayed(timerTicker, 0)
                            startVideoRecording()
                            requireView().findViewById<TextView>(R.id.tvTimeCount)
                                .visibility = View.VISIBLE
                        }
                    } else {
                        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        ) {
                            recordStartTime = SystemClock.uptimeMillis()
                            handler.postDelayed(timerTicker, 0)
                            startVideoRecording()
                            requireView().findViewById<TextView>(R.id.tvTimeCount)
                                .visibility = View.VISIBLE
                        }
                    }
                }

            })

        // Photo events get a listener only outside editProfile, so that flow records video only.
        if (sourceScreen != "editProfile") {
            requireView().findViewById<CameraButton>(R.id.cameraButton)
                .setOnPhotoEventListener(androidx.camera.view.CallbackSet(2, this))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Adds this run to the running total and stops the ticker. Without the removal, the next
        // tick would call requireView after the view is gone and throw.
        accumulatedTime += elapsedTime
        handler.removeCallbacks(timerTicker)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Touching the lazy property here creates the executor if it was never used, and then
        // shuts it down.
        cameraExecutor.shutdown()
    }

    override fun onPause() {
        super.onPause()
        // initCamera registers them again on resume.
        broadcastManager.unregisterReceiver(keyEventReceiver)
        displayManager.unregisterDisplayListener(displayListener)
    }

    fun initCamera() {
        // Set up the intent filter that will receive key events
        val filter = IntentFilter().apply {
            // keyEventReceiver reads the key code from the "key_event_extra" extra of this action.
            addAction("key_event_action")
        }
        // A permission grant and the resume after it both get here; the receiver is kept once.
        broadcastManager.unregisterReceiver(keyEventReceiver)
        broadcastManager.registerReceiver(keyEventReceiver, filter)

        // Every time the orientation of device changes, update rotation for use cases
        displayManager.registerDisplayListener(displayListener, null)

        // Deferred until the view finder has been laid out, because binding reads its display for
        // the rotation.
        // The provider's listener runs on the main executor, so bindToLifecycle is called on the
        // main thread as CameraX requires.
        requireView().findViewById<PreviewView>(R.id.viewFinder).post(androidx.camera.core.TaskRunnable4(2, this))
    }

    /** Undoes initCamera: stops the key and display listeners and unbinds the camera. */
    fun releaseResources() {
        // Calling this is safe even before a provider exists, because a null cameraProvider skips
        // the unbind.
        broadcastManager.unregisterReceiver(keyEventReceiver)
        displayManager.unregisterDisplayListener(displayListener)
        cameraProvider?.unbindAll()
    }

    private val timerTicker: Runnable = object : Runnable {
        override fun run() {
            // uptimeMillis does not advance during deep sleep, so the label follows the device's
            // awake time.
            elapsedTime = SystemClock.uptimeMillis() - recordStartTime

            // The total is the current run plus earlier runs. For example, 125400 ms gives 2
            // minutes, 5 seconds and the text "02:05".
            val mins =
                (elapsedTime + accumulatedTime) / (1000 * 60)
            val secs =
                (elapsedTime + accumulatedTime) % (1000 * 60) / 1000
            val text =
                "${String.format("%02d", mins)}:${String.format("%02d", secs)}"
            // Runs on the handler's thread and requires the view to still exist.
            requireView().findViewById<TextView>(R.id.tvTimeCount).text = text

            // Reschedules itself every 1000 ms until removeCallbacks runs in the stop listener or
            // in onDestroyView.
            handler.postDelayed(this, 1000)
        }
    }

    override fun usesFullscreen(): Boolean {
        return true
    }

    override fun setupObservers() {}


    /**
     * Only PermissionHelper's code is handled. It runs the check again with requested=false.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == PermissionHelper.REQUEST_CODE) {
            requestCapturePermissions(false)
        }
    }

    /**
     * The requested flag is true from onResume and false after a permission result. Before Android
     * 13 this means the first pass asks for storage and a pass after a result only shows the
     * message, so the two never loop into repeated requests.
     */
    private fun requestCapturePermissions(requested: Boolean) {
        if (permissionHelper.getDeniedPermissions().isNotEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED)
                    permissionHelper.requestMediaImagesPermission()
                else if (permissionHelper.shouldShowRationale())
                     // Posting defers the message to the view's queue, and a null view skips it
                     // entirely.
                     view?.post {
                        showMessage(R.string.enable_camera_capture_permission, null, false)
                    }
                else
                    permissionHelper.fragment.requestPermissions(permissionHelper.permissions, PermissionHelper.REQUEST_CODE)

            } else {
                if (requested) permissionHelper.requestStoragePermission()
                else showMessage(R.string.enable_camera_capture_permission, null, false)
            }
        } else {
            // Even when the helper reports nothing denied, camera work is not posted unless CAMERA
            // is granted.
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) return
            // view?.post posts nothing if the view is already destroyed.
            view?.post(androidx.camera.core.TaskRunnable6(4, this))
        }
    }

    override fun onResume() {
        super.onResume()
        // Audio is checked first. Without it, this resume only asks for audio and skips the
        // capture check.
        if (ContextCompat.checkSelfPermission(permissionHelper.getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            requestCapturePermissions(true)
        } else {
            permissionHelper.requestAudioPermission()
        }

    }

    /** Builds the camera use cases and binds them to the view lifecycle */
    @SuppressLint("RestrictedApi", "UnsafeOptInUsageError")
    fun bindCameraUseCases() {
        val metrics = context?.getSystemService(WindowManager::class.java)?.currentWindowMetrics
        Log.e("CameraFragment", "Screen metrics: ${metrics?.bounds?.width()} x ${metrics?.bounds?.height()}")

        // Missing metrics give 0 x 0, so the ratio is 0/0 = NaN. Both differences are then NaN,
        // the comparison is false and 16:9 is chosen.
        val width = metrics?.bounds?.width() ?: 0
        val height = metrics?.bounds?.height() ?: 0
        val screenAspectRatio = max(width, height).toDouble() / min(width, height)
        // Picks the nearer standard ratio. For example, 1080 x 2340 gives 2.167, whose distance to
        // 4:3 is 0.833 and to 16:9 is 0.389, so 16:9 wins. 1536 x 2048 gives 1.333, so 4:3 wins.
        val aspectRatio = if ((screenAspectRatio - 4.0 / 3.0).absoluteValue <= (screenAspectRatio - 16.0 / 9.0).absoluteValue) AspectRatio.RATIO_4_3
        else AspectRatio.RATIO_16_9

        // The view finder must be attached to a window here, because its display is null before
        // that.
        val rotation = requireView().findViewById<PreviewView>(R.id.viewFinder).display.rotation

        // This only works after the provider listener in initCamera has run; flipping the camera
        // before that binds nothing, and the provider binds the chosen lens once it has loaded.
        val cameraProvider = cameraProvider ?: return

        // If the device has no camera on that side, binding throws and the exception is logged
        // below.
        val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()

        preview = Preview.Builder().apply {
            setTargetAspectRatio(aspectRatio)
            setTargetRotation(rotation)
        }.build()

        imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY).apply {
                setTargetAspectRatio(aspectRatio)
                setTargetRotation(rotation)
            }.build()

        imageAnalysis = ImageAnalysis.Builder().apply {
            setTargetAspectRatio(aspectRatio)
            setTargetRotation(rotation)
        }.build().also { analysis ->
            analysis.setAnalyzer(cameraExecutor, FrameLevelAnalyzer { })
        }
        // Clears the earlier binding so that a flip or a second bind replaces the use cases
        // instead of adding to them.
        cameraProvider.unbindAll()
        videoCapture = VideoCapture.Builder().apply {
            this.setTargetAspectRatio(aspectRatio)
            setTargetRotation(rotation)

        }.build()

        // All three values were assigned just above in this call.
        val useCases = listOf(imageCapture!!, videoCapture!!, preview!!)
        try {
            // A variable number of use-cases can be passed here -
            // camera provides access to CameraControl & CameraInfo
            camera = cameraProvider.bindToLifecycle(viewLifecycleOwner, cameraSelector, *useCases.toTypedArray())
            // The surface is attached after binding, so the preview uses the camera that was just
            // bound.
            preview?.setSurfaceProvider(requireView().findViewById<PreviewView>(R.id.viewFinder).createSurfaceProvider(camera?.cameraInfo))

        } catch (exc: Exception) {
            // On failure camera keeps whatever it held before, and the preview is not connected.
            Log.e("CameraFragment", "Use case binding failed", exc)
        }
    }

    private fun showCapturedMedia(mediaPath: String) {
        // Capture callbacks arrive on cameraExecutor, so the result and the dismiss are moved onto
        // the main looper and run after 300 ms.
        Handler(Looper.getMainLooper()).postDelayed({
            // The parent listens for the "capturedMedia" key and reads the path from "mediaPath".
            parentFragmentManager.setFragmentResult("capturedMedia", Bundle().apply { putString("mediaPath", mediaPath) })
            dismiss()
        }, 300)
    }

    private fun startVideoRecording() {
        val videoFile = GeneralFunctions.createMediaFile(1, requireContext())
        val outputOptions = VideoCapture.OutputFileOptions.Builder(videoFile).build()
        // If videoCapture is still null, nothing records, even though the caller has already
        // started the timer and shown the label.
        videoCapture?.startRecording(outputOptions, cameraExecutor, VideoSavedCallback(videoFile, this))
    }

    /**
     * A null list shows a toast. A non-null list must hold at least one item, because index 0
     * throws on an empty list, and only the first item is used.
     */
    private fun onMediaSelected(list: List<com.anilokcun.uwmediapicker.model.g>?) {
        if (list != null) {
            val mediaPath = mutableListOf<String>()
            for (dataModel in list) {
                mediaPath.add(dataModel.a)

            }
            val mediaFile = File(mediaPath[0])
            // The check is case-sensitive. "clip.mp4" goes to the trimmer, while "clip.MP4" is
            // returned directly like an image.
            if (mediaPath[0].endsWith(".mp4")) {
                if (mediaFile.exists()) {
                    val intent = Intent(requireContext(), TrimmerActivity::class.java)
                    // Passes a file URI string and a duration of 30 to the trimmer, whose result
                    // comes back under editRequestCode.
                    intent.putExtra("", File(mediaPath[0]).toURI().toString())
                    intent.putExtra("duration", 30)
                    startActivityForResult(intent, editRequestCode)
                } else {
                    showMessage(null, "File does not exist", true)
                }
            } else if (mediaFile.exists()) {
                showCapturedMedia(mediaPath[0])
            } else {
                showMessage(null, "File does not exist", true)
            }
        } else {
            Toast.makeText(requireContext(), "Unexpected Error", Toast.LENGTH_SHORT).show()
        }
    }

    fun takePhoto() {
        val photoFile = GeneralFunctions.createMediaFile(0, requireContext())
        outputFile = photoFile

        // Create output options object which contains file + metadata
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).apply {
            setMetadata(ImageCapture.Metadata().apply {
                // Front-lens photos are flagged as horizontally mirrored in the saved metadata.
                isReversedHorizontal = lensFacing == CameraSelector.LENS_FACING_FRONT
            })
        }.build()

        // Setup image capture listener which is triggered after photo has
        // been taken
        imageCapture?.takePicture(outputOptions, cameraExecutor, object : ImageCapture.OnImageSavedCallback {
            override fun onError(exc: ImageCaptureException) {
                Log.e("CameraFragment", "Photo capture failed: ${exc.message}", exc)
            }

            override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                // When saving to a file gives no URI, the output file's own URI is used instead.
                val savedUri = output.savedUri ?: Uri.fromFile(outputFile)
                Log.e("mediaPath","Photo capture succeeded: $savedUri")

                // Sends the absolute path rather than the URI.
                showCapturedMedia(outputFile?.absolutePath!!)

                // Scan the saved file so that it is indexed by the media store
                val mimeType = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(savedUri.toFile().extension)
                MediaScannerConnection.scanFile(context, arrayOf(savedUri.toFile().absolutePath), arrayOf(mimeType)) { _, _ ->
                }
            }

        })

    }


    /**
     * Only the volume-down code triggers a photo. A missing extra defaults to KEYCODE_UNKNOWN and
     * is ignored.
     */
    private val keyEventReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            // When the volume down button is pressed, take a photo
            when (intent.getIntExtra("key_event_extra", KeyEvent.KEYCODE_UNKNOWN)) {
                KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    takePhoto()
                }
            }
        }
    }
    val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) = Unit
        override fun onDisplayRemoved(displayId: Int) = Unit
        // Updates the target rotation of the photo and analysis use cases. When there is no view,
        // it returns Unit and does nothing.
        override fun onDisplayChanged(displayId: Int) = view?.let { view ->
            if (displayId == this@VideoRecorderFragment.displayId) {
                imageCapture?.targetRotation = view.display.rotation
                imageAnalysis?.targetRotation = view.display.rotation
            }
        } ?: Unit

    }


    /**
     * Reports the average value of the first image plane, which is luma for CameraX's default YUV
     * analysis format, to each listener once per frame.
     */
    class FrameLevelAnalyzer(listener: ((level: Double) -> Unit)?) : ImageAnalysis.Analyzer {
        private val listeners = ArrayList<(level: Double) -> Unit>().apply { listener?.let { add(it) } }
        private val frameTimestamps = ArrayDeque<Long>(5) // data points
        override fun analyze(image: ImageProxy) {
            // The frame is closed even when there is no listener, because CameraX does not deliver
            // the next frame until this one is closed.
            if (listeners.isEmpty()) {
                image.close()
                return
            }
            // Newest first, because push adds at the head. The loop then drops entries from the
            // tail, so after the 8th push the size falls back to 7. The constructor's 5 is only
            // the initial capacity.
            frameTimestamps.push(System.currentTimeMillis())
            // Keep n data points and throw the rest away
            val maxCount = 8 // number of data point
            while (frameTimestamps.size >= maxCount) frameTimestamps.removeLast()

            val planes = image.planes
            val buffer = planes[0].buffer
            // Rewinding makes the copy start at the beginning of the buffer whatever its position
            // was.
            buffer.rewind()
            val data = ByteArray(buffer.remaining())
            buffer[data]// Copy the buffer into a byte array
            // toUByte maps signed bytes to 0..255, so a byte of -1 counts as 255 rather than
            // lowering the average.
            val pixels = data.map { it.toUByte().toInt() } // Convert the data to array of pixels
            // Averages every byte in the buffer, including any row padding beyond the image width.
            val luma = pixels.average()
            listeners.forEach { it(luma) }
            // Closing here hands the frame back to CameraX so the next frame can be delivered.
            image.close()
        }
    }

}
