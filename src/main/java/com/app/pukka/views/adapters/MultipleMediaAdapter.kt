/*
 * Previews a list of local media files, one row per path, showing videos in a PlayerView and
 * images in a zoomable view. One player and one ColorAdapter are shared by every row. Each video
 * bind prepares the shared player with that row's file and attaches it to that row's view,
 * replacing whatever it played before. When expanded is true, each row also shows a story text
 * field and the colour list. Callers fill mediaPaths and set expanded themselves, and rows change
 * only after a rebind.
 */
package com.app.pukka.views.adapters

import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView
import com.ajwadshaikh.amazingautofitedittext.AmazingAutofitEditText
import com.app.pukka.R
import com.app.pukka.ViewIds.etStoryText
import com.app.pukka.ViewIds.ivImage
import com.app.pukka.ViewIds.rvColors
import com.app.pukka.ViewIds.vvVideo
import com.app.pukka.utils.AppUtils
import com.app.pukka.views.activities.inflate
import com.app.pukka.views.utils.frescozoomabledraweeview.zoomable.ZoomableDraweeView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import java.io.File

class MultipleMediaAdapter(val mFragment: Fragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Each entry is a file path, wrapped in a File to get its URI string.
     */
    val mediaPaths = ArrayList<String>()
    /**
     * Read only while binding, so a change needs a notify before it shows.
     */
    var expanded = false
    /**
     * Created lazily on the first video bind, and released when the fragment is destroyed.
     * requireContext throws if the fragment is not attached by then.
     */
    private val player by lazy {
        (SimpleExoPlayer.Builder(mFragment.requireContext()).build()).also { player ->
            mFragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) player.release()
            })
        }
    }
    /**
     * Lazy, so the adapter can be built before the fragment has a context.
     */
    private val colorAdapter by lazy { ColorAdapter(mFragment) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MediaViewHolder(parent.inflate(R.layout.multiple_media_list))

    override fun getItemCount() = mediaPaths.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as MediaViewHolder) {
            // The same adapter instance is attached to every row's colour list.
            itemView.findViewById<RecyclerView>(rvColors).adapter = colorAdapter
            if (expanded) {
                itemView.findViewById<AmazingAutofitEditText>(etStoryText).visibility =
                    View.VISIBLE
                itemView.findViewById<RecyclerView>(rvColors).visibility = View.VISIBLE
            } else {
                itemView.findViewById<AmazingAutofitEditText>(etStoryText).visibility =
                    View.GONE
                itemView.findViewById<RecyclerView>(rvColors).visibility = View.GONE
            }
            // A case-sensitive substring test: "clip.mp4" is treated as a video, while "clip.MP4"
            // goes to the image branch.
            if (mediaPaths[absoluteAdapterPosition].contains(".mp4")) {
                val dataSourceFactory = DefaultDataSourceFactory(
                    mFragment.requireContext(),
                    com.google.android.exoplayer2.util.c0.u(
                        mFragment.requireContext()
                    )
                )
                // The file's URI comes from AppUtils.getUriString and is loaded as a progressive
                // source.
                val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(Uri.parse(AppUtils.getUriString(File(mediaPaths[absoluteAdapterPosition]))))
                // Video rows show the video view and hide the image, as a recycled image row left them
                // the other way round.
                itemView.findViewById<PlayerView>(vvVideo).visibility = View.VISIBLE
                itemView.findViewById<ZoomableDraweeView>(ivImage).visibility = View.GONE
                // playWhenReady starts playback once the source is ready, and the transparent
                // shutter keeps a solid shutter colour from covering the row before the first
                // frame.
                player.apply {
                    prepare(mediaSource)
                    playWhenReady = true
                    itemView.findViewById<PlayerView>(vvVideo)
                        .setShutterBackgroundColor(Color.TRANSPARENT)
                    itemView.findViewById<PlayerView>(vvVideo).player = this
                    itemView.findViewById<PlayerView>(vvVideo).requestFocus()
                }
            } else {
                itemView.findViewById<PlayerView>(vvVideo).visibility = View.GONE
                itemView.findViewById<ZoomableDraweeView>(ivImage).visibility = View.VISIBLE
                // DiskCacheStrategy.ALL caches both the source and the decoded result, dontAnimate
                // skips the fade-in, and the listener receives this holder.
                Glide.with(mFragment)
                    .load(AppUtils.getUriString(File(mediaPaths[absoluteAdapterPosition])))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                    .listener(ImageLoadListener(this))
                    .into(itemView.findViewById<ZoomableDraweeView>(ivImage))
            }
        }
    }

    inner class MediaViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
