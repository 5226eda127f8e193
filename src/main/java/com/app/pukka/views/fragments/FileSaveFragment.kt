package com.app.pukka.views.fragments

import androidx.camera.camera2.internal.TaskRunnable
import com.app.pukka.R
import com.app.pukka.views.dialgofragments.BaseDialogFragment

/**
 * The "saving" step after a capture: shows a spinner, then opens FilePreviewFragment with the
 * files (args "image", a string list, and "from") and closes itself.
 */
class FileSaveFragment : BaseDialogFragment() {

    /** Where the files come from, handed on to the preview. */
    var from: String? = null

    override fun getLayoutId(): Int = R.layout.dialog_fragment_file_save

    override fun setupViews() {
        isCancelable = false
        from = arguments?.getString("from")
        val files = arguments?.getStringArrayList("image") ?: ArrayList()
        TaskRunnable(4, this, files).run()
    }
}
