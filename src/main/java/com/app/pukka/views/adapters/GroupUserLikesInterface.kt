package com.app.pukka.views.adapters

/**
 * The screen showing who liked a group message, told which of those users was tapped.
 */
interface GroupUserLikesInterface {
    fun onUserClick(userId: String)
}
