/*
 * Exercises the events list, an event's page, the event form, delete, share and place search under
 * Robolectric against ServerRule data. eventsList mounts EventsListFragment into a new
 * HomeActivity, and eventPage starts NotificationActivity for one event id. Both settle the main
 * looper for a second, so server answers and layouts land before any assertion. tap settles before
 * and after each click, which clears the app's 500 ms click guard and waits for the results.
 * Several tests seed or edit server.data rows first, and read them back afterwards to check what
 * the app sent.
 */
package com.app.pukka

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.utils.ImageUploader
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.activities.NotificationActivity
import com.app.pukka.views.fragments.EventCreateFragment
import com.app.pukka.views.fragments.EventsListFragment
import com.app.pukka.views.fragments.InterestedPeopleFragment
import com.app.pukka.views.fragments.SearchFragment
import com.google.android.libraries.places.api.Places
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.str
import java.awt.image.BufferedImage
import java.io.File
import java.io.IOException
import java.time.Duration
import javax.imageio.ImageIO

/** Events: the list and its pages, the event's page, the event form, delete, share and place search. */
@RunWith(RobolectricTestRunner::class)
class EventsTest {

    /**
     * JUnit builds a new instance for each test, so each test starts from its own ServerRule.
     */
    @get:Rule
    val server = ServerRule()

    @After
    fun clearPlaces() = Places.clear()

    /**
     * The same fragment serves both lists; the isFavourites argument picks which one it loads.
     */
    private fun eventsList(favourites: Boolean = false): Pair<HomeActivity, EventsListFragment> {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val list = EventsListFragment().apply { arguments = bundleOf("isFavourites" to favourites) }
        // commitNow attaches the fragment and builds its view at once, so settle can deliver its
        // first page.
        home.supportFragmentManager.beginTransaction().replace(R.id.flMainContainerMain, list).commitNow()
        settle()
        return home to list
    }

    /**
     * The page reads the event id from its intent extra "eventId", and settle waits for the
     * event's data.
     */
    private fun eventPage(id: String) = Robolectric.buildActivity(
        NotificationActivity::class.java, Intent().putExtra("eventId", id)
    ).setup().get().also { settle() }

    /** Delivers the server's answers and lays the screens out. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** A tap after the shared 500 ms click guard. */
    private fun tap(view: View) {
        // settle advances the clock a full second, more than the 500 ms guard, so this click is
        // never swallowed.
        settle()
        // performClick returns true only when a click listener ran, so tapping a view with no
        // listener fails here.
        assertTrue(view.performClick())
        settle()
    }

    /**
     * single() fails if no form or more than one form is attached, so a second tap that stacks a
     * form is caught.
     */
    private fun FragmentActivity.form() = supportFragmentManager.fragments.filterIsInstance<EventCreateFragment>().single()

    private fun FragmentActivity.search() = supportFragmentManager.fragments.filterIsInstance<SearchFragment>().single()

    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    /**
     * findViewHolderForAdapterPosition gives null for rows not laid out, so callers scroll to a
     * row before reading it and the !! fails otherwise.
     */
    private fun Fragment.row(listId: Int, position: Int) =
        requireView().findViewById<RecyclerView>(listId).findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun theListShowsTenEventsAndLoadsTheNextPageAtItsEnd() {
        val (_, list) = eventsList()
        val adapter = list.adapter.value
        // Positions 0 to 9 are the first page; scrolling to position 10 asks for the next page,
        // which brings the other two of the twelve events.
        assertEquals(10, adapter.events.size)
        assertEquals("Athens meetup", adapter.events[0].title)
        val rv = list.requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
        rv.scrollToPosition(10)
        settle()
        assertEquals(12, adapter.events.size)
        assertTrue(adapter.allLoaded)
        rv.scrollToPosition(11)
        settle()
        assertEquals("Lisbon meetup", list.row(ViewIds.recyclerView, 11).findViewById<TextView>(ViewIds.tvEventName).text)
    }

    @Test
    fun anEmptyFavouritesListShowsItsPlaceholder() {
        // With "interested" removed from every event, nobody is interested in anything, so the
        // favourites list has no rows.
        server.data("events").forEach { it.remove("interested") }
        val (_, list) = eventsList(favourites = true)
        assertEquals(0, list.adapter.value.events.size)
        assertEquals(View.VISIBLE, list.requireView().findViewById<TextView>(ViewIds.tvNoData).visibility)
    }

