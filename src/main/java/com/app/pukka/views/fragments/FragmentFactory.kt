package com.app.pukka.views.fragments

import androidx.fragment.app.Fragment

/**
 * The screen a user id opens: their profile.
 */
object FragmentFactory {
    fun getFragment(userId: String, type: Int): Fragment = UserProfileFragment.newInstance(userId, type)
}
