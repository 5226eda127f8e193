package com.app.pukka.views.activities

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.DeepLinkViewModel
import com.app.pukka.views.fragments.UserProfileFragment

/**
 * Opens what a link or a notification names: linkType 0 an event ("eventId"), 1 a moment (its
 * story id under the key ""), 2 a user ("userId"). A moment is loaded here and handed to
 * LiveDataObserver 0, which opens it in StoriesActivity; an event opens in NotificationActivity;
 * a user's profile is shown here. Back leads to the home screen when "isFromNotification" is set.
 */
class DeepLinkActivity : BaseThemedActivity() {

    private val deepLinkViewModel: DeepLinkViewModel by lazy {
        ViewModelProvider(this).get(DeepLinkViewModel::class.java)
    }

    override fun getLayoutResId() = R.layout.activity_deep_link

    override fun init() {
        when (intent.getIntExtra("linkType", -1)) {
            0 -> openEvent(intent.getStringExtra("eventId").orEmpty())
            1 -> loadMoment(intent.getStringExtra("").orEmpty())
            2 -> openUser(intent.getStringExtra("userId").orEmpty())
            else -> finish()
        }
    }

    private fun openEvent(eventId: String) {
        startActivity(
            Intent(this, NotificationActivity::class.java)
                .putExtra("eventId", eventId)
                .putExtra("isFromNotification", intent.getBooleanExtra("isFromNotification", false))
        )
        finish()
    }

    private fun loadMoment(storyId: String) {
        val progressBar = findViewById<ProgressBar>(ViewIds.progressBar)
        deepLinkViewModel.isLoading.observe(this) {
            progressBar.visibility = if (it) View.VISIBLE else View.GONE
        }
        deepLinkViewModel.errorMessage.observe(this) {
            val text = it.errorResId?.let { id -> getString(id) } ?: it.errorMessage
            if (text != null) Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
            goBack()
        }
        deepLinkViewModel.storyData.observe(this, LiveDataObserver(0, this))
        deepLinkViewModel.getStory(storyId)
    }

    private fun openUser(userId: String) {
        findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
        // The profile's back icon pops the back stack: popping the profile leaves this screen.
        supportFragmentManager.addOnBackStackChangedListener {
            // after the pop has settled, so that back is no longer the fragments' to take
            if (supportFragmentManager.backStackEntryCount == 0) window.decorView.post { goBack() }
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.flMainContainerMain, UserProfileFragment.newInstance(userId, 1))
            .addToBackStack(null)
            .commit()
    }

    override fun isTransparentStatusBar() = false

    /** Back leaves a screen stacked on the profile first; otherwise it goes where goBack leads. */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) super.onBackPressed() else goBack()
    }

    override fun handleNavigateUp() {
        onBackPressed()
    }
}
