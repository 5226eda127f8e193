package com.app.pukka.views.activities

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.TaskRunnable6
import com.app.pukka.R
import com.app.pukka.repository.preferences.PreferenceStore
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks

/**
 * The launcher. A dynamic link goes to DeepLinkActivity; otherwise, after the splash delay, the
 * user goes to HomeActivity when logged in, else to MainActivity.
 */
class SplashActivity : AppCompatActivity() {

    private val handler = Handler(Looper.getMainLooper())

    fun getPrefManager() = PreferenceStore(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val linkHandler = DynamicLinkHandler(this)
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
            .addOnSuccessListener { linkHandler(it) }
        handler.postDelayed(TaskRunnable6(3, this), 2000)
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