    @Test
    fun tappingAnEventOpensItsPage() {
        val (home, list) = eventsList()
        tap(list.row(ViewIds.recyclerView, 0))
        val next = shadowOf(home).nextStartedActivity
        // The list's first row is Athens meetup, whose id is e12.
        assertEquals("e12", next.getStringExtra("eventId"))
        val page = Robolectric.buildActivity(NotificationActivity::class.java, next).setup().get()
        settle()
        assertEquals("Athens meetup", page.findViewById<TextView>(ViewIds.tvEventName).text)
        // Dates show as day/month/year.
        assertEquals("12/01/2027", page.findViewById<TextView>(ViewIds.tvStartEventTime).text)
        assertEquals(1, page.findViewById<RecyclerView>(ViewIds.rvInterested).adapter!!.itemCount)
    }

    @Test
    fun anEventMarkedInterestedIsInMyEventsWithMeAmongItsPeopleUntilTakenBack() {
        // myEvents is built before the taps and never reloaded here, so the changes checked below
        // must reach it from the page's checkbox.
        val page = eventPage("e12")
        val (_, myEvents) = eventsList(favourites = true)
        val interested = page.findViewById<CheckBox>(ViewIds.cbInterested)
        assertFalse(interested.isChecked)
        tap(interested)
        assertTrue(interested.isChecked)
        val people = page.supportFragmentManager.findFragmentById(ViewIds.flInterested) as InterestedPeopleFragment
        // u1 is the signed-in user (it is the creator of a new event in
        // aCreatedEventIsListedFirst), so it joins u3 in the people list.
        assertEquals(listOf("u1", "u3"), people.adapter.items.map { it._id })
        assertEquals(listOf("Athens meetup", "Lisbon meetup"), myEvents.adapter.value.events.map { it.title })
        assertEquals(View.VISIBLE, myEvents.row(ViewIds.recyclerView, 0).findViewById<View>(ViewIds.ivFav).visibility)
        tap(interested)
        assertFalse(interested.isChecked)
        assertEquals(listOf("u3"), people.adapter.items.map { it._id })
        assertEquals(listOf("Lisbon meetup"), myEvents.adapter.value.events.map { it.title })
    }

