package com.app.pukka.views.interfaces

/**
 * Told which navigation item was tapped, by its title. onItemClicked hands on to
 * onNavigationItemClick.
 */
interface NavigationListener {
    fun onNavigationItemClick(title: String)

    fun onItemClicked(title: String) = onNavigationItemClick(title)
}
