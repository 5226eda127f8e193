package com.app.pukka.repository.models

/**
 * One filter: its name, the values chosen for a profile (filterValue), and the option lists the
 * filter screens edit in place. selectionValue is how many options may be picked (0 or less for no
 * limit shown). isOpen and isIamOpen are the expanded state of the filter row on the two screens.
 */
data class Filter(
    val filterName: String = "",
    val filterValue: List<String>? = arrayListOf(),
    val selectionValue: Int = 0,
    val options: ArrayList<String>? = arrayListOf(),
    val moreOptions: ArrayList<String>? = arrayListOf(),
    val selectedOptions: ArrayList<String>? = arrayListOf(),
    var isOpen: Boolean = false,
    var isIamOpen: Boolean = false
)
