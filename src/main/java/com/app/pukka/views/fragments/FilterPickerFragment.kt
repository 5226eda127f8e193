/*
 * Lets the user choose among the options of one filter. setupViews reads pickedFilter from the
 * activity-scoped SearchViewModel, so it sees the filter the calling screen stored there. It then
 * hands that filter's own selectedOptions list to FilterOptionAdapter, which changes it in place.
 * close sends an empty result and pops the screen, so the host must read the changed filter back
 * from the shared view model.
 */
package com.app.pukka.views.fragments

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.SearchViewModel
import com.app.pukka.views.adapters.FilterOptionAdapter
import com.app.pukka.views.adapters.FiltersAdapter

/**
 * All the options of the filter a FiltersAdapter selected (the activity's SearchViewModel
 * pickedFilter), picked in place in its selectedOptions. Done or back closes it and tells the host
 * with the result RESULT_KEY.
 */
class FilterPickerFragment : BackNavFragment(), FiltersAdapter.FilterLister {

    override val layoutId: Int
        get() = R.layout.fragment_filter_picker

    override fun setupViews(savedInstanceState: Bundle?) {
        val filter = ViewModelProvider(requireActivity())[SearchViewModel::class.java].pickedFilter.value
        (findCachedViewById(ViewIds.tvTitle) as TextView).text = filter?.filterName
        if (filter != null) {
            // Null lists count as empty, and distinct keeps first occurrences in order. For
            // example, options [a, b] and moreOptions [b, c] give [a, b, c].
            val allOptions = ArrayList((filter.options.orEmpty() + filter.moreOptions.orEmpty()).distinct())
            (findCachedViewById(ViewIds.rvFilterOption) as RecyclerView).adapter = FilterOptionAdapter(
                this, allOptions, ArrayList(), filter.selectedOptions, filter.selectionValue, this
            )
        }
        findCachedViewById(ViewIds.btnApply)?.setOnClickListener { close() }
        findCachedViewById(ViewIds.ivBack)?.setOnClickListener { close() }
    }

    private fun close() {
        // The bundle is empty: only the arrival of RESULT_KEY tells the host to look again.
        parentFragmentManager.setFragmentResult(RESULT_KEY, Bundle())
        parentFragmentManager.popBackStack()
    }

    /**
     * FiltersAdapter.FilterLister requires these, and this screen does nothing with them.
     */
    override fun applyFilters(filterType: Int, options: ArrayList<String>) {}

    override fun showAllFilters(filterType: Int, options: ArrayList<String>) {}

    companion object {
        const val RESULT_KEY = "filterPicked"
    }
}
