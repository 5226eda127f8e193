/*
 * Base fragment for screens where the user picks or captures images, with the chosen file paths
 * finally handed to onImagesSelected. showPickerOptions offers camera, gallery or cancel.
 * checkStoragePermission then opens the camera or gallery, or requests the SDK-dependent
 * permission, and onRequestPermissionsResult later resumes the same choice from the shared
 * useCamera flag. Gallery picks come back through MediaSelectedHandler and captures through the
 * "camera" broadcast or onFileCaptured; each fills selectedImages and opens ImageSourceDialog,
 * whose result returns in onActivityResult. onSetup has to run before any capture so the camera
 * receiver is registered.
 */
package com.app.pukka.views.fragments

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.anilokcun.uwmediapicker.UwMediaPicker
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.utils.ImageLoaderTask
import com.app.pukka.utils.ImageLoaderTask.ImageLoaderCallback
import com.app.pukka.utils.PermissionHelper
import com.app.pukka.utils.RationaleListener
import com.app.pukka.views.dialgofragments.ImageSourceDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.max360group.cammax360.utils.PathUtils
import java.io.File

internal abstract class ShareToFragment : BackNavFragment(), ImageLoaderCallback {

    companion object {
        const val EMPTY_COUNT = 0

        fun checkStoragePermission(
            fragment: ShareToFragment,
            useCamera :Boolean,
            requestTag :String?
        ) {
            // The choice and tag are stored on the fragment first, because the permission callback
            // reads useCamera later to finish the same action.
            fragment.useCamera = useCamera
            fragment.requestTag = requestTag

            // SDK levels up to 32 check WRITE_EXTERNAL_STORAGE; from 33, where it exists,
            // READ_MEDIA_IMAGES is checked instead.
            when(Build.VERSION.SDK_INT){
                in 0..32 ->{
                    if (ContextCompat.checkSelfPermission(fragment.permissionHelper.mActivity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        if (useCamera) {
                            fragment.openCamera()
                        }
                        else {
                            fragment.openGallery()
                        }
                    }
                    else {
                        // When the permission is missing, a rationale dialog is shown if the
                        // system asks for one; otherwise the permission is requested directly with
                        // code 19, which onRequestPermissionsResult handles.
                        val helper = fragment.permissionHelper
                        val helperFragment = helper.fragment
                        if (helperFragment.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            val message = helper.mActivity.getString(R.string.storage_permission_needed)
                            helper.showRationaleDialog(message, RationaleListener(helper), null)
                        }
                        else {
                            // write external storage request
                            helperFragment.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 19)
                        }
                    }
                }
                else ->{
                    // On SDK 33 and up, a missing READ_MEDIA_IMAGES permission goes to
                    // PermissionHelper.requestMediaPermission, and nothing is opened here in that
                    // case.
                    if (ContextCompat.checkSelfPermission(fragment.requireContext(),Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                        fragment.permissionHelper.requestMediaPermission()
                    }

                    else{
                        if (useCamera) {
                            fragment.openCamera()
                        }
                        else {
                            fragment.openGallery()
                        }
                    }
                }
            }
        }

        /**
         * count becomes selectionLimit, which openGallery uses as its selection cap.
         * imagesDirectory becomes requestTag, which onActivityResult later passes to
         * ImageLoaderTask.
         */
        fun showPickerOptions(fragment: ShareToFragment, imagesDirectory: String, count: Int = 1) {
            fragment.selectionLimit = count
            val context = fragment.requireContext()
            val inflater = fragment.layoutInflater
            val dialog = MaterialAlertDialogBuilder(context).create()
            val view = inflater.inflate(R.layout.show_picture_options_bottom_sheet, null, false)
            dialog.setView(view)
            // The window is made full width with a transparent background, so only the inflated
            // layout's own background shows.
            dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT)
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.window!!.setWindowAnimations(R.style.DialogBasicFragmentAnimations)
            view.findViewById<TextView>(ViewIds.tvCancel).setOnClickListener { dialog.dismiss() }

            view.findViewById<TextView>(ViewIds.tvCamera).setOnClickListener {
                // Each action starts the permission check and then dismisses the dialog;
                // checkStoragePermission sets requestTag again with the same value.
                fragment.requestTag = imagesDirectory
                checkStoragePermission(fragment, true, imagesDirectory)
                dialog.dismiss()
            }
            view.findViewById<TextView>(ViewIds.tvGallery).setOnClickListener {
                fragment.requestTag = imagesDirectory
                checkStoragePermission(fragment, false, imagesDirectory)
                dialog.dismiss()
            }

            dialog.show()
        }
    }


