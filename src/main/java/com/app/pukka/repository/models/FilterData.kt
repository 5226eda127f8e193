package com.app.pukka.repository.models

/**
 * The filters response handed to the filter dialogs' applyFilter: the filters by subcategory.
 */
data class FilterData(
    val categories: ArrayList<Filters>? = arrayListOf()
)
