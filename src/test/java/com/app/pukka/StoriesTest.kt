/*
 * Robolectric tests drive the stories screens through clicks and touches, then check both the
 * views and the records held by the server rule, so each test covers a request and what it changes
 * on screen. Time moves only when a test moves it. later() runs the main looper a set number of
 * milliseconds ahead, and open() also pauses frame callbacks, so after that the story bars advance
 * only under frames() or later(). waitFor() mixes real sleeps with looper time, so work that
 * finishes off the test's own calls, such as capture, trimming and file writes, gets to complete.
 * Private helpers lay lists out at a fixed large size so any row can be fetched, host the story
 * recorder, and walk the photo, post and trim flows that several tests share. A dialog shown by a
 * click is committed with executePendingTransactions before the test looks it up, and usually gets
 * a second of clock before its first click.
 */
package com.app.pukka

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.repository.models.Stories
import com.app.pukka.repository.models.UserStory
import com.app.pukka.utils.AppUtils
import com.app.pukka.views.Stories.StoriesFragment
import com.app.pukka.views.Stories.StoriesProgressView
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.activities.TrimmerActivity
import com.app.pukka.views.activities.VideoPlayerActivity
import com.app.pukka.views.activities.ViewInflater
import com.app.pukka.views.adapters.MoreStoriesAdapter
import com.app.pukka.views.dialgofragments.DeleteStoryDialogFragment
import com.app.pukka.views.dialgofragments.FilterDialogFragment2
import com.app.pukka.views.dialgofragments.ReportOptionDialog
import com.app.pukka.views.dialgofragments.ReportUserDialog
import com.app.pukka.views.dialgofragments.ShareMomentDialogFragment
import com.app.pukka.views.dialgofragments.VideoRecorderFragment
import com.example.storie.screen.StoriesActivity
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.hluhovskyi.camerabutton.CameraButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit
import com.app.pukka.views.fragments.FilePreviewFragment
import com.app.pukka.views.fragments.ProfileFragment
import com.app.pukka.views.fragments.StoriesFragment as StoriesListFragment

/**
 * The stories list, the story player, posting, deleting, reporting and sharing a story, a story's
 * gift strip, and the story recorder, also as my profile's video recorder.
 */
@RunWith(RobolectricTestRunner::class)
class StoriesTest {

    /**
     * Tests read this rule's named collections (stories, users, storyShares, sentGifts,
     * storyReplies) after each action to check what the screens sent. Its host() returns a
     * fragment whose view the tests then use.
     */
    @get:Rule
    val server = ServerRule()

    /**
     * A getter, so the application is looked up on each use instead of being held by the test
     * instance.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs before every test, so a second of main-looper time passes before any click. The same
     * one-second later() comes again in several tests between a dialog appearing and its first
     * click.
     */
    @Before
    fun pastTheClickDebounce() {
        later()
        // The app's stored theme (night), so opening a screen doesn't recreate it.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
    }