    @Test
    fun recycledRowsShowTheirOwnEventsTimeAndPictureAndTheirOwnPersonsBadge() {
        // Seeds rows that differ from their neighbours: e1 has no start time, u1 has an empty
        // images list and u3 has an nsfw picture.
        server.data("events").single { it.str("_id") == "e1" }.remove("startTime")
        server.data("users").single { it.str("_id") == "u1" }.add("images", JsonArray())
        server.data("users").single { it.str("_id") == "u3" }
            .add("nsfwImages", JsonParser.parseString("""[{"name": "users/u3.png", "isNsfw": true}]"""))
        // An 8 by 8 PNG is written to the cache dir so there is a real file to upload.
        val sea = File(RuntimeEnvironment.getApplication().cacheDir, "sea.png").apply { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", this) }
        var uploaded = false
        ImageUploader(RuntimeEnvironment.getApplication()).upload(sea, "balmam/event_images", object : ImageUploader.UploadCallback {
            override fun onUploaded(file: File, url: String) { uploaded = true }
            override fun onUploadFailed(file: File, error: IOException) = throw error
        })
        // Waits until the upload callback reports success; a failed upload rethrows its error.
        server.await { uploaded }
        val page = eventPage("e12")
        val (_, myEvents) = eventsList(favourites = true)
        val people = page.supportFragmentManager.findFragmentById(ViewIds.flInterested) as InterestedPeopleFragment
        fun event(id: Int) = myEvents.row(ViewIds.recyclerView, 0).findViewById<View>(id)
        // getDrawable returns a new instance on each call, so drawables are compared by their
        // shared constantState.
        val placeholder = ContextCompat.getDrawable(page, R.drawable.ic_event_place_holder)!!.constantState
        // Before the tap, row 0 holds the only favourite, whose event has no start time.
        assertEquals(View.GONE, event(ViewIds.tvEndEventTime).visibility)
        assertEquals(View.VISIBLE, people.row(ViewIds.rvInterested, 0).findViewById<View>(ViewIds.nsfw).visibility)
        tap(page.findViewById(ViewIds.cbInterested))
        // After the tap Athens meetup takes row 0, so that holder is rebound and must show its own
        // time views and picture, not the previous event's.
        assertEquals("Athens meetup", (event(ViewIds.tvEventName) as TextView).text)
        assertEquals(View.VISIBLE, event(ViewIds.tvAt).visibility)
        assertEquals(View.VISIBLE, event(ViewIds.tvEndEventTime).visibility)
        // The picture loads asynchronously, so the test polls until the image is no longer the
        // placeholder.
        server.await { (event(ViewIds.sdvEventImage) as ImageView).drawable?.constantState.let { it != null && it != placeholder } }
        // Row 0 of the people list is now u1, who has no picture, so u3's badge must not carry
        // over.
        assertEquals(View.GONE, people.row(ViewIds.rvInterested, 0).findViewById<View>(ViewIds.nsfw).visibility)
        tap(page.findViewById(ViewIds.cbInterested))
        assertEquals("Lisbon meetup", (event(ViewIds.tvEventName) as TextView).text)
        // Tapping again puts the first favourite back in row 0, and its picture must fall back to
        // the placeholder.
        assertEquals(placeholder, (event(ViewIds.sdvEventImage) as ImageView).drawable.constantState)
    }

    @Test
    fun aCreatedEventIsListedFirst() {
        val (home, list) = eventsList()
        tap(list.requireView().findViewById(ViewIds.btnCreateEvent))
        val form = home.form()
        form.requireView().findViewById<EditText>(ViewIds.etYourName).setText("Anna")
        form.requireView().findViewById<EditText>(ViewIds.etEventTitle).setText("Picnic")
        form.requireView().findViewById<EditText>(ViewIds.etEventCity).setText("Lisbon")
        form.requireView().findViewById<EditText>(ViewIds.etStartDate).performClick()
        // DatePickerDialog months are zero-based, so (2027, 1, 3) is 3 February 2027: the form
        // shows 03/02/2027 and the server gets 2027-02-03T00:00:00.
        tap((ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2027, 1, 3) }
            .getButton(DialogInterface.BUTTON_POSITIVE))
        assertEquals("03/02/2027", form.text(ViewIds.etStartDate))
        tap(form.requireView().findViewById(ViewIds.btnSubmit))
        // The new event is appended to the server's rows with the signed-in user as its creator.
        assertEquals("u1", server.data("events").last().str("createdBy"))
        assertEquals("2027-02-03T00:00:00", server.data("events").last().str("startDate"))
        assertEquals("Picnic", list.adapter.value.events[0].title)
    }

    @Test
    fun anIncompleteFormIsNotSent() {
        val (home, list) = eventsList()
        tap(list.requireView().findViewById(ViewIds.btnCreateEvent))
        home.form().requireView().findViewById<EditText>(ViewIds.etEventTitle).setText("Picnic")
        tap(home.form().requireView().findViewById(ViewIds.btnSubmit))
        // Twelve is the seeded count, so a form with only a title sends nothing.
        assertEquals(12, server.data("events").size)
    }

    @Test
    fun editPrefillsTheFormAndSavesTheChange() {
        val page = eventPage("e12")
        tap(page.findViewById(ViewIds.btnEdit))
        val form = page.form()
        assertEquals("Anna", form.text(ViewIds.etYourName))
        assertEquals("4/18", form.text(ViewIds.tvLimitEventTitle))
        assertEquals("12/01/2027", form.text(ViewIds.etStartDate))
        assertEquals("19:30", form.text(ViewIds.etStartTime))
        // A zero delta is enough because the coordinates are copied from the server's data, not
        // computed.
        assertEquals(37.98, form.latitude, 0.0)
        assertEquals(23.72, form.longitude, 0.0)
        form.requireView().findViewById<EditText>(ViewIds.etEventTitle).setText("Sunrise swim")
        tap(form.requireView().findViewById(ViewIds.btnSubmit))
        val saved = server.data("events").single { it.str("_id") == "e12" }
        assertEquals("Sunrise swim", saved.str("title"))
        // sea.png is in the event's images after the save.
        assertEquals("sea.png", saved.getAsJsonArray("images")[0].asString)
        // GeoJSON stores coordinates as longitude then latitude, so element 0 is the 23.72
        // prefilled above.
        assertEquals(23.72, saved.getAsJsonObject("address").getAsJsonObject("loc").getAsJsonArray("coordinates")[0].asDouble, 0.0)
        assertEquals("Sunrise swim", page.findViewById<TextView>(ViewIds.tvEventName).text)
    }

