package com.app.pukka.views.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.views.fragments.ProfileFragment
import com.app.pukka.views.fragments.SettingsFragment
import com.app.pukka.views.fragments.TabsFragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * The logged-in shell. FROM tells where it was opened from: 1 after login or splash, 3 a like,
 * 4 a profile view, 6 a verification result.
 */
class HomeActivity : BaseThemedActivity() {

    companion object {
        const val INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712"
    }

    private val handler = Handler(Looper.getMainLooper())

    override fun getLayoutResId() = R.layout.activity_home

    /**
     * Puts the tabs in the main container and the menu in the drawer, and registers the home
     * broadcasts. A like (FROM 3), a view (FROM 4) or a verification (FROM 6) then selects its
     * tab through "broadcastIntent" (type 3, 4 or 5) once the tabs are up; a verification then
     * opens my profile with its "profileStatus".
     */
    override fun init() {
        if (supportFragmentManager.findFragmentById(ViewIds.flMainContainerMain) == null) {
            supportFragmentManager.beginTransaction()
                .replace(ViewIds.flMainContainerMain, TabsFragment())
                .replace(ViewIds.flNavigation, SettingsFragment())
                .commit()
        }
        val broadcasts = LocalBroadcastManager.getInstance(this)
        broadcasts.registerReceiver(homeReceiver, IntentFilter("intentHome"))
        broadcasts.registerReceiver(dashboardReceiver, IntentFilter("intentDashboard"))
        when (intent.getIntExtra("FROM", 1)) {
            3 -> handler.post(androidx.camera.camera2.internal.TaskRunnable11(4, this))
            4 -> handler.post(androidx.camera.core.TaskRunnable5(2, this))
            6 -> {
                handler.post(androidx.camera.camera2.internal.TaskRunnable4(2, this))
                // My profile then opens over the tabs with the verification result, once only.
                handler.post {
                    if (supportFragmentManager.backStackEntryCount == 0) replaceFragment(
                        null, ViewIds.flMainContainerMain,
                        ProfileFragment().apply { arguments = bundleOf("profileStatus" to intent.getIntExtra("profileStatus", 0)) },
                        R.animator.slide_right_in, R.animator.slide_right_out, false
                    )
                }
            }
        }
    }

    override fun isTransparentStatusBar() = false

    override fun handleNavigateUp() {
        goBack()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(ViewIds.drawerLayout).isDrawerOpen(GravityCompat.START)) {
            closeDrawer()
        } else {
            goBack()
        }
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        val broadcasts = LocalBroadcastManager.getInstance(this)
        broadcasts.unregisterReceiver(homeReceiver)
        broadcasts.unregisterReceiver(dashboardReceiver)
        super.onDestroy()
    }

    /** Volume-down is the shutter of an open camera: it goes to it as the local broadcast "key_event_action". */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            LocalBroadcastManager.getInstance(this)
                .sendBroadcast(Intent("key_event_action").putExtra("key_event_extra", keyCode))
        }
        return super.onKeyDown(keyCode, event)
    }

    fun openDrawer() = findViewById<DrawerLayout>(ViewIds.drawerLayout).openDrawer(GravityCompat.START)

    fun closeDrawer() = findViewById<DrawerLayout>(ViewIds.drawerLayout).closeDrawer(GravityCompat.START)

    /** Loads an interstitial ad and shows it once loaded; premium users see no ads. */
    fun showInterstitialAd() {
        if (ApplicationGlobal.isPremiumUser) return
        InterstitialAd.load(this, INTERSTITIAL_AD_UNIT_ID, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    if (!isFinishing) ad.show(this@HomeActivity)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {}
            })
    }

    /** "intentHome": something changed on the server; the tab on screen reloads. */
    private val homeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            (supportFragmentManager.findFragmentById(ViewIds.flMainContainerMain) as? TabsFragment)
                ?.refreshSelectedTab()
        }
    }

    /** "intentDashboard" with broadCastType 0: time for an interstitial ad. */
    private val dashboardReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.getIntExtra("broadCastType", -1) == 0) showInterstitialAd()
        }
    }
}
