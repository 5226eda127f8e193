package com.app.pukka.views.dialgofragments

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.camera.core.VideoCapture
import com.app.pukka.views.activities.TrimmerActivity
import java.io.File

/**
 * A finished recording goes to the trimmer, capped at 30 s, and comes back to the recorder as its
 * result. Called on the camera's executor, so the work is posted to the main thread.
 */
class VideoSavedCallback(private val file: File, private val fragment: VideoRecorderFragment) :
    VideoCapture.OnVideoSavedCallback {

    override fun onVideoSaved(outputFileResults: VideoCapture.OutputFileResults) {
        Handler(Looper.getMainLooper()).post {
            if (!fragment.isAdded) return@post
            val intent = Intent(fragment.requireContext(), TrimmerActivity::class.java)
            intent.putExtra("", file.toURI().toString())
            intent.putExtra("duration", 30)
            fragment.startActivityForResult(intent, fragment.editRequestCode)
        }
    }

    override fun onError(videoCaptureError: Int, message: String, cause: Throwable?) {
        Handler(Looper.getMainLooper()).post {
            if (fragment.isAdded) Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
        }
    }
}