    /**
     * Cap for gallery selection; any value below 1 passes null to the picker instead of a number.
     */
    var selectionLimit = 0

    /**
     * Records whether the pending action is camera or gallery, so the choice survives the
     * asynchronous permission request.
     */
    var useCamera: Boolean = false
    /**
     * Lets only one "camera" broadcast be handled per capture; openCamera resets it.
     */
    private var cameraImageHandled = false
    var requestTag: String? = null
    /**
     * File path resolved from the content URI in request 192 and passed to ImageLoaderTask;
     * request 281 passes whatever value it already holds.
     */
    private var pickedPath: String? = null
    var selectedImages: ArrayList<String> = ArrayList()

    val permissionHelper : PermissionHelper by lazy {
        PermissionHelper(this)
    }

    abstract fun setupViews()

    private val cameraReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context != null)
                try {
                    // Only the first broadcast after openCamera is used. A missing "image" extra
                    // throws at the !! and is caught silently, which leaves the flag unset.
                    if (!cameraImageHandled) {
                        val imagePath = intent?.getStringExtra("image")
                        selectedImages.clear()
                        selectedImages.add(imagePath!!)
                        showImagesDialog(selectedImages)
                        cameraImageHandled = true
                    }
                }
                catch (ignored: Exception) {
                }
        }
    }

    /**
     * Replaces any earlier selection with this single file and shows it in the dialog.
     */
    override fun onFileCaptured(file: File) {
        selectedImages.clear()
        selectedImages.add(file.absolutePath)
        showImagesDialog(selectedImages)
    }

    /**
     * Passes the paths under "imageUrl" with this fragment as target and request code 1023, so the
     * dialog's result returns to onActivityResult here.
     */
    fun showImagesDialog(imageUrl: ArrayList<String>) {
        val imageSourceDialog = ImageSourceDialog()
        val bundle = Bundle()
        bundle.putStringArrayList("imageUrl", imageUrl)
        imageSourceDialog.arguments = bundle
        imageSourceDialog.setTargetFragment(this, 1023)
        imageSourceDialog.show(parentFragmentManager, getString(R.string.dialog))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (RESULT_OK == resultCode) {
            // 1023 is the dialog started in showImagesDialog; its returned "imageUrl" list goes on
            // to onImagesSelected.
            if (requestCode == 1023) {
                val images = data?.getStringArrayListExtra("imageUrl")
                onImagesSelected(images!!)
            }
            else if (requestCode == 281 || requestCode == 192) {
                // Requests 281 and 192 both run ImageLoaderTask with pickedPath, requestTag,
                // isFile as text and the downsample dimension truncated to an int as text. Only
                // 192 sets isFile to true and resolves a new pickedPath.
                var isFile = false
                if (requestCode == 192) {
                    // resolve the picked content uri to a file path
                    isFile = true
                    val uri = data!!.data
                    val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                    // Queries the MediaStore DATA column for the picked URI and reads the first
                    // row to get its file path.
                    val cursor = requireActivity().contentResolver.query(uri!!, filePathColumn, null, null,
                            null)
                    cursor!!.moveToFirst()
                    val columnIndex = cursor.getColumnIndex(filePathColumn[0])
                    pickedPath = cursor.getString(columnIndex)
                    cursor.close()
                }
                ImageLoaderTask(this).execute(pickedPath, requestTag, isFile.toString(),
                        resources.getDimension(R.dimen.image_downsample_size).toInt().toString())
            }
            else if (requestCode == 1243) {
                // Handles one pick or many: with clipData, each item's URI is converted by
                // PathUtils.getPath in order, so three picks give three paths; otherwise only the
                // single data URI is converted.
                val context = requireContext()
                val uriPathList: ArrayList<String> = ArrayList()

                val clipData = data!!.clipData
                if (clipData !=null){
                    for (i in 0 until  clipData.itemCount){
                        val uri = clipData.getItemAt(i).uri
                        val path = PathUtils.getPath(context, uri)
                        uriPathList.add(path!!)
                    }
                }

                else{
                    val uri = data.data
                    val path =  PathUtils.getPath(context, uri)
                    uriPathList.add(path!!)
                }
                // This list replaces selectedImages and goes straight to onImagesSelected without
                // the dialog.
                selectedImages = uriPathList
                onImagesSelected(uriPathList)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onSetup registers the receiver again when the view is made anew.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(cameraReceiver)
    }

    /**
     * Codes 19, PermissionHelper.REQUEST_CODE and 232 are handled the same way. A granted first
     * result resumes the camera or gallery according to useCamera; anything else, including an
     * empty result from a cancelled request, shows the storage snackbar.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            19 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (useCamera) {
                        openCamera()
                    }
                    else {
                        openGallery()
                    }
                }
                else {
                    showErrorInSnackBar(R.string.enable_storage_permission, null, true)
                }
            }
            PermissionHelper.REQUEST_CODE -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (useCamera) {
                        openCamera()
                    }
                    else {
                        openGallery()
                    }
                }
                else {
                    showErrorInSnackBar(R.string.enable_storage_permission, null, true)
                }
            }

            232 ->
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    if (useCamera) {
                        openCamera()
                    }
                    else {
                        openGallery()
                    }
                }
                else showErrorInSnackBar(R.string.enable_storage_permission, null, true)
        }
    }

    /**
     * The receiver must be registered before any camera capture can broadcast its result; it is
     * unregistered with the view.
     */
    override fun onSetup(savedInstanceState: Bundle?) {
        val filter = IntentFilter("camera")
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(cameraReceiver, filter)
        setupViews()
    }

    fun openGallery() {
        // With permission, the picker opens in image mode with two columns and PNG compression at
        // quality 100, capped at 2160 height and written to the app's output file, and its results
        // go to MediaSelectedHandler. Without permission, the helper's permissions are requested
        // and the answer comes back through onRequestPermissionsResult.
        if (permissionHelper.hasPermission()){
            UwMediaPicker.with(this)
                .setGalleryMode(UwMediaPicker.GalleryMode.ImageGallery)
                .setGridColumnCount(2)
                .setMaxSelectableMediaCount(if(selectionLimit < 1) null else selectionLimit)
                .setLightStatusBar(true)
                .enableImageCompression(true)
                .setCompressionMaxHeight(2160.0f)
                .setCompressFormat(Bitmap.CompressFormat.PNG)
                .setCompressionQuality(100)
                .setCompressedFileDestinationPath(GeneralFunctions.getOutputFile(requireContext()).absolutePath)
                .setCancelCallback(NoOpCancelCallback)
                .launch(MediaSelectedHandler(this))
        }
        else{
            permissionHelper.fragment.requestPermissions(permissionHelper.permissions, PermissionHelper.REQUEST_CODE)
        }
    }

    fun openCamera() {
        if (permissionHelper.hasPermission()) {
            // Resets the flag so the next "camera" broadcast is accepted, then shows
            // CameraPreviewFragment through the child fragment manager.
            cameraImageHandled = false
            CameraPreviewFragment().show(childFragmentManager, "")
        }
        else {
            permissionHelper.fragment.requestPermissions(permissionHelper.permissions, PermissionHelper.REQUEST_CODE)
        }
    }

    /**
     * Subclasses receive the final list of image paths here, either from the dialog result or from
     * a multi-pick result.
     */
    abstract fun onImagesSelected(images: ArrayList<String>)
}
