package com.app.pukka.services

import android.media.MediaPlayer

/**
 * Releases a notification sound's player once the sound has played.
 */
class SoundCompletionListener : MediaPlayer.OnCompletionListener {

    override fun onCompletion(mp: MediaPlayer) {
        mp.release()
    }
}