    /**
     * Runs every main-looper task due within ms of looper time and moves SystemClock forward by
     * that much. With the default of 1000 this also lets delayed hides, such as the gift strip's
     * sent label, run out.
     */
    private fun later(ms: Long = 1000) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    /**
     * Without a measure and layout pass, a RecyclerView under Robolectric binds no rows. Laying it
     * out 1080 wide and 40000 tall binds every row a test asks for, so row(3) exists even on a
     * long list. Each call lays the list out again, which picks up adapter changes made since the
     * last call.
     */
    private fun Fragment.list(id: Int): RecyclerView = requireView().findViewById<RecyclerView>(id).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 40000)
    }

    /**
     * Throws a NullPointerException, failing the test, when the position has no bound holder, for
     * instance before list() has laid the list out.
     */
    private fun RecyclerView.row(index: Int): View = findViewHolderForAdapterPosition(index)!!.itemView

    private fun Fragment.find(id: Int): View = requireView().findViewById(id)

    /**
     * The stories list's row [row] tapped: the player it opens. From here frames (the story bars'
     * animations) run only as the test moves the clock, so the stories don't play on by themselves.
     */
    private fun open(strip: StoriesListFragment, row: Int): StoriesActivity {
        // Robolectric only records the activity a click starts, so the intent is read back from
        // the shadow and the player is built from it by hand.
        strip.list(R.id.recyclerView).row(row).performClick()
        val intent = shadowOf(strip.requireActivity()).nextStartedActivity
        ShadowChoreographer.setPaused(true)
        // One 20 ms step runs what the player posted during setup before the caller reads its
        // page.
        return Robolectric.buildActivity(StoriesActivity::class.java, intent).setup().get().also { later(20) }
    }

    /** The frames of the next 100 ms: with frames paused, posted answers wait behind the layout. */
    private fun frames() = repeat(5) { later(20) }

    /**
     * The page fragment for the user now on screen; the !! fails the test if that page hasn't been
     * created yet.
     */
    private fun StoriesActivity.page(): StoriesFragment = pageFragment(currentPosition)!!

    /**
     * Down time and event time are both the current uptime, and the touch lands at 10,10 inside
     * the view with no meta state. A DOWN and an UP sent with no clock step between them therefore
     * read as a quick tap.
     */
    private fun touch(view: View, action: Int) =
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10f, 10f, 0))

    /**
     * A tap, with no time between DOWN and UP. holdingAStoryPausesItUntilReleased instead lets a
     * second pass before UP, and the index stays where it was.
     */
    private fun StoriesFragment.tapNext() {
        touch(find(R.id.viewNext), MotionEvent.ACTION_DOWN)
        touch(find(R.id.viewNext), MotionEvent.ACTION_UP)
    }

    /**
     * Checks done() first, so a condition already met returns without moving the clock. Otherwise
     * each of at most 300 rounds sleeps 10 ms of real time and then runs 100 ms of looper time.
     * That allows about 3 s real and 30 s of looper time before the test fails with timed out.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(300) {
            if (done()) return
            Thread.sleep(10)
            later(100)
        }
        fail("timed out")
    }

    @Test
    fun aUsersStoriesOpenFromTheListAndAdvanceToTheNextUser() {
        val strip = server.host(StoriesListFragment())
        // Row 0 is the signed-in user's own row, labelled with the your-story string rather than a
        // name.
        assertEquals(app.getString(R.string.st_your_story), strip.list(R.id.recyclerView).row(0).findViewById<TextView>(R.id.tvUserName).text)
        val player = open(strip, 0)
        assertEquals("Anna", (player.page().find(R.id.tvUserName) as TextView).text)
        // The first user here has a single story, so tapping next on it moves the player on to
        // position 1 instead of to a second story.
        player.page().tapNext()
        assertEquals(1, player.currentPosition)
        val ben = player.page()
        assertEquals("Ben", (ben.find(R.id.tvUserName) as TextView).text)
        assertTrue(ben.find(R.id.storyDisplayImage).isShown)
        // The second user's stories are an image and then a video; after one tap the page swaps
        // the image view for the video view.
        ben.tapNext()
        assertEquals(1, ben.currentIndex)
        assertTrue(ben.find(R.id.storyDisplayVideo).isShown)
        assertFalse(ben.find(R.id.storyDisplayImage).isShown)
    }

    @Test
    fun aTextTileRecycledForAnImageStoryHidesItsText() {
        val strip = server.host(StoriesListFragment())
        // Row 2 starts as a text story, so its text tile shows.
        assertTrue(strip.list(R.id.recyclerView).row(2).findViewById<View>(R.id.tvTextStoryMore).isShown)
        // Story s4 is rewritten in the server data from a text story to an image story, with its
        // text emptied.
        server.data("stories").first { it.get("_id").asString == "s4" }.apply { addProperty("text", ""); addProperty("image", "stories/s4.png") }
        // The list is expected to reload on this local broadcast; server.idle is called before the
        // rows are read again.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(app).sendBroadcast(android.content.Intent("story"))
        server.idle()
        val list = strip.list(R.id.recyclerView)
        // The reused holder must hide the text tile it showed before, so none of rows 0 to 2 may
        // show it after the rebind.
        assertFalse((0..2).any { list.row(it).findViewById<View>(R.id.tvTextStoryMore).isShown })
    }

    @Test
    fun aUserWhoseStoryListIsEmptyStillShowsInTheList() {
        val strip = server.host(StoriesListFragment())
        val adapter = strip.list(R.id.recyclerView).adapter as MoreStoriesAdapter
        // A user with an empty story list is added straight to the adapter, without going through
        // the server, after the three rows the test data gives.
        adapter.stories.add(Stories(UserStory(_id = "u5", displayName = "Eve"), arrayListOf()))
        adapter.notifyDataSetChanged()
        // list() lays the list out again, so the new row is bound at position 3.
        assertEquals("Eve", strip.list(R.id.recyclerView).row(3).findViewById<TextView>(R.id.tvUserName).text)
    }

    @Test
    fun holdingAStoryPausesItUntilReleased() {
        // Row 1 opens another user's stories, and the first bar of that page is read.
        val page = open(server.host(StoriesListFragment()), 1).page()
        val bar = (page.find(R.id.storiesProgressView) as StoriesProgressView).progressBars[0]
        touch(page.find(R.id.viewNext), MotionEvent.ACTION_DOWN)
        assertTrue(bar.progressAnimation!!.isPaused)
        // The press is held for a full second. On release the animation resumes and the index
        // stays 0, so a long press doesn't count as a tap to the next story.
        later()
        touch(page.find(R.id.viewNext), MotionEvent.ACTION_UP)
        assertFalse(bar.progressAnimation!!.isPaused)
        assertEquals(0, page.currentIndex)
    }

    @Test
    fun anOwnStoryIsDeletedAndTheListReloads() {
        val strip = server.host(StoriesListFragment())
        val player = open(strip, 0)
        // Row 0 is the user's own story, so the delete control is there to click.
        player.page().find(R.id.ivDelete).performClick()
        // The dialog is shown with a commit that runs later; running pending transactions puts it
        // in the fragment list now.
        player.page().childFragmentManager.executePendingTransactions()
        val dialog = player.page().childFragmentManager.fragments.filterIsInstance<DeleteStoryDialogFragment>().single()
        later()
        dialog.find(R.id.btnYes).performClick()
        // Frames have been paused since open(), so frames() gives the delete request's answer and
        // the layout after it five 20 ms steps to run.
        frames()
        assertFalse(server.data("stories").any { it.get("_id").asString == "s1" })
        // With its only story gone the player finishes, and the list behind it now reports 3 rows.
        assertTrue(player.isFinishing)
        assertEquals(2, strip.list(R.id.recyclerView).adapter!!.itemCount - 1)
    }

    @Test
    fun anotherUsersStoryIsReportedNotDeleted() {
        val page = open(server.host(StoriesListFragment()), 1).page()
        // Another user's page has no delete control. Its more menu opens a report option sheet in
        // the page's child fragments.
        assertFalse(page.find(R.id.ivDelete).isShown)
        page.find(R.id.ivMore).performClick()
        page.childFragmentManager.executePendingTransactions()
        val sheet = page.childFragmentManager.fragments.filterIsInstance<ReportOptionDialog>().single()
        assertEquals(app.getString(R.string.st_story_options), (sheet.find(R.id.tvTitle) as TextView).text)
        later()
        // Report opens the report dialog in the sheet's own child fragments, passed u2, the user
        // whose stories row 1 opened.
        sheet.find(R.id.tvReport).performClick()
        sheet.childFragmentManager.executePendingTransactions()
        assertEquals("u2", (sheet.childFragmentManager.fragments.single() as ReportUserDialog).requireArguments().getString("userId"))
    }

    @Test
    fun theStarOnAStoryPageTakesTheUserOutOfTheFavouritesAndBackAndTheListShowsIt() {
        // The list is reached from the home screen's stories tab, so it stays in the main
        // container behind the player while the star is toggled.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.supportFragmentManager.findFragmentById(R.id.flMainContainerMain)!!.requireView().findViewById<View>(R.id.tvStories).performClick()
        home.supportFragmentManager.executePendingTransactions()
        later()
        val list = home.supportFragmentManager.findFragmentById(R.id.flMainContainerMain) as StoriesListFragment
        // Row 1's star is visible while u2 is in the signed-in user's favourites and gone when u2
        // is taken out.
        fun listStar() = list.list(R.id.recyclerView).row(1).findViewById<View>(R.id.ivFavMore).visibility
        assertEquals(View.VISIBLE, listStar())
        val star = open(list, 1).page().find(R.id.ivFav)
        // The favourites array of user u1's record, as the server data holds it now.
        fun favourites() = server.data("users").first { it.get("_id").asString == "u1" }.getAsJsonArray("favourites").map { it.asString }
        // Full opacity marks a favourite and 0.4 a user who isn't one. Each click flips both the
        // server's list and the list row.
        assertEquals(1f, star.alpha, 0f)
        star.performClick()
        frames()
        assertEquals(emptyList<String>(), favourites())
        assertEquals(0.4f, star.alpha, 0f)
        // The list row changes without being reopened, while the player is still in front.
        assertEquals(View.GONE, listStar())
        star.performClick()
        frames()
        assertEquals(listOf("u2"), favourites())
        assertEquals(1f, star.alpha, 0f)
        assertEquals(View.VISIBLE, listStar())
    }

    @Test
    fun aStoryIsSharedToTwoUsers() {
        val player = open(server.host(StoriesListFragment()), 1)
        // Row 1 opens the second user, so the story shared is s2, that user's first story.
        player.page().find(R.id.ivShare).performClick()
        player.page().childFragmentManager.executePendingTransactions()
        val dialog = player.page().childFragmentManager.fragments.filterIsInstance<ShareMomentDialogFragment>().single()
        // Send to users replaces the player's stories container with a user picker, committed here
        // at once.
        dialog.find(R.id.tvSendToUsers).performClick()
        player.supportFragmentManager.executePendingTransactions()
        frames()
        val share = player.supportFragmentManager.findFragmentById(R.id.flStoriesContainer)!!
        // Row 1 is chosen by tapping the whole item and row 2 by its check box, so both ways of
        // picking are covered. The share records come back in row order, u3 then u4.
        share.list(R.id.recyclerView).row(1).findViewById<View>(R.id.clItemView).performClick()
        share.list(R.id.recyclerView).row(2).findViewById<View>(R.id.cbCheck).performClick()
        share.find(R.id.tvSend).performClick()
        frames()
        assertEquals(listOf("u3" to "s2", "u4" to "s2"), server.data("storyShares").map { it.get("to").asString to it.get("storyId").asString })
        assertEquals(app.getString(R.string.st_story_shared), ShadowToast.getTextOfLatestToast())
    }

    /**
     * Every permission the recorder tests grant up front; the flip test grants the same set only
     * after the recorder has made its request.
     */
    private val recorderPermissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * A story recorder in [host] shown with every permission it asks for granted (or, with [granted]
     * false, none yet); [captured] hears its results.
     */
    private fun recorder(captured: MutableList<String>, host: ActivityController<FragmentActivity> =
        Robolectric.buildActivity(FragmentActivity::class.java).setup(), granted: Boolean = true): VideoRecorderFragment {
        // Granted on the application before the fragment exists, so the recorder finds them
        // already held when it starts.
        if (granted) shadowOf(app).grantPermissions(*recorderPermissions)
        // The result listener is tied to this activity's lifecycle, so results arrive only while
        // it is started. The !! fails the test on a result without a mediaPath.
        val activity = host.get()
        activity.supportFragmentManager.setFragmentResultListener("capturedMedia", activity) { _, result ->
            captured += result.getString("mediaPath")!!
        }
        // Shown as a dialog in the host's fragment manager. The pending commit runs at once, and a
        // second of looper time then runs whatever the recorder posts on start.
        return VideoRecorderFragment().also {
            it.show(activity.supportFragmentManager, "")
            activity.supportFragmentManager.executePendingTransactions()
            later()
        }
    }

    /** The stories list's "Create story" takes a photo; the saved photo's preview. */
    private fun photoPreview(home: HomeActivity): FilePreviewFragment {
        // Both flows run inside the home activity's main container, where the list, the preview
        // and the list again replace each other.
        val list = home.supportFragmentManager.findFragmentById(R.id.flMainContainerMain) as StoriesListFragment
        list.requireView().findViewById<View>(R.id.tvCreateStory).performClick()
        list.childFragmentManager.executePendingTransactions()
        // A plain click on the camera button takes a photo. The preview appears only after capture
        // and saving finish, so it is awaited with waitFor, which also lets real time pass.
        later()
        (list.childFragmentManager.findFragmentByTag("VideoRecorderFragment") as VideoRecorderFragment).find(R.id.cameraButton).performClick()
        waitFor { home.supportFragmentManager.findFragmentById(R.id.flMainContainerMain) is FilePreviewFragment }
        return (home.supportFragmentManager.findFragmentById(R.id.flMainContainerMain) as FilePreviewFragment).also { later() }
    }

    /** Posts the preview's story; the stories list it goes back to. */
    private fun post(home: HomeActivity, preview: FilePreviewFragment): StoriesListFragment {
        // Posting goes back to the stories list once the post completes, which waitFor polls for.
        preview.find(R.id.tvPostStory).performClick()
        waitFor { home.supportFragmentManager.findFragmentById(R.id.flMainContainerMain) is StoriesListFragment }
        return (home.supportFragmentManager.findFragmentById(R.id.flMainContainerMain) as StoriesListFragment).also { later() }
    }

    @Test
    fun aPhotoStoryAndAColouredTextStoryArePostedAndPlayUnderYourStory() {
        // Write storage isn't granted here, unlike the set the recorder helper grants.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_IMAGES)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val tabs = home.supportFragmentManager.findFragmentById(R.id.flMainContainerMain)!!
        tabs.requireView().findViewById<View>(R.id.tvStories).performClick()
        home.supportFragmentManager.executePendingTransactions()
        // The first post is a plain photo; the preview's image argument holds the single saved
        // file, which must not be empty.
        var preview = photoPreview(home)
        val photo = File(preview.requireArguments().getStringArrayList("image")!!.single())
        assertTrue(photo.length() > 0)
        post(home, preview)
        preview = photoPreview(home)
        // The first page of the second preview's media pager holds the colour row and the text
        // field.
        val page = preview.requireView().findViewById<RecyclerView>(R.id.rvMedia).getChildAt(0)
        // Child 2 of the colour row sets the text colour to #E53935.
        page.findViewById<RecyclerView>(R.id.rvColors).getChildAt(2).performClick()
        assertEquals(android.graphics.Color.parseColor("#E53935"), page.findViewById<TextView>(R.id.etStoryText).currentTextColor)
        page.findViewById<TextView>(R.id.etStoryText).text = "Summit!"
        val list = post(home, preview)
        // The first of the signed-in user's stories in the server data is the one the test data
        // starts with; dropping it leaves the two just posted, in posting order.
        val mine = server.data("stories").filter { it.get("userId").asString == "u1" }.drop(1)
        // The photo story is stored under stories/ with the file's own name, and has no text or
        // colour fields at all.
        assertEquals(listOf("stories/${photo.name}", null, null), listOf("image", "text", "textColour").map { mine[0].get(it)?.asString })
        // The second post keeps its text and colour as they were sent.
        assertEquals(listOf("Summit!", "#E53935"), listOf("text", "textColour").map { mine[1].get(it).asString })
        assertEquals(app.getString(R.string.st_your_story), list.list(R.id.recyclerView).row(0).findViewById<TextView>(R.id.tvUserName).text)
        val anna = open(list, 0).page()
        // Three stories: the starting one and both new ones. Two taps reach the photo, then the
        // coloured text laid over its image.
        assertEquals(3, anna.getStories().size)
        anna.tapNext()
        assertTrue(anna.find(R.id.storyDisplayImage).isShown)
        assertFalse(anna.find(R.id.tvStoryText).isShown)
        anna.tapNext()
        val text = anna.find(R.id.tvStoryText) as TextView
        assertTrue(anna.find(R.id.storyDisplayImage).isShown && text.isShown)
        assertEquals("Summit!" to android.graphics.Color.parseColor("#E53935"), text.text.toString() to text.currentTextColor)
    }

    /** After the recorder's button is let go: the recording trimmed, handed back to the recorder. */
    private fun trimmed(recorder: VideoRecorderFragment): Intent {
        // The recorder's host is expected to start the trimmer for a result once the button is
        // released. The recorded file's URI comes in the intent's extra with the empty name.
        val host = shadowOf(recorder.requireActivity())
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        waitFor { host.nextStartedActivityForResult?.also { started = it } != null }
        val video = File(android.net.Uri.parse(started!!.intent.getStringExtra("")).path!!)
        // Robolectric's media extractor knows nothing of the recorded file, so one 320 by 240 AVC
        // track of four sample bytes is registered for its path for the trimmer to read.
        org.robolectric.shadows.ShadowMediaExtractor.addTrack(org.robolectric.shadows.util.DataSource.toDataSource(video.absolutePath),
            android.media.MediaFormat.createVideoFormat("video/avc", 320, 240), byteArrayOf(1, 2, 3, 4))
        val trimmer = Robolectric.buildActivity(TrimmerActivity::class.java, started!!.intent).setup().get()
        trimmer.findViewById<View>(R.id.ivDone).performClick()
        waitFor { trimmer.isFinishing }
        // The trimmer's result is delivered to the recorder's host by hand, since these two
        // activities were built separately and nothing passes the result between them.
        host.receiveResult(started!!.intent, Activity.RESULT_OK, shadowOf(trimmer).resultIntent)
        return shadowOf(trimmer).resultIntent
    }

    @Test
    fun aHeldRecordingIsTimedThenTrimmedIntoTheCapturedMedia() {
        val captured = mutableListOf<String>()
        val recorder = recorder(captured)
        val button = recorder.find(R.id.cameraButton) as CameraButton
        touch(button, MotionEvent.ACTION_DOWN)
        // 2600 ms of looper time after the press shows 00:02, because the timer counts whole
        // seconds and 2.6 s reads as two.
        later(2600)
        assertEquals("00:02", (recorder.find(R.id.tvTimeCount) as TextView).text.toString())
        touch(button, MotionEvent.ACTION_UP)
        val result = trimmed(recorder)
        waitFor { captured.isNotEmpty() }
        // The captured path is the one the trimmer returned, and the file holds exactly the four
        // sample bytes registered in trimmed().
        assertEquals(result.getStringExtra(""), captured.single())
        assertEquals(listOf<Byte>(1, 2, 3, 4), File(captured.single()).readBytes().toList())
    }

    /**
     * Sends volume-down as a local broadcast under the key_event_action action and the
     * key_event_extra extra; these tests expect the recorder to take a photo on it.
     */
    private fun volumeDown() = LocalBroadcastManager.getInstance(app)
        .sendBroadcast(Intent("key_event_action").putExtra("key_event_extra", KeyEvent.KEYCODE_VOLUME_DOWN))

    @Test
    fun afterAPauseTheVolumeKeyTakesOnePhotoAndNoneOnceTheRecorderIsClosed() {
        val captured = mutableListOf<String>()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val recorder = recorder(captured, host)
        // A pause and resume right after the recorder opens. One key press afterwards still gives
        // one photo and closes the recorder.
        host.pause().resume()
        later()
        volumeDown()
        waitFor { captured.isNotEmpty() }
        later()
        assertEquals(1, captured.size)
        assertFalse(recorder.isAdded)
        // With the recorder gone, a second key press must add nothing, so no part of the closed
        // recorder may still act on the broadcast.
        volumeDown()
        later()
        assertEquals(1, captured.size)
    }

    @Test
    fun flippingTheCameraBeforeItHasLoadedLetsItLoadOnTheGrantAfterWhichTheVolumeKeyTakesOnePhoto() {
        val captured = mutableListOf<String>()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val recorder = recorder(captured, host, granted = false)
        // The flip is pressed while no permission is held yet, before the camera has been set up.
        recorder.find(R.id.ivFlip).performClick()
        shadowOf(app).grantPermissions(*recorderPermissions)
        // The request the recorder made, read back so it can be answered with every permission
        // granted.
        val request = shadowOf(host.get()).lastRequestedPermission
        // The permission dialog pauses the screen; the grant comes back before it resumes.
        host.pause()
        host.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        host.resume()
        later()
        // After the granted result the camera provider is set, so the earlier flip did not keep
        // the camera from loading.
        assertTrue(recorder.cameraProvider != null)
        volumeDown()
        waitFor { captured.isNotEmpty() }
        later()
        assertEquals(1, captured.size)
    }

    @Test
    fun aVideoPageOnARecycledImagePageShowsItsPlayerWhichIsReleasedOnLeaving() {
        // Four image paths and then one video path, each a one-byte file in the cache directory.
        val paths = listOf("a.jpg", "b.jpg", "c.jpg", "d.jpg", "e.mp4").map { File(app.cacheDir, it).apply { writeBytes(byteArrayOf(1)) }.absolutePath }
        val activity = server.host(Fragment()).requireActivity()
        val preview = FilePreviewFragment().apply { arguments = bundleOf("image" to ArrayList(paths), "from" to "story") }
        ViewInflater.replaceFragment(activity, null, R.id.flMainContainerMain, preview, R.animator.slide_right_in, R.animator.slide_right_out, false)
        later()
        val pages = preview.requireView().findViewById<RecyclerView>(R.id.rvMedia)
        val imagePages = mutableSetOf<View>()
        // Each step records the page on screen before scrolling to the next one. Because the
        // RecyclerView reuses views, the video page at position 4 is expected to be one of these
        // image views.
        for (page in 1..4) {
            imagePages += pages.getChildAt(0)
            pages.scrollToPosition(page)
            later()
        }
        val video = pages.findViewHolderForAdapterPosition(4)!!.itemView
        assertTrue(video in imagePages)
        // The reused view must show the player view and hide the image view left over from its
        // image page.
        assertEquals(View.VISIBLE to View.GONE, video.findViewById<View>(R.id.vvVideo).visibility to video.findViewById<View>(R.id.ivImage).visibility)
        val player = video.findViewById<PlayerView>(R.id.vvVideo).player as ExoPlayer
        // Leaving the preview must release the player, which shows as its playback thread ending
        // within two seconds.
        activity.supportFragmentManager.popBackStackImmediate()
        later()
        player.playbackLooper.thread.join(2000)
        assertFalse(player.playbackLooper.thread.isAlive)
    }

    @Test
    fun aProfileVideoRecordedFromTheEditScreenPlaysFromMyProfile() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_IMAGES)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val profile = ProfileFragment()
        // The profile is put straight into the main container and committed at once.
        home.supportFragmentManager.beginTransaction().replace(R.id.flMainContainerMain, profile).commitNow()
        later()
        profile.find(R.id.tvEditFilters).performClick()
        profile.childFragmentManager.executePendingTransactions()
        later()
        val edit = profile.childFragmentManager.findFragmentByTag("myFilters") as FilterDialogFragment2
        // The edit dialog's profile video entry opens the recorder in the dialog's child
        // fragments, titled for a video rather than for a story.
        edit.find(R.id.tvProfileVideo).performClick()
        edit.childFragmentManager.executePendingTransactions()
        later()
        val recorder = edit.childFragmentManager.findFragmentByTag("VideoRecorderFragment") as VideoRecorderFragment
        assertEquals(app.getString(R.string.st_create_video), (recorder.find(R.id.tvToolbarTitle) as TextView).text)
        // A one-second hold records a video; trimmed() then runs the trimmer and sends its result
        // back.
        touch(recorder.find(R.id.cameraButton), MotionEvent.ACTION_DOWN)
        later()
        touch(recorder.find(R.id.cameraButton), MotionEvent.ACTION_UP)
        val video = File(trimmed(recorder).getStringExtra("")!!)
        waitFor { profile.find(R.id.tvProfileVideo).isShown }
        // The first user record holds the path under profileVideos/ with the trimmed file's name.
        assertEquals("profileVideos/${video.name}", server.data("users").first().get("profileVideo").asString)
        profile.find(R.id.tvProfileVideo).performClick()
        val player = shadowOf(home).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, player.component!!.className)
        // Tapping the profile video opens the video player with the URL that AppUtils builds from
        // that stored path.
        assertEquals(AppUtils.getFileUrl("profileVideos/${video.name}"), player.getStringExtra("videoUrl"))
    }

    @Test
    fun aGiftFromAStorysStripGoesToItsUser() {
        val page = open(server.host(StoriesListFragment()), 1).page()
        // Frames are paused after open(), so the gift strip gets five steps to load before row 0
        // is tapped.
        frames()
        page.list(R.id.rvStoryGifts).row(0).performClick()
        frames()
        val sent = server.data("sentGifts").last()
        // The gift goes from u1 to u2, the owner of the story on screen, and a story reply of type
        // STORY_GIFT is recorded against s2.
        assertEquals(listOf("u1", "u2", "g1"), listOf("senderId", "receiverId", "giftId").map { sent.get(it).asString })
        assertEquals(listOf("s2", "STORY_GIFT"), server.data("storyReplies").single().let { listOf(it.get("storyId").asString, it.get("type").asString) })
        assertTrue(page.find(R.id.tvSent).isShown)
        // The sent label hides again after one second.
        later()
        assertFalse(page.find(R.id.tvSent).isShown)
    }
}
