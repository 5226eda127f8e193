package com.app.pukka.views.activities

import com.app.pukka.R

/**
 * The logged-out entry: it hosts the login screens.
 */
class MainActivity : BaseThemedActivity() {

    override fun getLayoutResId() = R.layout.activity_main

    override fun init() {
    }

    override fun isTransparentStatusBar() = true

    override fun handleNavigateUp() {
        goBack()
    }
}
