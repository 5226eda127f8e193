package com.app.pukka.repository.models

/**
 * The filters of one subcategory; a blank subcategory has no header.
 */
data class Filters(
    val subcategory: String = "",
    val filters: ArrayList<Filter>? = arrayListOf()
)
