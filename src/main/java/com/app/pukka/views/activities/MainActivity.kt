/*
 * Starts the logged-out flow by placing the Instagram login fragment in the main container, and
 * sends up navigation through goBack.
 */
package com.app.pukka.views.activities

import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.views.fragments.InstagramLoginFragment

/**
 * The logged-out entry: it hosts the login screens, starting with the Instagram login.
 */
class MainActivity : BaseThemedActivity() {

    override fun getLayoutResId() = R.layout.activity_main

    override fun init() {
        // After recreation the fragment manager has already restored the login fragment, so one is
        // added only when the container is empty, which avoids a duplicate.
        if (supportFragmentManager.findFragmentById(ViewIds.flMainContainerMain) == null) {
            supportFragmentManager.beginTransaction()
                .replace(ViewIds.flMainContainerMain, InstagramLoginFragment())
                .commit()
        }
    }

    override fun isTransparentStatusBar() = true

    override fun handleNavigateUp() {
        goBack()
    }
}