    @Test
    fun editShowsLateDecemberDatesInTheirOwnYear() {
        // Under a week-based year, days at the very end of December can count as the following
        // year; these dates must still show 2026.
        server.data("events").single { it.str("_id") == "e12" }.apply {
            addProperty("startDate", "2026-12-28T00:00:00"); addProperty("endDate", "2026-12-29T00:00:00")
        }
        val page = eventPage("e12")
        tap(page.findViewById(ViewIds.btnEdit))
        assertEquals("28/12/2026", page.form().text(ViewIds.etStartDate))
        assertEquals("29/12/2026", page.form().text(ViewIds.etEndDate))
    }

    @Test
    fun deleteRemovesTheEventAndLeavesItsPage() {
        val page = eventPage("e12")
        tap(page.findViewById(ViewIds.btnDelete))
        val dialog = page.supportFragmentManager.findFragmentByTag("delete") as DialogFragment
        tap(dialog.requireView().findViewById(ViewIds.btnYes))
        // The event is gone from the server, and the page closes.
        assertFalse(server.data("events").any { it.str("_id") == "e12" })
        assertTrue(page.isFinishing)
    }

    @Test
    fun anotherUsersEventIsNotDeleted() {
        val page = eventPage("e1")
        tap(page.findViewById(ViewIds.btnDelete))
        val dialog = page.supportFragmentManager.findFragmentByTag("delete") as DialogFragment
        tap(dialog.requireView().findViewById(ViewIds.btnYes))
        // The same taps on e1 leave it on the server and the page open, so the page closes only
        // after a delete succeeds.
        assertTrue(server.data("events").any { it.str("_id") == "e1" })
        assertFalse(page.isFinishing)
    }

    @Test
    fun shareSendsTheEventsLink() {
        val page = eventPage("e12")
        tap(page.findViewById(ViewIds.btnShare))
        val dialog = page.supportFragmentManager.findFragmentByTag("share") as DialogFragment
        tap(dialog.requireView().findViewById(ViewIds.btnShare))
        // The share intent is started from the application, so it is read from the application's
        // shadow, not the page's.
        val sent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        // The shared text is itself a link whose "link" parameter carries the event's address with
        // eventId=e12.
        val link = Uri.parse(sent.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("https://www.share-link.example/76UW?eventId=e12", link.getQueryParameter("link"))
        assertEquals("YOUR_APP_STORE_ID", link.getQueryParameter("isi"))
        // The share dialog is removed once the intent is sent.
        assertFalse(dialog.isAdded)
    }

    @Test
    fun aPlaceSearchListsPredictionsAndThePickFillsTheCityAndTheHistory() {
        // Places.add seeds two places for the search to find.
        Places.add("Lisbon", "Portugal", 38.72, -9.14)
        Places.add("Lyon", "France", 45.76, 4.83)
        val (home, list) = eventsList()
        tap(list.requireView().findViewById(ViewIds.btnCreateEvent))
        tap(home.form().requireView().findViewById(ViewIds.etEventCity))
        home.search().requireView().findViewById<EditText>(ViewIds.etSearch).setText("lis")
        settle()
        // Only one of the two seeded places matches "lis".
        assertEquals(1, home.search().requireView().findViewById<RecyclerView>(ViewIds.rvResults).adapter!!.itemCount)
        assertEquals("Portugal", home.search().row(ViewIds.rvResults, 0).findViewById<TextView>(ViewIds.tvAddress).text)
        tap(home.search().row(ViewIds.rvResults, 0))
        // Picking a prediction copies its name and coordinates into the form.
        assertEquals("Lisbon", home.form().text(ViewIds.etEventCity))
        assertEquals(38.72, home.form().latitude, 0.0)
        assertEquals(-9.14, home.form().longitude, 0.0)
        // Clearing the city and opening search again shows the earlier pick in the recent list,
        // and picking it refills the city.
        home.form().requireView().findViewById<EditText>(ViewIds.etEventCity).setText("")
        tap(home.form().requireView().findViewById(ViewIds.etEventCity))
        tap(home.search().row(ViewIds.rvRecent, 0))
        assertEquals("Lisbon", home.form().text(ViewIds.etEventCity))
    }
}
