/*
 * Plays one user's stories inside a pager. onCurrentPage starts them at currentIndex or resumes
 * them, showCurrentStory picks image, video or text for that index, and StoriesProgressView drives
 * the timing through onNext, onPrevious and onComplete. Images load with Glide and videos with one
 * ExoPlayer per view, built on first use and then reused; both pause the story while they start
 * loading. Touches, dialogs and gift replies hold and release the story through pauseStory and
 * resumeStory, which move the progress bar and the player together. onDestroyView empties the view
 * cache and releases the player, ad and receiver, so a rebuilt view starts over from currentIndex.
 */
package com.app.pukka.views.Stories

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Gift
import com.app.pukka.repository.models.Stories
import com.app.pukka.repository.models.Story
import com.app.pukka.repository.preferences.PreferenceStore
import com.app.pukka.utils.AppUtils
import com.app.pukka.viewmodels.DeleteStoryViewModel
import com.app.pukka.viewmodels.GiftsViewModel
import com.app.pukka.views.adapters.GiftAdapter
import com.app.pukka.views.dialgofragments.DeleteStoryDialogFragment
import com.app.pukka.views.dialgofragments.ReportOptionDialog
import com.app.pukka.views.dialgofragments.ShareMomentDialogFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.internal.ads.vz
import com.google.android.material.card.MaterialCardView

/**
 * One page of the story player: the stories of one user (argument "EXTRA_STORY_USER", page
 * "EXTRA_POSITION"), shown one after another under a segmented progress bar. A tap on the right
 * goes on, on the left goes back; holding pauses. When the last story ends the pager moves on.
 * Another user's page offers the gift catalogue in a strip; a tapped gift goes to that user.
 * The star asks the host to make the user a favourite or take that back, and follows the answer.
 */
class StoriesFragment : Fragment(), StoriesProgressView.StoriesListener, GiftAdapter.GiftClickListener {

    /** The pager host that moves between users' pages. */
    interface PageViewOperator {
        fun backPageView()
        /**
         * onComplete calls this when the last story's segment ends.
         */
        fun nextPageView()
    }

    companion object {
        const val requestCode = 4521
        /**
         * Length of each story's segment on the progress bar in milliseconds, set once for all
         * stories in onViewCreated: 5000 gives five seconds a story.
         */
        private const val IMAGE_DURATION = 5000L
        /**
         * A touch released within 500 ms counts as a tap that moves; a longer one only pauses and
         * then resumes.
         */
        private const val PRESS_LIMIT = 500L
        /**
         * The ad unit that the native ad request in onViewCreated asks for.
         */
        private const val NATIVE_AD_UNIT_ID = "ca-app-pub-3940256099942544/2247696110"

        /** The nested form of [com.app.pukka.views.Stories.ImageLoadListener]. */
        fun ImageLoadListener(fragment: StoriesFragment) =
            com.app.pukka.views.Stories.ImageLoadListener(fragment)

        /** Puts a loaded native ad into its view and shows it. */
        fun bindNativeAd(nativeAd: vz, adView: NativeAdView) {
            adView.tag = nativeAd
            adView.visibility = View.VISIBLE
        }
    }

    /**
     * Views by id from the current view. getOrPut treats a stored null as absent, so a miss is
     * looked up again on the next call.
     */
    private val viewCache = HashMap<Int, View?>()
    /**
     * Scoped to this fragment, so each page has its own; it carries the story replies.
     */
    private val storyViewModel: DeleteStoryViewModel by lazy {
        ViewModelProvider(this).get(DeleteStoryViewModel::class.java)
    }
    /**
     * Also fragment-scoped; it holds the gift catalogue, the sent gifts and the errors this page
     * observes.
     */
    private val giftsViewModel: GiftsViewModel by lazy {
        ViewModelProvider(this).get(GiftsViewModel::class.java)
    }
    private val preferences: PreferenceStore by lazy { PreferenceStore(requireContext()) }
    /**
     * Without the argument the page gets an empty Stories, and getStories turns a null story list
     * into an empty one.
     */
    private val storyUser: Stories by lazy {
        arguments?.getParcelable<Stories>("EXTRA_STORY_USER") ?: Stories()
    }
    /**
     * Read on first use; a missing argument gives 0.
     */
    val position: Lazy<Int> = lazy { arguments?.getInt("EXTRA_POSITION") ?: 0 }
    /** Set on a tap of the star; ChangeObserver 0 then broadcasts the change wanted. */
    val favouriteTapped = MutableLiveData<Boolean>()

