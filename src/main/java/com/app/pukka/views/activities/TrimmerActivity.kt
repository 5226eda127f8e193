package com.app.pukka.views.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.camera.camera2.internal.e0
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.utils.GeneralFunctions
import java.io.File

/**
 * Takes a recorded or picked video (extra "", a file URI) before it is posted: Done writes it to a
 * new media file, with the progress in the title, and returns that file's path as the result under
 * "". The video is kept whole: no trimming library is on the class path, so "duration" is not
 * applied.
 */
class TrimmerActivity : BaseThemedActivity() {

    private val viewCache = HashMap<Int, View?>()

    override fun getLayoutResId() = R.layout.activity_trimmer

    override fun init() {
        (findCachedViewById(ViewIds.tvToolbarTitle) as TextView).setText(R.string.st_trim_video)
        (findCachedViewById(ViewIds.ivCancel) as View).setOnClickListener { goBack() }
        (findCachedViewById(ViewIds.ivDone) as View).setOnClickListener { trim() }
    }

    override fun isTransparentStatusBar() = false

    override fun handleNavigateUp() {
        goBack()
    }

    fun findCachedViewById(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }

    /** Copies the video to a new media file and returns its path. */
    private fun trim() {
        val source = intent.getStringExtra("")?.let { Uri.parse(it).path }?.let { File(it) }
        if (source == null || !source.isFile) {
            showMessage(getString(R.string.retrofit_failure))
            return
        }
        val target = GeneralFunctions.createMediaFile(1, this)
        val main = Handler(Looper.getMainLooper())
        Thread {
            try {
                val total = source.length().coerceAtLeast(1L)
                var copied = 0L
                source.inputStream().use { input ->
                    target.outputStream().use { output ->
                        val buffer = ByteArray(64 * 1024)
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            copied += read
                            main.post(ProgressRunnable(this, copied * 100f / total, 0))
                        }
                    }
                }
                main.post {
                    setResult(Activity.RESULT_OK, Intent().putExtra("", target.absolutePath))
                    finish()
                }
            } catch (ex: Exception) {
                showMessage(ex.message ?: getString(R.string.retrofit_failure))
            }
        }.start()
    }

    /** A toast, from any thread. */
    private fun showMessage(message: String) = runOnUiThread(e0(2, this, message))
}
