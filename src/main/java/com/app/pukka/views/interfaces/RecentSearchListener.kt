package com.app.pukka.views.interfaces

import com.app.pukka.repository.models.model.UsersList

/**
 * Told when a user in the recent searches is tapped.
 */
interface RecentSearchListener {
    fun onUserClicked(user: UsersList)
}
