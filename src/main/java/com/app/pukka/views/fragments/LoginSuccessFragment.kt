package com.app.pukka.views.fragments

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.preferences.PreferenceStore
import com.app.pukka.views.activities.HomeActivity

/**
 * The welcome after a login. Continue opens the home shell (FROM 1) in a fresh task, so back does
 * not return to the login screens.
 */
class LoginSuccessFragment : BackNavFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_login_success

    override fun setupViews(savedInstanceState: Bundle?) {
        val name = PreferenceStore(requireContext()).getUserData()?.user?.displayName.orEmpty()
        (findCachedViewById(ViewIds.tvWelcome) as TextView).text = getString(R.string.st_welcome_name, name)
        findCachedViewById(ViewIds.btnContinue)?.setOnClickListener {
            val intent = Intent(requireContext(), HomeActivity::class.java)
            intent.putExtra("FROM", 1)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
    }
}
