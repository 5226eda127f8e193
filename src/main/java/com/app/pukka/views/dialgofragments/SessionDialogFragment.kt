/*
 * Sends the description to CreateSessionViewModel.createSession when Go Live is tapped. It then
 * reacts through observers tied to the view lifecycle: loading state, the returned session data
 * and errors.
 */
package com.app.pukka.views.dialgofragments

import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.CreateSessionViewModel
import com.app.pukka.views.Stories.ChangeObserver

/**
 * Starts the user's own live stream: the title typed goes to the server, and the session it
 * answers (SessionData) opens the stream screen.
 */
class SessionDialogFragment : BaseDialogFragment() {

    private val sessionViewModel by lazy { ViewModelProvider(this).get(CreateSessionViewModel::class.java) }

    override fun getLayoutId() = R.layout.dialog_session

    override fun getViewModel(): BaseViewModel = sessionViewModel

    override fun setupViews() {
        findCachedViewById(ViewIds.btnCancel)?.setOnClickListener { dismiss() }
        findCachedViewById(ViewIds.btnGoLive)?.setOnClickListener {
            // The text is read and trimmed at tap time, so an all-space title is sent as an empty
            // string; nothing here blocks an empty title.
            sessionViewModel.createSession(
                (findCachedViewById(ViewIds.etDescription) as EditText).text.toString().trim()
            )
        }
    }

    override fun setupObservers() {
        sessionViewModel.isLoading.observe(viewLifecycleOwner, ObserverWrapper(0, this))
        sessionViewModel.sessionData.observe(viewLifecycleOwner, ChangeObserver(3, this))
        sessionViewModel.errorMessage.observe(viewLifecycleOwner) {
            showMessage(it.errorResId, it.message)
        }
    }
}
