package com.app.pukka.repository.models

import androidx.fragment.app.Fragment

/**
 * A pager tab: its title and its page.
 */
data class Tab(
    val tabName: String? = null,
    val tabFragment: Fragment? = null
)
