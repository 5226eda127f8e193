/*
 * Checks how app links travel through SplashActivity and DeepLinkActivity, and what
 * DeepLinkActivity opens for each link, under Robolectric with the data held by ServerRule. follow
 * wraps a deep link in a VIEW intent for the splash and returns the DeepLinkActivity intent the
 * splash starts. open starts DeepLinkActivity directly with chosen extras and lets the server
 * answer. The first three tests pin the linkType number and id extra each link kind yields (0
 * event, 1 moment, 2 user). The rest feed those same numbers to open and check the screen that
 * follows.
 */
package com.app.pukka

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.app.pukka.repository.models.Stories
import com.app.pukka.views.activities.DeepLinkActivity
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.activities.NotificationActivity
import com.app.pukka.views.activities.SplashActivity
import com.app.pukka.views.fragments.UserProfileFragment
import com.example.storie.screen.StoriesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Dynamic links through the splash screen to DeepLinkActivity, and what DeepLinkActivity opens for
 * each link type (a notification's tap lands there too), with the way back to home.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    @get:Rule
    val server = ServerRule()

    /**
     * A getter, so each read returns the application Robolectric built for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The splash opened by a dynamic link carrying [deepLink]; the screen it starts. */
    private fun follow(deepLink: String): Intent {
        // The deep link is encoded as one query value, so its own ? and = stay inside the link
        // parameter instead of splitting the outer query.
        val link = Uri.parse("https://pukka.page.link/?link=" + Uri.encode(deepLink))
        // setup() runs the splash through create, start and resume, so its link handling has
        // already run and it must be finishing by now.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        assertTrue(splash.isFinishing)
        // nextStartedActivity takes the first intent the splash started; the checks run on it
        // before it is returned.
        return shadowOf(splash).nextStartedActivity.also {
            assertEquals(DeepLinkActivity::class.java.name, it.component!!.className)
            assertTrue(it.getBooleanExtra("isFromNotification", false))
        }
    }

    /**
     * Values must be Int or String: anything that is not an Int is cast to String and throws
     * otherwise.
     */
    private fun open(vararg extras: Pair<String, Any>): DeepLinkActivity {
        val intent = Intent(app, DeepLinkActivity::class.java).putExtra("isFromNotification", true)
        extras.forEach { (key, value) -> if (value is Int) intent.putExtra(key, value) else intent.putExtra(key, value as String) }
        // Idling after setup delivers the server answers the activity asked for on start before
        // the test looks at it.
        return Robolectric.buildActivity(DeepLinkActivity::class.java, intent).setup().get().also { server.idle() }
    }

    @Test
    fun eventLinkOpensDeepLinkToTheEvent() {
        val started = follow("https://pukka.app/event?eventId=e1")
        // Comparing pairs checks type and id in one assertion, and a missing linkType shows up as
        // -1.
        assertEquals(0 to "e1", started.getIntExtra("linkType", -1) to started.getStringExtra("eventId"))
    }

    @Test
    fun momentLinkOpensDeepLinkToTheStory() {
        val started = follow("https://pukka.app/moment?momentId=s2")
        assertEquals(1 to "s2", started.getIntExtra("linkType", -1) to started.getStringExtra(""))
    }

    @Test
    fun userLinkOpensDeepLinkToTheProfile() {
        val started = follow("https://pukka.app/user?publisherId=u2")
        assertEquals(2 to "u2", started.getIntExtra("linkType", -1) to started.getStringExtra("userId"))
    }

    @Test
    fun eventOpensTheEventScreen() {
        val activity = open("linkType" to 0, "eventId" to "e1")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(NotificationActivity::class.java.name, started.component!!.className)
        assertEquals("e1", started.getStringExtra("eventId"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun momentLoadsTheStoryAndOpensIt() {
        val activity = open("linkType" to 1, "" to "s2")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(StoriesActivity::class.java.name, started.component!!.className)
        val stories = started.getParcelableArrayListExtra<Stories>("stories")!!.single()
        // The server's story s2 must reach StoriesActivity wrapped with its owner, u2, as the
        // Stories user.
        assertEquals("s2" to "u2", stories.stories!!.single()._id to stories.user._id)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun missingMomentSaysSoAndGoesHome() {
        // "gone" matches no story on the server, so the activity toasts and falls back to home.
        val activity = open("linkType" to 1, "" to "gone")
        assertTrue(ShadowToast.showedToast(app.getString(R.string.moment_not_available)))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name to 1, started.component!!.className to started.getIntExtra("FROM", 0))
    }

    @Test
    fun userShowsTheProfileAndBackGoesHome() {
        val activity = open("linkType" to 2, "userId" to "u2")
        // The user link shows the profile inside DeepLinkActivity itself, in flMainContainerMain,
        // with no new activity.
        val profile = activity.supportFragmentManager.findFragmentById(R.id.flMainContainerMain) as UserProfileFragment
        assertEquals("Ben", (profile.requireView().findViewById<TextView>(ViewIds.tvUserName)).text.toString())
        profile.requireView().findViewById<android.view.View>(ViewIds.ivBack).performClick()
        // Idle so whatever the back tap posts has run before the started intent is read.
        server.idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name to 1, started.component!!.className to started.getIntExtra("FROM", 0))
        // Exact equality, so home must open as a fresh task with the link's screens cleared and no
        // other flag added.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, started.flags)
    }
}
