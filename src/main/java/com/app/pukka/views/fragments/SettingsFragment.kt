/*
 * Drives the drawer from two kinds of tap: positions through navigationItemsClickListener and tips
 * sub-item titles through onNavigationItemClick, each closing the drawer before it leaves. The
 * settings rows read and write shared preferences: "language" holds a code from languageCodes and
 * recreates the activity, and "mode" holds the dark-mode switch, applied at once. The companion's
 * logout is shared with other callers; it wipes stored and global session state and restarts at
 * MainActivity.
 */
package com.app.pukka.views.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.preferences.PreferenceStore
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.views.activities.BaseThemedActivity
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.activities.MainActivity
import com.app.pukka.views.activities.SubscriptionActivity
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.adapters.LanguageAdapter
import com.app.pukka.views.adapters.NavigationItemsAdapter
import com.app.pukka.views.dialgofragments.RateUsDialog
import com.app.pukka.views.interfaces.NavigationListener

/**
 * The navigation drawer's menu. Features, privacy policy, about us and the tips' sub-items open
 * their web pages; "Tips & advice" folds its sub-items out; "Setting" shows the settings rows
 * (language, dark mode, map, rate us, log out); the gift hub opens the rewards; upgrade opens the
 * subscriptions. Taps count only once isReady is set, after the menu is laid out.
 */
class SettingsFragment : BackNavFragment(), NavigationListener, LanguageAdapter.LanguageListener {

