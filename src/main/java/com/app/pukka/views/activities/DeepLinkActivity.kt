package com.app.pukka.views.activities

import com.app.pukka.R

/**
 * Opens what a link or a notification names: linkType 0 an event, 1 a moment, 2 a user.
 */
class DeepLinkActivity : BaseThemedActivity() {

    override fun getLayoutResId() = R.layout.activity_deep_link

    override fun init() {
    }

    override fun isTransparentStatusBar() = false

    override fun handleNavigateUp() {
        goBack()
    }
}
