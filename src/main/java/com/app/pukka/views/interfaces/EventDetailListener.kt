package com.app.pukka.views.interfaces

/**
 * The event-detail screen's actions: opening an interested user's profile, or the full list of
 * interested users.
 */
interface EventDetailListener {
    fun onInterestedUserClicked(userId: String)

    fun onViewAllClicked()
}
