/*
 * Runs one of several deferred tasks chosen by `kind`, casting `target` and `payload` to the types
 * that kind expects; a mismatch throws `ClassCastException`. Kind 0 loads a story image into the
 * stories fragment. Kind 1 keeps a bounded, duplicate-free list of analytics sessions. Kind 2
 * reports an error to a handler. The remaining kinds pass their payload to static methods of the
 * target's class.
 */
package com.app.pukka.views.Stories

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Story
import com.app.pukka.utils.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.facebook.drawee.view.SimpleDraweeView
import com.giphy.sdk.analytics.models.Session
import com.opentok.android.Stream
import java.io.File
import java.util.LinkedList
import org.otwebrtc.EglRenderer

// Runs one of several bodies, selected by kind, on the given target and payload.
class DispatchRunnable constructor(val kind: Int, val target: Any?, val payload: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                run {
                    val fragment = target as StoriesFragment
                    val file = payload as File
                    fragment.prepareDisplay()
                    (fragment.findStoryView(ViewIds.storyDisplayVideoProgress) as ProgressBar).visibility =
                        View.VISIBLE
                    (fragment.findStoryView(ViewIds.storyDisplayImage) as SimpleDraweeView).scaleType =
                        ImageView.ScaleType.FIT_CENTER
                    val requestOptions: RequestOptions = RequestOptions().override(Target.SIZE_ORIGINAL)
                    // Prefers the local file when it exists; otherwise it loads the current
                    // story's image URL. The image is kept at its original size, cached on disk,
                    // and reported to `ImageLoadListener`.
                    Glide.with(fragment.requireContext()).load(if (file.exists()) AppUtils.fileUri(
                        file) else AppUtils.imageUrl((fragment.stories()[fragment.storyIndex] as Story).image))
                        .apply(requestOptions)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(StoriesFragment.ImageLoadListener(fragment))
                        .into(fragment.findStoryView(ViewIds.storyDisplayImage) as SimpleDraweeView)
                }
            }
            1 -> {
                run {
                    val batcher = target as com.giphy.sdk.analytics.batching.c
                    val session = payload as Session
                    val sessions: LinkedList<Session> = batcher.e
                    // A session already in the list is ignored. Otherwise it goes to the front and
                    // the list is trimmed from the back to 10; for example, an 11th entry removes
                    // the last one. `a()` runs only when a session was added.
                    if (!sessions.contains(session)) {
                        sessions.addFirst(session)
                        while (sessions.size > 10) {
                            sessions.removeLast()
                        }
                        batcher.a()
                    }
                }
            }
            2 -> {
                run {
                    run {
                        val completionHandler = target as com.giphy.sdk.core.network.api.a?
                        val error = payload as Throwable
                        // The handler receives no result and the error; a null handler means
                        // nothing is called.
                        completionHandler?.a(null, error)
                    }
                }
            }
            3 -> {
                run {
                    val instance = target as com.opentok.android.Session
                    val stream = payload as Stream
                    com.opentok.android.Session.a(instance, stream)
                }
            }
            else -> {
                run {
                    // Any kind other than 0 to 3 comes here, so the target must then be an
                    // `EglRenderer`.
                    val instance = target as org.otwebrtc.EglRenderer
                    val looper = payload as Looper
                    EglRenderer.e(instance, looper)
                }
            }
        }
    }
}
