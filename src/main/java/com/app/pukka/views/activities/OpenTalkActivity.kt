/*
 * Runs a one-to-one OpenTok call. Init gets the session either from CreateSessionViewModel, by
 * creating or joining a call, whose callData then triggers connect, or straight from the extras.
 * ConnectionManager connects with this activity as the session listener. Once connected, the
 * activity publishes its own stream and subscribes to each stream it receives; video views are
 * attached only when the call type is 1. Every way of ending leads to endCall, which the ended
 * flag runs once, and onDestroy disconnects only if endCall never ran.
 */
package com.app.pukka.views.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.DataCall
import com.app.pukka.utils.AppUtils
import com.app.pukka.utils.ConnectionManager
import com.app.pukka.viewmodels.CreateSessionViewModel
import com.app.pukka.views.fragments.CallEndFragment
import com.facebook.drawee.view.SimpleDraweeView
import com.opentok.android.OpentokError
import com.opentok.android.Publisher
import com.opentok.android.Session
import com.opentok.android.Stream
import com.opentok.android.Subscriber
import com.puk.service.CallService

/**
 * An audio (eventType 0) or video (1) call on OpenTok. startFrom 1 calls "userId"; 2 answers the
 * call in "sessionId"; 3 joins "sessionId" with "token" again. When the call ends, here, on the
 * other side, or by a "CallRejection" or "CallMissed" broadcast, CallEndFragment shows.
 */
class OpenTalkActivity : BaseThemedActivity(), Session.SessionListener {

    /**
     * Defaults to 1, placing a new call, when the extra is absent; callType likewise defaults to
     * 0, audio.
     */
    private val startFrom by lazy { intent.getIntExtra("startFrom", 1) }
    private val callType by lazy { intent.getIntExtra("eventType", 0) }
    private val sessionViewModel by lazy { ViewModelProvider(this).get(CreateSessionViewModel::class.java) }
    private var publisher: Publisher? = null
    private var subscriber: Subscriber? = null
    /**
     * Set by the first endCall so that the end button, the broadcasts, a dropped stream, an error
     * and the view model cannot run the teardown twice.
     */
    private var ended = false

    private val callReceiver = object : BroadcastReceiver() {
        // Either action, CallRejection or CallMissed, ends the call the same way.
        override fun onReceive(context: Context?, intent: Intent?) = endCall()
    }

    override fun getLayoutResId() = R.layout.activity_open_talk

    override fun isTransparentStatusBar() = true

    override fun handleNavigateUp() = goBack()

    override fun init() {
        findViewById<TextView>(ViewIds.tvName).text = intent.getStringExtra("name")
        intent.getStringExtra("image")?.takeIf { it.isNotEmpty() }?.let {
            findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(AppUtils.getImageUri(it))
        }
        findViewById<TextView>(ViewIds.tvCallStatus).setText(R.string.st_connecting)
        findViewById<View>(ViewIds.ivEndCall).setOnClickListener { endCall() }
        sessionViewModel.callData.observe(this) { connect(it) }
        sessionViewModel.callEnded.observe(this) { if (it) endCall() }
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(callReceiver, IntentFilter("CallRejection").apply { addAction("CallMissed") })
        when (startFrom) {
            1 -> sessionViewModel.createCall(intent.getStringExtra("userId") ?: "", callType)
            2 -> {
                stopService(Intent(this, CallService::class.java))
                sessionViewModel.joinCall(intent.getStringExtra("sessionId") ?: "", callType)
            }
            else -> connect(
                DataCall(intent.getStringExtra("sessionId") ?: "", intent.getStringExtra("token") ?: "", callType)
            )
        }
    }

    private fun connect(call: DataCall) {
        // When getInstance yields null, no connection is attempted and the status stays at
        // connecting.
        ConnectionManager.getInstance(this)?.connect(call.getSessionId(), call.getToken(), this)
    }

    /** Ends the call once: disconnects, stops the call service and shows CallEndFragment. */
    fun endCall() {
        if (ended) return
        ended = true
        ConnectionManager.getInstance(this)?.disconnect()
        stopService(Intent(this, CallService::class.java))
        findViewById<TextView>(ViewIds.tvCallStatus).setText(R.string.st_call_ended)
        val fragment = CallEndFragment().apply {
            arguments = Bundle().apply {
                putString("userId", intent.getStringExtra("userId"))
                putString("name", intent.getStringExtra("name"))
                putString("image", intent.getStringExtra("image"))
                putInt("callType", callType)
            }
        }
        findViewById<View>(ViewIds.flCallContainer).visibility = View.VISIBLE
        // commitAllowingStateLoss lets this run even after the state has been saved, for example
        // when a broadcast or an OpenTok callback arrives while the screen is in the background.
        supportFragmentManager.beginTransaction().replace(ViewIds.flCallContainer, fragment).commitAllowingStateLoss()
    }

    override fun onConnected(session: Session) {
        findViewById<TextView>(ViewIds.tvCallStatus).setText(R.string.st_connected)
        publisher = Publisher(this).also {
            // An audio call still publishes its stream; it just attaches no local preview.
            if (callType == 1) findViewById<FrameLayout>(ViewIds.flLocalVideo).addView(it.view)
            session.publish(it)
        }
    }

    override fun onDisconnected(session: Session) {
        findViewById<FrameLayout>(ViewIds.flLocalVideo).removeAllViews()
        findViewById<FrameLayout>(ViewIds.flRemoteVideo).removeAllViews()
    }

    override fun onStreamReceived(session: Session, stream: Stream) {
        // Each new stream replaces the previous subscriber reference.
        subscriber = Subscriber(this, stream).also {
            session.subscribe(it)
            if (callType == 1) findViewById<FrameLayout>(ViewIds.flRemoteVideo).addView(it.view)
        }
    }

    override fun onStreamDropped(session: Session, stream: Stream) {
        findViewById<FrameLayout>(ViewIds.flRemoteVideo).removeAllViews()
        subscriber = null
        // The other side's stream going away counts as the end of the call.
        endCall()
    }

    override fun onError(session: Session, error: OpentokError) {
        Toast.makeText(this, R.string.st_disconnected, Toast.LENGTH_SHORT).show()
        // Any session error ends the call after the disconnected toast.
        endCall()
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(callReceiver)
        // When ended is true, endCall has already disconnected, so only a call that is still open
        // is torn down here.
        if (!ended) ConnectionManager.getInstance(this)?.disconnect()
        super.onDestroy()
    }
}
