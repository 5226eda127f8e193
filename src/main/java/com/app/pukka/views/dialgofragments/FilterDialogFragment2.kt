/*
 * Loads the filters of category 1 into a FilterGroupAdapter and saves the user's picks with
 * saveMyFilters. Fetched data goes through LiveDataObserver with code 2, and applyFilter hands it
 * to the adapter. A profile video can also be recorded: VideoRecorderFragment runs as a child, and
 * the receiver registered while the view exists uploads the trimmed file and saves its storage
 * path.
 */
package com.app.pukka.views.dialgofragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.FilterData
import com.app.pukka.utils.ImageUploader
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.SearchViewModel
import com.app.pukka.views.activities.LiveDataObserver
import com.app.pukka.views.adapters.FilterGroupAdapter
import java.io.File
import java.io.IOException

/**
 * The user's own details ("I am", category 1): one group a filter, opened by a tap, whose options
 * are picked up to the filter's selectionValue. Save sends them and tells the host with the
 * result RESULT_KEY.
 */
class FilterDialogFragment2 : BaseDialogFragment() {

    /**
     * Scoped to this dialog, unlike FilterDialogFragment's, so nothing carries over and each
     * opening fetches again.
     */
    private val viewModel by lazy { ViewModelProvider(this)[SearchViewModel::class.java] }
    private val adapter by lazy { FilterGroupAdapter(this) }

    private val profileVideoReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The broadcast carries the file path under "trimView"; without it nothing happens.
            val video = File(intent?.getStringExtra("trimView") ?: return)
            ImageUploader(requireContext()).upload(video, "profileVideos", object : ImageUploader.UploadCallback {
                // Saves the relative path; e.g. a file named a.mp4 becomes "profileVideos/a.mp4".
                override fun onUploaded(file: File, url: String) = viewModel.saveProfileVideo("profileVideos/${file.name}")
                // On failure only the exception's message is shown, and nothing at all if it is
                // null.
                override fun onUploadFailed(file: File, error: IOException) = showMessage(null, error.message)
            })
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_filter
    override fun createViewModel(): BaseViewModel = viewModel
    override fun isFullScreen(): Boolean = true

    override fun setupViews() {
        (findViewCached(ViewIds.tvTitle) as TextView).setText(R.string.st_about_me)
        (findViewCached(ViewIds.rvFilters) as RecyclerView).adapter = adapter
        findViewCached(ViewIds.ivClose)?.setOnClickListener { dismiss() }
        findViewCached(ViewIds.btnApply)?.setOnClickListener {
            // Every filter is sent, and one with nothing picked goes as an empty list; a name that
            // occurs twice keeps the later filter's picks.
            viewModel.saveMyFilters(adapter.filters.associate { it.filterName to it.selectedOptions.orEmpty().toList() })
        }
        findViewCached(ViewIds.tvProfileVideo)?.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                // Shown on the child manager with "from" set to "editProfile".
                VideoRecorderFragment().apply { arguments = bundleOf("from" to "editProfile") }.show(childFragmentManager, "VideoRecorderFragment")
            }
        }
        // Registered on each view creation and paired with the unregister in onDestroyView, so one
        // registration exists while the view lives.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(profileVideoReceiver, IntentFilter("intentProfile"))
        viewModel.getFilters(1)
    }

    override fun onDestroyView() {
        // After this, later broadcasts no longer reach this dialog.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(profileVideoReceiver)
        super.onDestroyView()
    }

    override fun observeViewModel() {
        viewModel.filterData.observe(viewLifecycleOwner, LiveDataObserver(2, this))
        viewModel.isLoading.observe(viewLifecycleOwner) {
            findViewCached(ViewIds.pbBar)?.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.filtersSaved.observe(viewLifecycleOwner) {
            // The result carries no data; it only tells the host that saving finished, and then
            // the dialog closes.
            parentFragmentManager.setFragmentResult(RESULT_KEY, bundleOf())
            dismiss()
        }
        viewModel.errorMessage.observe(viewLifecycleOwner) { showMessage(it.errorResId, it.errorMessage) }
    }

    fun applyFilter(data: FilterData) {
        // The filters of all categories are flattened into one list for the adapter.
        adapter.setFilters(data.categories.orEmpty().flatMap { it.filters.orEmpty() })
    }

    companion object {
        const val RESULT_KEY = "myFiltersSaved"
    }
}
