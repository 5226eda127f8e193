/*
 * Lists report reasons from a string-array resource, and a tap builds a request through
 * reportRequest and sends it with SearchViewModel.report. Subclasses change what is reported by
 * overriding reportRequest and observeViewModel. Because viewModel is protected, they can observe
 * the same reportSent and errorMessage.
 */
package com.app.pukka.views.dialgofragments

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.ReportRequestModel
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.SearchViewModel
import com.app.pukka.views.activities.LiveDataObserver
import com.app.pukka.views.adapters.ReportListAdapter

/**
 * Reports an event (argument "eventId") for the reason tapped in the list. Once sent, the events
 * are refreshed, the user is told and the screen goes back.
 */
open class ReportDialogFragment : BaseDialogFragment(), ReportListAdapter.ReportListener {

    protected val viewModel by lazy { ViewModelProvider(this)[SearchViewModel::class.java] }
    private val adapter by lazy { ReportListAdapter(this) }

    override fun getLayoutId(): Int = R.layout.dialog_report
    override fun createViewModel(): BaseViewModel = viewModel

    override fun setupViews() {
        (findViewCached(ViewIds.rvReports) as RecyclerView).adapter = adapter
        adapter.setItems(resources.getStringArray(R.array.report_reasons).toList())
    }

    override fun observeViewModel() {
        viewModel.reportSent.observe(viewLifecycleOwner, LiveDataObserver(4, this))
        viewModel.errorMessage.observe(viewLifecycleOwner) { showMessage(it.errorResId, it.errorMessage) }
    }

    /**
     * eventId is null when the argument is missing, and the request is still built and sent.
     */
    open fun reportRequest(reason: String) =
        ReportRequestModel(eventId = arguments?.getString("eventId"), reason = reason)

    /**
     * A tap sends the report at once with no confirm step, so repeated taps send repeated reports.
     */
    override fun onReportSelected(report: String) {
        viewModel.report(reportRequest(report))
    }

    fun showMessageDialog(title: String?, message: String) =
        ConfirmDialogFragment2.show(requireActivity().supportFragmentManager, title, message)
}
