/*
 * Shows the filter categories from a SearchViewModel shared with the host and gathers the picks
 * into a result. setupViews requests category 0 only when the view model has no data yet, so
 * reopening reuses what was fetched. Fetched data goes through ChangeObserver with code 2, and
 * applyFilter keeps the categories for applyChoices. A picker opened by showAllFilters posts its
 * result on this dialog's child fragment manager, and the list is redrawn then.
 */
package com.app.pukka.views.dialgofragments

import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.FilterData
import com.app.pukka.repository.models.Filters
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.SearchViewModel
import com.app.pukka.views.activities.ChangeObserver
import com.app.pukka.views.adapters.FilterCategoryAdapter
import com.app.pukka.views.adapters.FiltersAdapter
import com.app.pukka.views.fragments.FilterPickerFragment

/**
 * The search filters (category 0), by subcategory. The choices are kept in the host's view model
 * between openings; apply hands them to the host as the result RESULT_KEY: a HashMap of filter
 * name to its chosen values joined with ",".
 */
class FilterDialogFragment : BaseDialogFragment(), FiltersAdapter.FilterLister {

    private val viewModel by lazy {
        // Scoped to the parent fragment or else the activity, so filterData and the chosen options
        // outlive the dialog.
        ViewModelProvider(parentFragment ?: requireActivity())[SearchViewModel::class.java]
    }
    /**
     * Empty until applyFilter runs; applying before that gives an empty map.
     */
    private var categories: List<Filters> = emptyList()

    override fun getLayoutId(): Int = R.layout.dialog_filter
    override fun createViewModel(): BaseViewModel = viewModel
    override fun isFullScreen(): Boolean = true

    override fun setupViews() {
        findViewCached(ViewIds.ivClose)?.setOnClickListener { dismiss() }
        findViewCached(ViewIds.btnApply)?.setOnClickListener { applyChoices() }
        // Registered on the child manager because the picker is added there, which makes it the
        // picker's parentFragmentManager.
        childFragmentManager.setFragmentResultListener(FilterPickerFragment.RESULT_KEY, viewLifecycleOwner) { _, _ ->
            (findViewCached(ViewIds.rvFilters) as RecyclerView).adapter?.notifyDataSetChanged()
        }
        if (viewModel.filterData.value == null) viewModel.getFilters(0)
    }

    override fun observeViewModel() {
        viewModel.filterData.observe(viewLifecycleOwner, ChangeObserver(2, this))
        viewModel.isLoading.observe(viewLifecycleOwner) {
            findViewCached(ViewIds.pbBar)?.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.errorMessage.observe(viewLifecycleOwner) {
            showMessage(it.errorResId, it.errorMessage)
        }
    }

    fun applyFilter(data: FilterData) {
        // A null category list counts as empty.
        categories = data.categories.orEmpty()
        findViewCached(ViewIds.pbBar)?.visibility = View.GONE
        (findViewCached(ViewIds.rvFilters) as RecyclerView).adapter =
            FilterCategoryAdapter(this, categories, 0)
    }

    private fun applyChoices() {
        val query = HashMap<String, String>()
        // Only non-empty selections go in; e.g. filterName "age" with ["18","25"] becomes "age" ->
        // "18,25". A name that occurs in two categories keeps the later one's values.
        categories.flatMap { it.filters.orEmpty() }.forEach { filter ->
            filter.selectedOptions?.takeIf { it.isNotEmpty() }?.let { query[filter.filterName] = it.joinToString(",") }
        }
        // The map is stored under RESULT_KEY inside the result of the same key.
        parentFragmentManager.setFragmentResult(RESULT_KEY, bundleOf(RESULT_KEY to query))
        dismiss()
    }

    /** The chips change the filter's own list, which applyChoices reads. */
    override fun applyFilters(filterType: Int, options: ArrayList<String>) {}

    override fun showAllFilters(filterType: Int, options: ArrayList<String>) {
        // The arguments are not used; the picker goes into flPickerContainer and onto the child
        // back stack, so popping that stack removes it.
        childFragmentManager.beginTransaction()
            .add(R.id.flPickerContainer, FilterPickerFragment())
            .addToBackStack(null)
            .commit()
    }

    companion object {
        const val RESULT_KEY = "searchFilters"
    }
}
