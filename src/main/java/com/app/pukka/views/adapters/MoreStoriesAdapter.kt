/*
 * Shows a list of story groups followed by a single trailing load-more row. The item count is
 * stories.size plus one, and the last position gets the load-more type. Story rows are filled from
 * the group's user and its first story, and clicks go to MultiTypeItemClickListener. Binding the
 * load-more row while allLoaded is false calls onLoadMore on the fragment and shows a spinner. The
 * fragment therefore has to implement StoriesListener, and the owner adds entries to stories and
 * resets allLoaded as pages arrive.
 */
package com.app.pukka.views.adapters

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Stories
import com.app.pukka.repository.preferences.PreferenceStore
import com.app.pukka.utils.AppUtils
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.fragments.StoriesFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The constructor argument is kept only as a Fragment, and it is cast back to StoriesListener when
 * the load-more row needs more data.
 */
class MoreStoriesAdapter(mContext: StoriesFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * onCreateViewHolder treats any type other than VIEW_TYPE_STORY as the load-more row.
         */
        private const val VIEW_TYPE_STORY : Int = 1
        private const val VIEW_TYPE_LOAD_MORE : Int = 2
    }

    val fragment: Fragment = mContext
    val stories = ArrayList<Stories>()
    /**
     * While this stays true, binding the load-more row only hides the spinner and never requests
     * another page.
     */
    var allLoaded = true
    /**
     * The store is created on first access, which is the first story bind, and is reused after
     * that.
     */
    val preferences: Lazy<PreferenceStore> = lazy(StoriesPreferencesProvider(this))

    /**
     * onLoadMore is called from this adapter's bind, and onStoriesChanged is left to other
     * callers.
     */
    interface StoriesListener {
        fun onLoadMore()
        fun onStoriesChanged(stories: ArrayList<Stories>,  position: Int)
    }

    class StoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object ViewType {
            const val viewType = 0
        }
    }

    class LoadMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup,  viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_STORY) {
            StoryViewHolder(ViewInflater.inflate(parent, R.layout.layout_more_stories))
        } else {
            LoadMoreViewHolder(ViewInflater.inflate(parent, R.layout.row_load_more))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With 5 stories, positions 0 to 4 are stories and position 5 is load-more.
        return if (position == stories.size) VIEW_TYPE_LOAD_MORE else VIEW_TYPE_STORY
    }

    override fun getItemCount(): Int {
        // Even an empty list yields a count of 1, so the load-more row is always present.
        return stories.size + 1 // Add one for load-more item
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (VIEW_TYPE_STORY == getItemViewType(position)) {
            val storyHolder = holder as StoryViewHolder
            // Reads the group by absoluteAdapterPosition, while later lines index by position;
            // both give the same value during a normal bind.
            val storyGroup = stories[storyHolder.absoluteAdapterPosition]
            // Needs stored user data, because the !! throws when getUserData returns null;
            // matching ids marks the signed-in user's own group.
            val isOwnStory = storyGroup.user._id == preferences.value.getUserData()!!.user._id
            // For the user's own group, the name becomes the "your story" string and the
            // favourite, online, avatar and marker views are hidden.
            if (isOwnStory) {
                (storyHolder.itemView.findViewById<TextView>(ViewIds.tvUserName)).text = fragment.requireContext().getString(R.string.st_your_story)
                (storyHolder.itemView.findViewById<ImageView>(ViewIds.ivFavMore)).visibility = View.GONE
                (storyHolder.itemView.findViewById<ImageView>(ViewIds.ivOnline)).visibility = View.GONE
                (storyHolder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage)).visibility = View.GONE
                (storyHolder.itemView.findViewById<ImageView>(ViewIds.nsfw)).visibility = View.GONE
            } else {
                (storyHolder.itemView.findViewById<TextView>(ViewIds.tvUserName)).text = storyGroup.user.displayName
                (storyHolder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage)).visibility = View.VISIBLE
                // Each badge is set both ways, so a recycled row never keeps the previous group's
                // state.
                if (storyGroup.user.isFavourite) (storyHolder.itemView.findViewById<ImageView>(ViewIds.ivFavMore)).visibility = View.VISIBLE else (storyHolder.itemView.findViewById<ImageView>(ViewIds.ivFavMore)).visibility = View.GONE
                if (storyGroup.user.online) (storyHolder.itemView.findViewById<ImageView>(ViewIds.ivOnline)).visibility = View.VISIBLE else (storyHolder.itemView.findViewById<ImageView>(ViewIds.ivOnline)).visibility = View.GONE
                // The marker is hidden only when a first story exists and is not flagged; a null
                // or empty list shows it.
                val firstStory = (storyGroup.stories?.firstOrNull())
                if (firstStory != null && !firstStory.isNsfw) {
                    (storyHolder.itemView.findViewById<ImageView>(ViewIds.nsfw)).visibility = View.GONE
                } else {
                    (storyHolder.itemView.findViewById<ImageView>(ViewIds.nsfw)).visibility = View.VISIBLE
                }
            }

            // Row taps are passed to MultiTypeItemClickListener with this adapter, the holder and
            // kind 4.
            storyHolder.itemView.setOnClickListener(MultiTypeItemClickListener(
                this,
                storyHolder,
                4
            ))

            // The avatar is cleared when the user has no images. It is also cleared when the first
            // image appears in nsfwImages flagged isNsfw. Otherwise the avatar is loaded from the
            // first image's URL.
            if (storyGroup.user.images?.isNotEmpty() == true) {
                // find returns null when nsfwImages is null or holds no entry with that name, and
                // the == true test then counts as not flagged, so the picture is shown.
                if (stories[position].user.nsfwImages?.find { nsfw -> nsfw.name == stories[position].user.images!![0] }?.isNsfw == true) {
                    (storyHolder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage)).setImageURI(null as String?)
                } else {
                    (storyHolder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage)).setImageURI(
                        storyGroup.user.images?.firstOrNull()?.let { AppUtils.getUserImageUrl(it) }
                    )
                }
            } else {
                (storyHolder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage)).setImageURI(null as String?)
            }
            if (storyGroup.user.isStreaming) (storyHolder.itemView.findViewById<TextView>(ViewIds.ivIslIve)).visibility = View.VISIBLE else (storyHolder.itemView.findViewById<TextView>(ViewIds.ivIslIve)).visibility = View.GONE
            // From here a null stories list throws, so every group reaching this line must carry a
            // list, even if it is empty.
            val groupStories = storyGroup.stories!!
            (storyHolder.itemView.findViewById<TextView>(ViewIds.tvTextStoryMore)).visibility = View.GONE
            // Only the first story is previewed, tried as an image, then a video, then text. Each
            // !! requires that field to be non-null whenever the checks before it fail.
            if (groupStories.isNotEmpty()) {
                if (groupStories.first().image!!.isNotBlank()) {
                    // Glide caches both the original and the transformed image on disk and shows
                    // the placeholder while loading.
                    Glide.with(fragment).load(
                        AppUtils.getStoryImageUrl(
                            storyGroup.stories?.firstOrNull()?.image.toString()
                        )
                    ).diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    ).placeholder(R.drawable.ic_stories_placeholder)
                        .into((storyHolder.itemView.findViewById<ImageView>(ViewIds.sdvStory)))
                } else if (groupStories.first().videoUrl!!.isNotBlank()) {
                    // A non-blank thumbnail is loaded from the story images path. Otherwise the
                    // video itself is loaded from the videos path. sizeMultiplier 0.6 decodes it
                    // at 60% of the target size.
                    Glide.with(fragment).load(if (groupStories.first().thumbnail?.isNotBlank() == true) "https://stories-cdn.example/story_images/" + stories[position].stories?.firstOrNull()?.thumbnail else "https://stories-cdn.example/story_videos/" + stories[position].stories?.firstOrNull()?.videoUrl
                    ).diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    ).sizeMultiplier(0.6f).placeholder(R.drawable.ic_stories_placeholder)
                        .into((storyHolder.itemView.findViewById<ImageView>(ViewIds.sdvStory)))
                } else if (groupStories.first().text!!.isNotBlank()) {
                    (storyHolder.itemView.findViewById<TextView>(ViewIds.tvTextStoryMore)).visibility = View.VISIBLE
                    (storyHolder.itemView.findViewById<TextView>(ViewIds.tvTextStoryMore)).text = stories[storyHolder.absoluteAdapterPosition].stories!!.first().text
                    // Color.parseColor accepts forms such as #RRGGBB and throws
                    // IllegalArgumentException for any string it cannot parse.
                    if (stories[storyHolder.absoluteAdapterPosition].stories?.firstOrNull()?.textColour.isNullOrBlank().not()) {
                        (storyHolder.itemView.findViewById<TextView>(ViewIds.tvTextStoryMore)).setTextColor(
                            Color.parseColor(
                                stories[storyHolder.absoluteAdapterPosition].stories!!.firstOrNull()?.textColour.toString()
                            )
                        )
                    }
                }
            }
        } else {
            val loadMoreHolder = holder as LoadMoreViewHolder
                // Every bind of this row while allLoaded is false calls onLoadMore again, for
                // example each time the row scrolls back into view.
                if (allLoaded) {
                    (loadMoreHolder.itemView.findViewById<ProgressBar>(ViewIds.progressBar)).visibility = View.GONE
                } else {
                    (fragment as StoriesListener).onLoadMore()
                    (loadMoreHolder.itemView.findViewById<ProgressBar>(ViewIds.progressBar)).visibility = View.VISIBLE
                }
        }
    }
}
