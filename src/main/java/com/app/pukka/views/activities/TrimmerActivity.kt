/*
 * Copies the start of a video into a new MPEG-4 file without re-encoding. On a background thread,
 * a MediaExtractor reads compressed samples and a MediaMuxer writes them into tracks added one per
 * source track. Tracks are copied one after another, each stopping at the time limit, and a
 * progress percentage is posted to the main thread for each sample. The result path is set and the
 * activity finished from the main thread; any failure becomes a toast through showMessage.
 */
package com.app.pukka.views.activities

import android.app.Activity
import android.content.Intent
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.camera.camera2.internal.TaskRunnable2
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.utils.GeneralFunctions
import java.io.File
import java.nio.ByteBuffer

/**
 * Takes a recorded or picked video (extra "", a file URI) before it is posted: Done writes its
 * first "duration" seconds to a new media file, with the progress in the title, and returns that
 * file's path as the result under "".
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

    /**
     * A null lookup is not kept by getOrPut, so it is tried again on the next call.
     */
    fun findCachedViewById(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }

    /**
     * Writes the video's first "duration" seconds (all of it when none is given) to a new media
     * file, a track at a time, and returns its path.
     */
    private fun trim() {
        // The extra holds a URI string; only its path part is used, so it must point at a local
        // file.
        val source = intent.getStringExtra("")?.let { Uri.parse(it).path }?.let { File(it) }
        if (source == null || !source.isFile) {
            showMessage(getString(R.string.retrofit_failure))
            return
        }
        // Seconds become microseconds, so 15 gives 15,000,000; zero or an absent extra means no
        // limit.
        val limitUs = intent.getIntExtra("duration", 0).takeIf { it > 0 }?.let { it * 1_000_000L } ?: Long.MAX_VALUE
        val target = GeneralFunctions.createMediaFile(1, this)
        val main = Handler(Looper.getMainLooper())
        Thread {
            val extractor = MediaExtractor()
            try {
                extractor.setDataSource(source.absolutePath)
                if (extractor.trackCount == 0) throw IllegalArgumentException(getString(R.string.retrofit_failure))
                val muxer = MediaMuxer(target.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
                // Muxer track indexes follow the extractor's order, so tracks[i] is the output for
                // source track i.
                val tracks = (0 until extractor.trackCount).map { muxer.addTrack(extractor.getTrackFormat(it)) }
                muxer.start()
                // A single 1 MiB buffer is reused for every sample and cleared after each write.
                val buffer = ByteBuffer.allocate(1 shl 20)
                val info = MediaCodec.BufferInfo()
                tracks.forEachIndexed { index, track ->
                    val format = extractor.getTrackFormat(index)
                    val lengthUs = minOf(limitUs, if (format.containsKey(MediaFormat.KEY_DURATION)) format.getLong(MediaFormat.KEY_DURATION) else limitUs)
                    extractor.selectTrack(index)
                    while (true) {
                        info.size = extractor.readSampleData(buffer, 0)
                        // Stops at the end of the track or at the first sample past the limit, so
                        // a sample exactly at the limit is still written.
                        if (info.size < 0 || extractor.sampleTime > limitUs) break
                        info.presentationTimeUs = extractor.sampleTime
                        // Only the sync (key frame) flag is passed on to the muxer.
                        info.flags = extractor.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC
                        muxer.writeSampleData(track, buffer, info)
                        buffer.clear()
                        // Overall percent across tracks: with 2 tracks, the second track at 5 s of
                        // 10 s gives (1 + 0.5) × 100 / 2 = 75.
                        main.post(ProgressRunnable(this, (index + info.presentationTimeUs.toFloat() / lengthUs) * 100f / tracks.size, 0))
                        extractor.advance()
                    }
                    extractor.unselectTrack(index)
                }
                muxer.stop()
                muxer.release()
                main.post {
                    setResult(Activity.RESULT_OK, Intent().putExtra("", target.absolutePath))
                    finish()
                }
            } catch (ex: Exception) {
                // This runs on the worker thread, so showMessage hands the text to the UI thread.
                showMessage(ex.message ?: getString(R.string.retrofit_failure))
            } finally {
                // Runs on success and on failure, so the extractor is always released.
                extractor.release()
            }
        }.start()
    }

    /** A toast, from any thread. */
    private fun showMessage(message: String) = runOnUiThread(TaskRunnable2(2, this, message))
}
