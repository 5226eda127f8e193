package com.app.pukka.utils

import android.app.Application
import android.content.Context
import android.view.ViewGroup

/**
 * The Application class, holding the app-wide state that screens, adapters and services read.
 */
class ApplicationGlobal : Application() {

    companion object {
        var instance: ApplicationGlobal? = null
        var context: Context? = null
        var appContext: Context? = null
        var ACCESS_TOKEN: String = ""
        var isPremiumUser: Boolean = false
        var remainingLikes: Int = 0
        var showOnlineStatus: Boolean = true
        var isNsfwEnabled: Boolean = false
        var currentConversationId: String? = null
        var conversationId: String? = null
        var cardLayoutParams: ViewGroup.LayoutParams? = null
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        context = this
        appContext = applicationContext
    }
}