    /** The user's favourite changed on the server ("userProfile"): the star turns over. */
    private val favouriteReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Broadcasts for other users are ignored.
            if (intent?.getStringExtra("userId") != storyUser.user._id) return
            // The flag is flipped, not read from the broadcast, so each matching broadcast toggles
            // it and two in a row put it back.
            storyUser.user.isFavourite = !storyUser.user.isFavourite
            // Redraws the star's alpha from the new flag.
            setupHeader()
        }
    }

    /**
     * Null when the host is not a PageViewOperator; then the end of the last story moves nowhere.
     */
    var pageViewOperator: PageViewOperator? = null
    /**
     * Index into getStories of the story on screen. onDestroyView does not reset it, so a rebuilt
     * view starts again at the same story.
     */
    var currentIndex = 0
    val storyIndex: Int
        get() = currentIndex
    /**
     * While true, resumeStory does nothing, so a tap or a closed dialog cannot restart the bar
     * during loading.
     */
    var isVideoLoading = false
    /**
     * Cleared for each story that showCurrentStory shows.
     */
    var isDurationSet = false
    /**
     * Built by the first video and reused for later ones; released and set to null in
     * onDestroyView.
     */
    var player: SimpleExoPlayer? = null
    var nativeAd: vz? = null
    /**
     * The first onCurrentPage on a view starts the stories, and later calls resume them.
     */
    private var isStarted = false
    /**
     * elapsedRealtime of the last ACTION_DOWN, used to tell a tap from a hold.
     */
    private var pressTime = 0L

    val contentType = com.giphy.sdk.ui.b.gif
    val rating: String? = "pg13"
    var gifDialog: com.giphy.sdk.ui.views.d0? = null
    var selectedContentType = com.giphy.sdk.ui.b.gif

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        // as? gives null for a host that is not a PageViewOperator instead of throwing.
        pageViewOperator = context as? PageViewOperator
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_stories_player, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progressView = findCachedViewById(ViewIds.storiesProgressView) as StoriesProgressView
        // One segment per story; with no stories onCurrentPage returns early and the bar is never
        // started.
        progressView.setStoriesCount(getStories().size)
        progressView.setStoryDuration(IMAGE_DURATION)
        progressView.listener = this

        findCachedViewById(ViewIds.viewMedia)!!.viewTreeObserver.addOnGlobalLayoutListener(CardHeightListener(this))
        setupHeader()
        setupTouch()
        // Tied to the view's lifecycle, so a star tap is handled only while the view exists.
        favouriteTapped.observe(viewLifecycleOwner, ChangeObserver(0, this))
        findCachedViewById(ViewIds.ivFav)!!.setOnClickListener { favouriteTapped.value = true }
        // Registered for each view and unregistered in onDestroyView, so a rebuilt view does not
        // register twice.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(favouriteReceiver, IntentFilter("userProfile"))

        // An empty id never counts as the user's own, so a page with no user gets report, gift and
        // GIF buttons instead of delete.
        val isMine = storyUser.user._id.isNotEmpty() && storyUser.user._id == preferences.getUserData()?.user?._id
        (findCachedViewById(ViewIds.ivDelete) as ImageView).visibility = if (isMine) View.VISIBLE else View.GONE
        (findCachedViewById(ViewIds.ivMore) as ImageView).visibility = if (isMine) View.GONE else View.VISIBLE
        (findCachedViewById(ViewIds.ivSendGift) as ImageView).visibility = if (isMine) View.GONE else View.VISIBLE
        (findCachedViewById(ViewIds.ivSendGif) as ImageView).visibility = if (isMine) View.GONE else View.VISIBLE
        (findCachedViewById(ViewIds.ivDelete) as ImageView).setOnClickListener { showDeleteDialog() }
        (findCachedViewById(ViewIds.ivMore) as ImageView).setOnClickListener { showReportDialog() }
        (findCachedViewById(ViewIds.ivShare) as ImageView).setOnClickListener { showShareDialog() }
        (findCachedViewById(ViewIds.ivSendGift) as ImageView).setOnClickListener(StoryClickListener(0, this))
        (findCachedViewById(ViewIds.ivSendGif) as ImageView).setOnClickListener(ClickDispatcher(0, this))

        val rvGifts = findCachedViewById(ViewIds.rvStoryGifts) as RecyclerView
        rvGifts.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        val giftAdapter = GiftAdapter(this)
        rvGifts.adapter = giftAdapter
        // The catalogue comes in sections. They are flattened into one list with custom tips left
        // out, and that list replaces what the strip showed.
        giftsViewModel.gifts.observe(viewLifecycleOwner) { sections ->
            giftAdapter.gifts.clear()
            giftAdapter.gifts.addAll(sections.flatMap { it.record.orEmpty() }.filterNot { it.isCustomTip })
            giftAdapter.notifyDataSetChanged()
        }
        // Each sent gift becomes a reply to the story on screen.
        giftsViewModel.giftSent.observe(viewLifecycleOwner) { onGiftSent(it) }
        // A string resource wins over the server's text.
        giftsViewModel.errorMessage.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it.errorResId?.let { id -> getString(id) } ?: it.errorMessage, Toast.LENGTH_SHORT).show()
        }
        // Only another user's page asks for the catalogue.
        if (!isMine) giftsViewModel.loadGifts()

        // Users without premium see a native ad over the story; when none loads the banner shows.
        if (preferences.getUserData()?.user?.isPremium != true) {
            AdLoader.Builder(requireContext(), NATIVE_AD_UNIT_ID)
                .forNativeAd(androidx.camera.view.CallbackSet(0, this))
                .withAdListener(AdLoadListener(this))
                .build()
                .loadAd(AdRequest.Builder().build())
        }
    }

    override fun onPause() {
        super.onPause()
        // Holds the bar and the player, so a page that goes to the background keeps its place.
        pauseStory()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the registration from onViewCreated.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(favouriteReceiver)
        (findCachedViewById(ViewIds.storiesProgressView) as StoriesProgressView?)?.destroy()
        // The player belongs to this view; playVideo builds a new one for the next view.
        player?.release()
        player = null
        nativeAd?.a()
        nativeAd = null
        // A rebuilt view starts the stories again through onCurrentPage.
        isStarted = false
        // Cached views belong to the old view and would point at it if kept.
        viewCache.clear()
    }

    /**
     * Before onCreateView or after onDestroyView there is no view, so this returns null.
     */
    fun findCachedViewById(id: Int): View? = viewCache.getOrPut(id) { view?.findViewById(id) }

    fun findStoryView(id: Int): View? = findCachedViewById(id)

    fun getStories(): List<Story> = storyUser.stories ?: emptyList()

    fun stories(): List<Any?> = getStories()

    fun currentStory(): Stories = storyUser

    fun getViewModel(): DeleteStoryViewModel = storyViewModel

    /**
     * Throws when no user data is stored.
     */
    fun getSessionManager() = preferences.getUserData()!!

    /** The page became the one on screen: the stories start, or go on where they stopped. */
    fun onCurrentPage() {
        // With no view or no stories the call is ignored and isStarted stays false, so a later
        // call can still start them.
        if (view == null || getStories().isEmpty()) return
        if (!isStarted) {
            isStarted = true
            showCurrentStory()
            (findCachedViewById(ViewIds.storiesProgressView) as StoriesProgressView).startStories(currentIndex)
        } else {
            // The page was already started, so the story goes on from where pauseStory held it.
            resumeStory()
        }
    }

    /** Shows the story at [currentIndex]: its image, video or text. */
    fun showCurrentStory() {
        // An index out of range changes nothing, and the previous story stays on screen.
        if (currentIndex !in getStories().indices) return
        val story = getStories()[currentIndex]
        isDurationSet = false
        val image = findCachedViewById(ViewIds.storyDisplayImage) as SimpleDraweeView
        val video = findCachedViewById(ViewIds.storyDisplayVideo) as PlayerView
        val text = findCachedViewById(ViewIds.tvStoryText) as TextView
        (findCachedViewById(ViewIds.tvTime) as TextView).text = AppUtils.getTimeAgo(story.createdAt)
        // Any running video stops first, even when the next story is an image.
        player?.stop()
        when {
            // A story with an image shows the image even if it has a video; with neither, it is a
            // text-only story.
            story.image.isNotBlank() -> {
                video.visibility = View.GONE
                showTextOver(text, story)
                image.visibility = View.VISIBLE
                showImage(story)
            }
            story.videoUrl.isNotBlank() -> {
                image.visibility = View.GONE
                showTextOver(text, story)
                video.visibility = View.VISIBLE
                playVideo(story)
            }
            else -> {
                image.visibility = View.GONE
                video.visibility = View.GONE
                text.visibility = View.VISIBLE
                text.text = story.text
                text.setTextColor(Color.WHITE)
                // For a text story the colour fills the background and the text stays white.
                // Color.parseColor throws on a colour string it cannot parse.
                if (!story.textColour.isNullOrBlank()) text.setBackgroundColor(Color.parseColor(story.textColour))
            }
        }
    }

    /** A photo's or video's text, as the preview put it on: in its colour, over the photo or video. */
    private fun showTextOver(text: TextView, story: Story) {
        text.visibility = if (story.text.isNullOrBlank()) View.GONE else View.VISIBLE
        text.text = story.text
        // An earlier text story may have set a background; clearing it leaves the colour on the
        // text alone.
        text.background = null
        text.setTextColor(if (story.textColour.isNullOrBlank()) Color.WHITE else Color.parseColor(story.textColour))
    }

    /** The "Sent" label of a GIF or gift reply fades in and goes after a second; the story resumes. */
    fun showSent() {
        (findCachedViewById(ViewIds.tvSent) as TextView).visibility = View.VISIBLE
        val fadeInAnimation = AlphaAnimation(0.0f, 1.0f).apply {
            duration = 700
        }
        (findCachedViewById(ViewIds.tvSent) as TextView).startAnimation(fadeInAnimation)

        // myLooper() is null on a thread without a looper, so this must run on a looper thread.
        // The label is hidden after 1000 ms: the 700 ms fade plus 300 ms; by then the page may be gone.
        android.os.Handler(android.os.Looper.myLooper()!!).postDelayed({
            resumeStory()
            (findCachedViewById(ViewIds.tvSent) as TextView?)?.visibility = View.GONE
        }, 1000)

        // resumeStory runs at once and again when the delayed block fires.
        resumeStory()
    }

    /** Holds the story still while something else is shown over it or is loading. */
    fun prepareDisplay() {
        pauseStory()
    }

    fun pauseStory() {
        (findCachedViewById(ViewIds.storiesProgressView) as StoriesProgressView?)?.pause()
        player?.playWhenReady = false
    }

    fun resumeStory() {
        // While a video is loading, the bar and player stay paused.
        if (isVideoLoading) return
        (findCachedViewById(ViewIds.storiesProgressView) as StoriesProgressView?)?.resume()
        // Only a video story restarts the player, so after an image story the stopped player stays
        // stopped.
        if (currentIndex in getStories().indices && getStories()[currentIndex].videoUrl.isNotBlank()) {
            player?.playWhenReady = true
        }
    }

    override fun onNext() {
        // For example, with 3 stories at index 2 the test is 3 < 3, so the index stays and nothing
        // is redrawn.
        if (currentIndex + 1 < getStories().size) {
            currentIndex++
            showCurrentStory()
        }
    }

    override fun onPrevious() {
        // At the first story the index stays 0, but the story below is still shown again from the
        // start.
        if (currentIndex - 1 >= 0) {
            currentIndex--
        }
        showCurrentStory()
    }

    override fun onComplete() {
        // The video stops before the pager moves, so it does not keep playing behind the next
        // page.
        player?.stop()
        pageViewOperator?.nextPageView()
    }

    /** A gift tapped in the strip goes to the story's user. */
    override fun onGiftClick(gift: Gift) {
        giftsViewModel.sendGift(storyUser.user._id, gift, 0)
    }

    /** A gift sent: it is the reply to the story being shown. */
    private fun onGiftSent(gift: Gift) {
        // A reply needs a story on screen and the signed-in user's id; without either no reply is
        // sent and no label shows.
        if (currentIndex !in getStories().indices) return
        val me = preferences.getUserData()?.user?._id ?: return
        // The reply names the story, the sender and the gift, with the type STORY_GIFT.
        DeleteStoryViewModel.sendStoryReply(storyViewModel, getStories()[currentIndex].get_id(), me, null, gift._id, "STORY_GIFT")
        showSent()
    }

    private fun setupHeader() {
        // Called again by favouriteReceiver, so everything here must be safe to repeat.
        val user = storyUser.user
        (findCachedViewById(ViewIds.tvUserName) as TextView).text = user.displayName
        // Another user's star is always there to be tapped; faded, they are not a favourite.
        (findCachedViewById(ViewIds.ivFav) as ImageView).visibility =
            if (user._id == preferences.getUserData()?.user?._id) View.GONE else View.VISIBLE
        (findCachedViewById(ViewIds.ivFav) as ImageView).alpha = if (user.isFavourite) 1f else 0.4f
        (findCachedViewById(ViewIds.sdvUserImage) as SimpleDraweeView).setImageURI(
            user.images?.firstOrNull()?.let { AppUtils.getUserImageUrl(it) }
        )
    }

    /** A short tap on either side moves; holding pauses until release. */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouch() {
        // Both halves share one listener, and v.id tells which side was touched.
        val touch = View.OnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Every press pauses at once, so a hold freezes the story until release.
                    pressTime = SystemClock.elapsedRealtime()
                    pauseStory()
                }
                MotionEvent.ACTION_UP -> {
                    val held = SystemClock.elapsedRealtime() - pressTime
                    // For example, a 300 ms touch skips or reverses, while an 800 ms one only
                    // resumes.
                    if (held < PRESS_LIMIT) {
                        val progressView = findCachedViewById(ViewIds.storiesProgressView) as StoriesProgressView
                        // Any view other than viewNext counts as going back.
                        if (v.id == ViewIds.viewNext) progressView.skip() else progressView.reverse()
                    }
                    resumeStory()
                }
                // A cancelled gesture resumes without moving.
                MotionEvent.ACTION_CANCEL -> resumeStory()
            }
            // Returning true takes the whole gesture, so the UP and CANCEL events of the same
            // touch reach this listener.
            true
        }
        findCachedViewById(ViewIds.viewNext)!!.setOnTouchListener(touch)
        findCachedViewById(ViewIds.viewPrevious)!!.setOnTouchListener(touch)
    }

    private fun showImage(story: Story) {
        // The bar stays held while the image loads; ImageLoadListener gets this fragment to
        // continue with once loading finishes.
        prepareDisplay()
        (findCachedViewById(ViewIds.storyDisplayVideoProgress) as ProgressBar).visibility = View.VISIBLE
        val image = findCachedViewById(ViewIds.storyDisplayImage) as SimpleDraweeView
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        // A downloaded copy is used when it exists as a file; otherwise the image's URL is loaded.
        val file = AppUtils.getDownloadedFile(requireContext(), story.image)
        // SIZE_ORIGINAL loads the image at full resolution, and DiskCacheStrategy.ALL caches both
        // the source and the decoded result on disk.
        Glide.with(this)
            .load(if (file.isFile) AppUtils.fileUri(file) else AppUtils.imageUrl(story.image))
            .apply(RequestOptions().override(Target.SIZE_ORIGINAL))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .listener(ImageLoadListener(this))
            .into(image)
    }

    private fun playVideo(story: Story) {
        pauseStory()
        // Listeners and the PlayerView binding are added only when the player is built, so reusing
        // it never adds them twice.
        val exoPlayer = player ?: SimpleExoPlayer.Builder(requireContext()).build().also {
            it.addListener(StoryPlayerListener(this))
            it.addVideoListener(VideoSizeListener(this))
            (findCachedViewById(ViewIds.storyDisplayVideo) as PlayerView).player = it
            player = it
        }
        // Each video story replaces the media item; prepare follows setMediaItem, and
        // playWhenReady starts playback once the player is ready.
        exoPlayer.setMediaItem(MediaItem.fromUri(AppUtils.getStoryVideoUrl(story.videoUrl)))
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true
    }

    private fun showDeleteDialog() {
        // With no story on screen the delete dialog does not open.
        if (currentIndex !in getStories().indices) return
        pauseStory()
        // The dialog gets the shown story's id under StoryId; the story was paused first, so it
        // stays still behind the dialog.
        DeleteStoryDialogFragment().apply {
            arguments = Bundle().apply { putString("StoryId", getStories()[currentIndex].get_id()) }
        }.show(childFragmentManager, "")
    }

    private fun showReportDialog() {
        pauseStory()
        ReportOptionDialog().apply {
            arguments = Bundle().apply {
                // The report names the story's user, not the story.
                putString("userId", storyUser.user._id)
                putString("Profile option", this@StoriesFragment.getString(R.string.st_story_options))
            }
        }.show(childFragmentManager, "")
    }

    private fun showShareDialog() {
        if (currentIndex !in getStories().indices) return
        pauseStory()
        val story = getStories()[currentIndex]
        ShareMomentDialogFragment().apply {
            arguments = Bundle().apply {
                putString("storyId", story.get_id())
                // A story without an image shares its thumbnail's name instead, or an empty name
                // when it has no thumbnail.
                putString("imageName", story.image.ifBlank { story.thumbnail.orEmpty() })
            }
        }.show(childFragmentManager, "")
    }
}
