package com.app.pukka.views.activities

import com.app.pukka.R

/**
 * Trims a recorded video before it is posted.
 */
class TrimmerActivity : BaseThemedActivity() {

    override fun getLayoutResId() = R.layout.activity_trimmer

    override fun init() {
    }

    override fun isTransparentStatusBar() = false

    override fun handleNavigateUp() {
        goBack()
    }
}
