package com.app.pukka.views.dialgofragments

import android.widget.TextView
import androidx.core.os.bundleOf
import com.app.pukka.R
import com.app.pukka.ViewIds

/**
 * Asks "title"/"message" with Yes and No. Yes hands the result RESULT_KEY (confirmed = true) to
 * the host and closes. A subclass that waits for its request's answer closes through ObserverDispatch 2.
 */
open class ConfirmDialogFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.dialog_confirm

    override fun setupViews() {
        (findViewCached(ViewIds.tvTitle) as TextView).text = arguments?.getString("title")
        (findViewCached(ViewIds.tvMessage) as TextView).text = arguments?.getString("message")
        findViewCached(ViewIds.btnNo)?.setOnClickListener { dismiss() }
        findViewCached(ViewIds.btnYes)?.setOnClickListener {
            parentFragmentManager.setFragmentResult(RESULT_KEY, bundleOf("confirmed" to true))
            dismiss()
        }
    }

    companion object {
        const val RESULT_KEY = "confirm"
    }
}
