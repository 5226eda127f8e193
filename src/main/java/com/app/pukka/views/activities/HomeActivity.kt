package com.app.pukka.views.activities

import com.app.pukka.R

/**
 * The logged-in shell. FROM tells where it was opened from: 1 after login or splash, 3 a like,
 * 4 a profile view, 6 a verification result.
 */
class HomeActivity : BaseThemedActivity() {

    override fun getLayoutResId() = R.layout.activity_home

    override fun init() {
    }

    override fun isTransparentStatusBar() = false

    override fun handleNavigateUp() {
        goBack()
    }
}