    companion object {
        const val WEB_PAGES_URL = "https://www.pukka.app.example/"

        /** Forgets the session and the user, and goes back to the login; also when the server ends the session. */
        fun logout(activity: Activity) {
            // Clears everything in PreferenceStore, including the saved language and dark-mode
            // choice.
            PreferenceStore(activity).clear()
            ApplicationGlobal.ACCESS_TOKEN = ""
            // The in-memory globals are reset too, as clearing preferences does not touch them.
            ApplicationGlobal.isPremiumUser = false
            // NEW_TASK with CLEAR_TASK removes every existing activity, so back cannot return to
            // signed-in screens.
            activity.startActivity(
                Intent(activity, MainActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
        }

        /**
         * Maps language names, as the adapter reports them, to the codes stored under "language";
         * a name not listed is neither saved nor preselected.
         */
        private val languageCodes = mapOf(
            "Hindi" to "hi", "English" to "en", "Bulgarian" to "bg",
            "Spanish" to "es", "French" to "fr", "German" to "de"
        )
    }

    interface NavigationItemsClickListener {
        fun onItemClick(position: Int)
    }

    override val layoutId: Int
        get() = R.layout.fragment_settings

    /**
     * Taps that arrive while this is false are dropped by onItemClick.
     */
    var isReady = false

    private val preferences by lazy { PreferenceStore(requireContext()) }

    val navigationItemsClickListener = object : NavigationItemsClickListener {
        override fun onItemClick(position: Int) {
            if (!isReady) return
            // Positions follow the drawer's order; 1 passes its own position so toggleTips can
            // find that row, and positions outside 0 to 6 do nothing.
            when (position) {
                0 -> openWebPage("features")
                1 -> toggleTips(position)
                2 -> openWebPage("privacy-policy")
                3 -> openWebPage("about-us")
                4 -> toggleSettings()
                5 -> openScreen(RewardsFragment2())
                6 -> {
                    // The drawer is closed before the subscription screen starts.
                    closeDrawer()
                    startActivity(Intent(requireContext(), SubscriptionActivity::class.java))
                }
            }
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        (findCachedViewById(ViewIds.rvNavigation) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = NavigationItemsAdapter(this@SettingsFragment)
        }
        (findCachedViewById(ViewIds.rvLanguages) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = LanguageAdapter(requireActivity(), this@SettingsFragment, true).apply {
                // indexOfFirst gives -1 when no language is saved or the saved code matches none
                // of the adapter's names.
                selectedPosition = languages.indexOfFirst {
                    languageCodes[it] == preferences.sharedPreferences.getString("language", null)
                }
            }
        }
        (findCachedViewById(ViewIds.switchDarkMode) as SwitchCompat).apply {
            // Defaults to true, so dark mode counts as on until the user turns it off.
            isChecked = preferences.sharedPreferences.getBoolean("mode", true)
            // Saved first and then applied through the host; a host that is not a
            // BaseThemedActivity only gets the saved value.
            setOnCheckedChangeListener { _, checked ->
                preferences.sharedPreferences.edit().putBoolean("mode", checked).apply()
                (activity as? BaseThemedActivity)?.setDefaultNightMode(
                    if (checked) BaseThemedActivity.ThemeMode.YES else BaseThemedActivity.ThemeMode.NO
                )
            }
        }
        findCachedViewById(ViewIds.tvMap)?.setOnClickListener { openScreen(SettingsMapFragment()) }
        findCachedViewById(ViewIds.tvRateUs)?.setOnClickListener {
            RateUsDialog().show(childFragmentManager, "RateUsDialog")
        }
        findCachedViewById(ViewIds.tvLogout)?.setOnClickListener { logout() }
        // Posted to the view's queue, so it runs only after this setup pass has returned.
        requireView().post(androidx.camera.camera2.internal.TaskRunnable11(5, this))
    }

    /** A tips sub-item, by its title. */
    override fun onNavigationItemClick(title: String) {
        // Titles are compared with localized strings, so matching works in any language; an
        // unmatched title does nothing.
        when (title) {
            getString(R.string.st_covid) -> openWebPage("covid")
            getString(R.string.st_health_advice) -> openWebPage("health-advice")
            getString(R.string.st_safety_zone) -> openWebPage("safety-zone")
            getString(R.string.st_travel_tips) -> openWebPage("travel-tips")
        }
    }

    override fun onLanguageSelected(language: String) {
        // An unknown name returns before anything is written or recreated.
        val code = languageCodes[language] ?: return
        preferences.sharedPreferences.edit().putString("language", code).apply()
        // Shown again, in the chosen language (BaseThemedActivity.attachBaseContext).
        requireActivity().recreate()
    }

    private fun toggleTips(position: Int) {
        val row = (findCachedViewById(ViewIds.rvNavigation) as RecyclerView)
            .findViewHolderForAdapterPosition(position)?.itemView ?: return
        val items = row.findViewById<RecyclerView>(ViewIds.rvItems)
        // Opening is judged from the sub-list's current visibility, and the title colour follows
        // the new state.
        val open = items.visibility != View.VISIBLE
        items.visibility = if (open) View.VISIBLE else View.GONE
        row.findViewById<TextView>(ViewIds.tvFeature).setTextColor(
            ContextCompat.getColor(requireContext(), if (open) R.color.colorPrimaryText else R.color.white)
        )
    }

    private fun toggleSettings() {
        val settings = findCachedViewById(ViewIds.llSettings) ?: return
        // Each tap flips the settings block between VISIBLE and GONE.
        settings.visibility = if (settings.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    private fun openWebPage(page: String) {
        closeDrawer()
        // The page name is appended to the base web address and opened by any app that handles
        // ACTION_VIEW.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(WEB_PAGES_URL + page)))
    }

    private fun openScreen(fragment: androidx.fragment.app.Fragment) {
        closeDrawer()
        // Replaced through the activity rather than this fragment, since the new screen fills the
        // main container, not the drawer.
        ViewInflater.replaceFragment(
            requireActivity(), null, R.id.flMainContainerMain, fragment,
            R.animator.slide_right_in, R.animator.slide_right_out, false
        )
    }

    private fun closeDrawer() {
        (activity as? HomeActivity)?.closeDrawer()
    }

    /**
     * Delegates to the companion's logout with the host activity.
     */
    private fun logout() = logout(requireActivity())
}
