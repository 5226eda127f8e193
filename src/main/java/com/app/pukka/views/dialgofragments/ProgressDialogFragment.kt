package com.app.pukka.views.dialgofragments

import android.os.Handler
import android.os.Looper
import androidx.camera.camera2.internal.TaskRunnable4
import androidx.camera.core.TaskRunnable2
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.SearchViewModel
import com.app.pukka.views.adapters.FiltersAdapter

/**
 * Every filter in one list (category 2), shown with a spinner until they have loaded; a row opens
 * the picker screen for that filter. Opened in the main container from the dashboard; apply hands
 * the choices to it as the result RESULT_KEY (filter name to its chosen values joined with ",").
 */
class ProgressDialogFragment : BaseDialogFragment() {

    private val viewModel by lazy { ViewModelProvider(this)[SearchViewModel::class.java] }
    val filtersAdapterLazy: Lazy<FiltersAdapter> = lazy { FiltersAdapter(this, ArrayList(), 2) }

    override fun getLayoutId(): Int = R.layout.dialog_filter
    override fun createViewModel(): BaseViewModel = viewModel
    override fun isFullScreen(): Boolean = true

    override fun setupViews() {
        (findViewCached(ViewIds.rvFilters) as RecyclerView).adapter = filtersAdapterLazy.value
        findViewCached(ViewIds.ivClose)?.setOnClickListener { parentFragmentManager.popBackStack() }
        findViewCached(ViewIds.btnApply)?.setOnClickListener {
            val query = HashMap<String, String>()
            filtersAdapterLazy.value.filters.forEach { filter ->
                filter.selectedOptions?.takeIf { it.isNotEmpty() }?.let { query[filter.filterName] = it.joinToString(",") }
            }
            parentFragmentManager.setFragmentResult(RESULT_KEY, bundleOf(RESULT_KEY to query))
            parentFragmentManager.popBackStack()
        }
        // Back from the picker keeps the loaded filters and their choices.
        if (viewModel.allFilters.value == null) viewModel.getAllFilters()
    }

    override fun observeViewModel() {
        viewModel.allFilters.observe(viewLifecycleOwner) { data ->
            Handler(Looper.getMainLooper()).post(TaskRunnable2(1, data, this))
            findViewCached(ViewIds.pbBar)?.post(TaskRunnable4(3, this))
        }
        viewModel.errorMessage.observe(viewLifecycleOwner) { showMessage(it.errorResId, it.errorMessage) }
    }

    companion object {
        const val RESULT_KEY = "allFilters"
    }
}
