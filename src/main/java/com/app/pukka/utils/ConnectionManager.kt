package com.app.pukka.utils

import android.content.Context
import com.app.pukka.R
import com.opentok.android.Session

/**
 * The one OpenTok session of the current call, kept across the call screens and the call service.
 */
class ConnectionManager private constructor(private val context: Context) {

    var session: Session? = null
        private set

    /** Connects to sessionId with token; listener hears the session's events. */
    fun connect(sessionId: String, token: String, listener: Session.SessionListener): Session {
        close()
        return Session(context, context.getString(R.string.opentok_api_key), sessionId).also {
            it.setSessionListener(listener)
            session = it
            it.connect(token)
        }
    }

    fun disconnect() {
        session?.disconnect()
    }

    /** Disconnects and forgets the session. */
    fun close() {
        disconnect()
        session = null
    }

    /** Closes the session and drops this manager; the next getInstance makes a new one. */
    fun destroy() {
        close()
        instance = null
    }

    companion object {
        private var instance: ConnectionManager? = null

        @JvmStatic
        fun getInstance(context: Context): ConnectionManager? =
            instance ?: ConnectionManager(context.applicationContext).also { instance = it }
    }
}
