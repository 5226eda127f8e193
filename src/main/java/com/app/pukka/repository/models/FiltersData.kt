/*
 * Holds every Filter as one flat list, or null when absent.
 */
package com.app.pukka.repository.models

data class FiltersData(
    val allFilters: List<Filter>? = null
)
