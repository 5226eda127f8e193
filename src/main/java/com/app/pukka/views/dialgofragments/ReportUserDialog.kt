package com.app.pukka.views.dialgofragments

import com.app.pukka.R
import com.app.pukka.repository.models.ReportRequestModel

/**
 * Reports the user given as argument "userId" for the reason tapped; once sent the user is told
 * and the dialog closes.
 */
class ReportUserDialog : ReportDialogFragment() {

    override fun reportRequest(reason: String) =
        ReportRequestModel(userId = arguments?.getString("userId"), reason = reason)

    override fun observeViewModel() {
        viewModel.reportSent.observe(viewLifecycleOwner) {
            showMessage(R.string.st_report_submitted_successfully)
            dismiss()
        }
        viewModel.errorMessage.observe(viewLifecycleOwner) { showMessage(it.errorResId, it.errorMessage) }
    }
}
