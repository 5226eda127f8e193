package com.app.pukka.views.fragments

import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.utils.EventTracker
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.MainViewModel
import com.app.pukka.views.activities.ViewInflater

/**
 * Login with Instagram: Instagram's login page runs in webView, and its redirect brings a code.
 * The server turns the code into the Instagram user, which is then logged in; a new user goes on
 * to give a date of birth, a known one straight to the welcome screen.
 */
class InstagramLoginFragment : BackNavFragment() {

    companion object {
        const val INSTAGRAM_APP_ID = "pukka-instagram-app-id"
        const val REDIRECT_URI = "https://www.pukka.app.example/auth/instagram"
        const val AUTHORIZE_URL = "https://api.instagram.com/oauth/authorize" +
            "?client_id=$INSTAGRAM_APP_ID&redirect_uri=$REDIRECT_URI&scope=user_profile&response_type=code"
    }

    override val layoutId: Int
        get() = R.layout.fragment_instagram_login

    override val viewModel: BaseViewModel by lazy {
        ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
    }

    private val mainViewModel: MainViewModel get() = viewModel as MainViewModel

    private val tracker by lazy { EventTracker() }

    fun eventTracker(): EventTracker = tracker

    override fun setupViews(savedInstanceState: Bundle?) {
        (findCachedViewById(ViewIds.webView) as WebView).apply {
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                    onRedirect(request.url)
            }
            loadUrl(AUTHORIZE_URL)
        }
    }

    /** Instagram's redirect to REDIRECT_URI carries the code; any other address loads as usual. */
    fun onRedirect(uri: Uri): Boolean {
        if (!uri.toString().startsWith(REDIRECT_URI)) return false
        uri.getQueryParameter("code")?.let { onCodeReceived(it) }
        return true
    }

    fun onCodeReceived(code: String) = mainViewModel.loginWithInstagram(code)

    override fun observeViewModel() {
        mainViewModel.instagramUser.observe(viewLifecycleOwner) {
            eventTracker().logEvent("loginWithInstagram", it.user_id, "Instagram User", "")
            mainViewModel.login(it.user_id)
        }
        mainViewModel.loginData.observe(viewLifecycleOwner) {
            ViewInflater.replaceFragment(
                requireActivity(), null, R.id.flMainContainerMain,
                if (it.isNewUser) BirthdayFragment() else LoginSuccessFragment(),
                R.animator.slide_right_in, R.animator.slide_right_out, false
            )
        }
        mainViewModel.errorMessage.observe(viewLifecycleOwner) {
            showError(it.errorResId, it.errorMessage, true, false)
        }
    }
}
