package com.app.pukka.utils

import android.app.Application
import android.content.Context
import android.view.ViewGroup
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import cat.ereza.customactivityoncrash.config.CaocConfig
import com.app.pukka.repository.preferences.PreferenceStore
import com.app.pukka.views.activities.CustomErrorActivity
import com.app.pukka.views.activities.SplashActivity
import com.app.pukka.views.fragments.AdsInitCallback
import com.google.android.gms.ads.MobileAds
import com.facebook.drawee.backends.pipeline.Fresco

/**
 * The Application class, holding the app-wide state that screens, adapters and services read.
 * On start it restores the session token and premium flag of a logged-in user, sends uncaught
 * crashes to CustomErrorActivity (restart goes through the splash), and starts the ads SDK.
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

        val preferences = PreferenceStore(this)
        ACCESS_TOKEN = preferences.sharedPreferences.getString("accessToken", null) ?: ""
        isPremiumUser = preferences.getUserData()?.user?.isPremium ?: false

        Fresco.initialize(this)

        CaocConfig.Builder.create()
            .errorActivity(CustomErrorActivity::class.java)
            .restartActivity(SplashActivity::class.java)
            .apply()
        CustomActivityOnCrash.install(this)

        MobileAds.initialize(this, AdsInitCallback())
    }
}
