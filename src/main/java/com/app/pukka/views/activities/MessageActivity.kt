package com.app.pukka.views.activities

import android.os.Bundle
import com.app.pukka.R
import com.app.pukka.repository.models.Chat
import com.app.pukka.views.fragments.ChatFragment
import com.app.pukka.views.fragments.ChatFragment3

/**
 * Hosts a chat with the "userData" Chat: "from" 1 the one-to-one chat, 0 the group chat.
 * Opened from a notification ("isFromNotification"), back leads to the home screen.
 */
class MessageActivity : BaseThemedActivity() {

    override fun getLayoutResId() = R.layout.activity_message

    override fun init() {
        if (supportFragmentManager.findFragmentById(R.id.flMessageContainer) != null) return
        val fragment = if (intent.getIntExtra("from", 1) == 0) ChatFragment3() else ChatFragment()
        fragment.arguments = Bundle().apply {
            putParcelable("userData", intent.getParcelableExtra<Chat>("userData") ?: Chat())
            putBoolean("isFromNotification", intent.getBooleanExtra("isFromNotification", false))
        }
        supportFragmentManager.beginTransaction().replace(R.id.flMessageContainer, fragment).commit()
    }

    override fun isTransparentStatusBar() = false

    override fun handleNavigateUp() {
        goBack()
    }

    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) super.onBackPressed() else goBack()
    }
}
