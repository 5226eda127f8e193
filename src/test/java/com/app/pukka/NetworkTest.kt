/*
 * Drives two view models and HomeActivity on the Robolectric application against the ServerRule
 * server, then checks the LiveData or navigation each call leaves behind. Each test starts an
 * action, calls server.idle() and only then asserts, so no value is read before the queued work
 * has had a chance to run.
 */
package com.app.pukka

import com.app.pukka.viewmodels.LikesViewModel
import com.app.pukka.viewmodels.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The view models against the server stand-in: a success, the server's error text, a lost session. */
@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    @get:Rule
    val server = ServerRule()

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun aLoadedPageUpdatesItsLiveData() {
        val model = LikesViewModel(app)
        model.loadLikes(0, true)
        server.idle()
        // The names must come back in the server's order; the !! makes the test throw if no page
        // was ever posted.
        assertEquals(listOf("Dan", "Cara", "Ben"), model.likesList.value!!.map { it.likedBy.displayName })
        assertEquals(false, model.isListLoading.value)
        assertNull(model.emptyState.value!!.errorResId)
    }

    @Test
    fun aFailureShowsTheServersMessage() {
        val model = MainViewModel(app)
        model.loginWithInstagram("no-such-code")
        server.idle()
        assertEquals("Invalid Instagram code", model.errorMessage.value!!.message)
        assertEquals(false, model.isLoading.value)
    }

    @Test
    fun aRefusedSessionLogsOutToTheLogin() {
        // ACCESS_TOKEN is global state, set before HomeActivity is built so its first request goes
        // out with this token; the refused session is expected to clear it.
        com.app.pukka.utils.ApplicationGlobal.ACCESS_TOKEN = "token-of-a-lost-session"
        val home = org.robolectric.Robolectric.buildActivity(com.app.pukka.views.activities.HomeActivity::class.java).setup().get()
        server.idle()
        val login = org.robolectric.Shadows.shadowOf(home).nextStartedActivity
        assertEquals(com.app.pukka.views.activities.MainActivity::class.java.name, login.component!!.className)
        assertEquals("", com.app.pukka.utils.ApplicationGlobal.ACCESS_TOKEN)
    }
}
