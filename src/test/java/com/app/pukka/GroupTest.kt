/*
 * Robolectric tests that drive the groups list, the group chat screen and the create-group screen
 * through their real views against the server rule's store. Each helper starts an activity, calls
 * server.idle() so pending requests finish, then lays out the RecyclerViews at a fixed size so
 * view holders exist for the rows being checked. Tests click views, idle again whenever a click
 * sends a request, and then assert on both the store and the adapters. Activities started by a
 * click are not run by Robolectric, so tests take them from nextStartedActivity and launch them
 * through open().
 */
package com.app.pukka

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonParser
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.anilokcun.uwmediapicker.UwMediaPicker
import com.app.pukka.repository.models.Chat
import com.app.pukka.repository.models.SenderId
import com.app.pukka.utils.AppUtils
import com.app.pukka.viewmodels.GroupViewModel
import com.app.pukka.views.activities.MessageActivity
import com.app.pukka.views.adapters.SENDER_ID_STRING
import com.app.pukka.views.dialgofragments.ShareGroupDialogFragment
import com.app.pukka.views.dialgofragments.UserSearchDialogFragment
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.fragments.ChatFragment3
import com.app.pukka.views.fragments.CreateGroupFragment
import com.app.pukka.views.fragments.GroupsFragment
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The groups list and the group chat, through their screens and the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class GroupTest {

    /**
     * JUnit creates a new instance of the test class, and so of this rule, for each test method.
     * Tests read and change its data through server.server.store and server.data().
     */
    @get:Rule
    val server = ServerRule()

    /**
     * This is a getter, so each use reads the application again instead of caching it.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * findViewHolderForAdapterPosition returns null until the RecyclerView has been measured and
     * laid out. The exact 1080 by 40000 pixel bounds are tall enough that every row the tests look
     * up gets bound, and the !! in callers fails the test otherwise.
     */
    private fun layOut(list: RecyclerView): RecyclerView = list.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 40000)
    }

    /**
     * Hosts GroupsFragment in a bare FragmentActivity. commitNow makes its view exist at once. The
     * idle, layout, idle, layout sequence first lets the list load, then binds rows, then lets any
     * work those bindings queued finish, and binds again so the rows show the final data.
     */
    private fun groupsList(): GroupsFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = GroupsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        server.idle()
        layOut(fragment.requireView().findViewById(R.id.recyclerView))
        server.idle()
        layOut(fragment.requireView().findViewById(R.id.recyclerView))
        return fragment
    }

    /**
     * Launches MessageActivity with the given intent and idles so the chat and its members load.
     * It then returns the ChatFragment3 in flMessageContainer with its list already laid out.
     */
    private fun open(chat: Intent): ChatFragment3 {
        val activity = Robolectric.buildActivity(MessageActivity::class.java, chat).setup().get()
        server.idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.flMessageContainer) as ChatFragment3
        fragment.list()
        return fragment
    }

    /**
     * The chat is passed as a Chat under "userData". The default admin "u1" is the id the tests
     * treat as the current user, since messages sent here are stored with senderId "u1".
     */
    private fun openGroup(id: String = "g1", admin: String = "u1") = open(
        Intent(app, MessageActivity::class.java).putExtra("from", 0)
            .putExtra("userData", Chat(conversationId = id, groupName = "Climbers", admin = SenderId(_id = admin)))
    )

    /**
     * This lays the list out again on every call, so rows reflect the adapter's current contents
     * after a change.
     */
    private fun ChatFragment3.list() = layOut(requireView().findViewById(R.id.recyclerView))

    /**
     * Adapter positions are one ahead of adapter.messages. For example, gm3 at messages index 2 is
     * row(3), and a fourth message at index 3 is row(4).
     */
    private fun ChatFragment3.row(position: Int) = list().findViewHolderForAdapterPosition(position)!!.itemView

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun aGroupOpensFromTheList() {
        val list = groupsList()
        val rows = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("g1", "g2"), list.adapter.chats.map { it.conversationId })
        // Tapping the first row's front layout only records an activity start. open() below
        // actually launches it, so the chat screen can be checked.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.front_layout).performClick()
        val next = shadowOf(list.requireActivity()).nextStartedActivity
        val chat = open(next)
        assertEquals("Climbers", chat.requireView().text(R.id.tvGroupName))
        assertEquals(listOf("gm1", "gm2", "gm3"), chat.adapter.messages.map { it._id })
        assertEquals(listOf("Anna", "Ben", "Cara"), chat.participantsAdapter.items.map { it.displayName })
    }

    @Test
    fun theLastMessageNamesItsSenderMeAsYou() {
        // Adds an image message from the current user to g1 with no text. The list must describe
        // it by its type and use "You" in place of the sender's name.
        server.server.store.add("groupMessages", JsonParser.parseString(
            """{"groupId": "g1", "senderId": "u1", "messageType": "IMAGE", "imageUrl": "groups/gm5.png", "likedBy": [], "createdAt": "2026-12-15T09:00:00"}"""
        ).asJsonObject)
        val rows = groupsList().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Row 0 is g1 and row 1 is g2, in the same order aGroupOpensFromTheList asserts.
        val last = (0..1).map { rows.findViewHolderForAdapterPosition(it)!!.itemView.text(R.id.tvLastMessage) }
        assertEquals(listOf("You: Sent an image", "Dan: Pasta night"), last)
    }

    @Test
    fun aSwipedGroupIsLeft() {
        val list = groupsList()
        val row = list.requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(1)!!.itemView
        // open(false) reveals the delete layout without animation, so the click below reaches it
        // straight away.
        row.findViewById<SwipeRevealLayout>(R.id.swipeRevealLayout).open(false)
        row.findViewById<View>(R.id.delete_layout).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        server.idle()
        // The current user "u1" has been removed from g2's members on the server, and only u4
        // remains.
        assertEquals(listOf("u4"), server.server.store.find("groups", "g2")!!.getAsJsonArray("members").map { it.asString })
        assertEquals(listOf("g1"), list.adapter.chats.map { it.conversationId })
        // the left group's row has no place in the list any more: taps on it do nothing
        row.findViewById<View>(R.id.front_layout).performClick()
        row.findViewById<View>(R.id.delete_layout).performClick()
        // assertNull confirms that neither tap on the stale row started the chat activity.
        assertNull(shadowOf(list.requireActivity()).nextStartedActivity)
    }

    /** Others' rows show their sender's name; every row with likes shows how many. */
    @Test
    fun messagesBindWithSenderNamesAndLikeCounts() {
        val chat = openGroup()
        // Row 1 is gm1, another member's text message, so it shows the sender's name above the
        // text.
        assertEquals("Ben" to "Saturday at the crag?", chat.row(1).text(R.id.tvUserName) to chat.row(1).text(R.id.tvSendText))
        assertEquals("1", chat.row(1).text(R.id.tvLikeCountSender))
        // Row 2 is the current user's own message. Its like count uses the Receiver view, while
        // others' messages use the Sender views.
        assertEquals("I'm in" to "2", chat.row(2).text(R.id.tvSendText) to chat.row(2).text(R.id.tvLikeCountReceiver))
        assertEquals("Cara", chat.row(3).text(R.id.tvUserName))
        // gm3 has no likes. Its count view is INVISIBLE rather than GONE, so it keeps its space in
        // the row.
        assertEquals(View.INVISIBLE, chat.row(3).findViewById<View>(R.id.tvLikeCountSenderImage).visibility)
    }

    @Test
    fun likedByListsTheLikersAndOpensOne() {
        val chat = openGroup()
        // Tapping the like count on an own message opens the liked-by panel in the same screen
        // instead of starting an activity.
        chat.row(2).findViewById<View>(R.id.tvLikeCountReceiver).performClick()
        assertEquals(View.VISIBLE, chat.requireView().findViewById<View>(R.id.clLikedBy).visibility)
        // rvLikedBy must be laid out before its rows have view holders.
        val likers = layOut(chat.requireView().findViewById(R.id.rvLikedBy))
        assertEquals("Cara", likers.findViewHolderForAdapterPosition(1)!!.itemView.text(R.id.tvUserName))
        likers.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Picking a liker sets the activity result with that user's id under SENDER_ID_STRING
        // rather than starting a new screen.
        assertEquals("u3", shadowOf(chat.requireActivity()).resultIntent.getStringExtra(SENDER_ID_STRING))
    }

    @Test
    fun aLikeOnAnothersMessageGoesToTheServer() {
        val chat = openGroup()
        chat.row(3).findViewById<View>(R.id.ivLikeSenderImg).performClick()
        server.idle()
        // The like is stored on gm3 with the current user "u1" as its first entry in likedBy.
        assertEquals("u1", server.server.store.find("groupMessages", "gm3")!!.getAsJsonArray("likedBy")[0].asString)
        // The count shown on the row updates to "1" after the server call.
        assertEquals("1", chat.row(3).text(R.id.tvLikeCountSenderImage))
    }

    /** A delete redraws the list: a tap on a row before it is laid out again does nothing, and once laid out it likes. */
    @Test
    fun aRowBeingRedrawnTakesNoTapUntilLaidOut() {
        val chat = openGroup()
        // This holds on to row 3's like view from before the delete, so the tap at the next step
        // goes to a view that is no longer in the current layout.
        val like = chat.row(3).findViewById<View>(R.id.ivLikeSenderImg)
        chat.row(2).findViewById<View>(R.id.tvSendText).performLongClick()
        chat.requireView().findViewById<View>(R.id.ivDelete).performClick()
        server.idle()
        // The stale view belongs to a row being redrawn. The zero count checked next shows that
        // its click sent no like.
        like.performClick()
        server.idle()
        assertEquals(0, server.server.store.find("groupMessages", "gm3")!!.getAsJsonArray("likedBy").size())
        // With gm2 deleted, gm3 has moved from position 3 to position 2, and its freshly laid-out
        // row does take the like.
        chat.row(2).findViewById<View>(R.id.ivLikeSenderImg).performClick()
        server.idle()
        assertEquals("u1", server.server.store.find("groupMessages", "gm3")!!.getAsJsonArray("likedBy")[0].asString)
    }

    /** A long press selects; while some are selected a tap flips another; delete removes the selected own message. */
    @Test
    fun aLongPressSelectsAndTheSelectionIsDeleted() {
        val chat = openGroup()
        // A long press starts selection mode with one message selected.
        chat.row(2).findViewById<View>(R.id.tvSendText).performLongClick()
        assertEquals("1", chat.requireView().text(R.id.tvSelectedCount))
        // While a selection exists, a plain tap toggles a row instead of acting on it. The same
        // tap below deselects gm1 again, leaving only gm2 for the delete.
        chat.row(1).findViewById<View>(R.id.tvSendText).performClick()
        assertEquals("2", chat.requireView().text(R.id.tvSelectedCount))
        chat.row(1).findViewById<View>(R.id.tvSendText).performClick()
        chat.requireView().findViewById<View>(R.id.ivDelete).performClick()
        server.idle()
        // server.data holds every group's messages, so the filter keeps only g1's before comparing
        // ids.
        assertEquals(listOf("gm1", "gm3"), server.data("groupMessages").filter { it.get("groupId").asString == "g1" }.map { it.get("_id").asString })
        assertEquals(listOf("gm1", "gm3"), chat.adapter.messages.map { it._id })
        // After the delete, the selection bar is hidden again.
        assertEquals(View.GONE, chat.requireView().findViewById<View>(R.id.clSelectionBar).visibility)
    }

    @Test
    fun aTextIsSentToTheGroup() {
        val chat = openGroup()
        chat.requireView().findViewById<EditText>(R.id.etMessage).setText("Bring ropes")
        chat.requireView().findViewById<View>(R.id.ivSend).performClick()
        server.idle()
        val sent = server.data("groupMessages").last()
        assertEquals("Bring ropes" to "u1", sent.get("message").asString to sent.get("senderId").asString)
        // The local copy of the sent message ends up with the id the server gave it.
        assertEquals(sent.get("_id").asString, chat.adapter.messages.last()._id)
    }

    @Test
    fun aVideoIsSentToTheGroup() {
        // Writes a three-byte file in the cache directory. testPickedPaths is set before the chat
        // opens, so tapping the attach button returns this path without any picker UI.
        val clip = File(app.cacheDir, "clip.mp4").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        UwMediaPicker.testPickedPaths = listOf(clip.path)
        val chat = openGroup()
        chat.requireView().findViewById<View>(R.id.ivAttach).performClick()
        // Upload and send complete over several steps, so await polls for the new fourth message
        // and its server id instead of relying on one idle pass.
        server.await { chat.adapter.messages.size == 4 && chat.adapter.messages[3]._id.isNotEmpty() }
        val sent = server.data("groupMessages").last()
        // The stored videoUrl is AppUtils.getFileUrl of "chat/" followed by the file name.
        assertEquals("VIDEO" to AppUtils.getFileUrl("chat/clip.mp4"), sent.get("messageType").asString to sent.get("videoUrl").asString)
        // The video is messages index 3, shown at adapter position 4 with view type 5.
        assertEquals(5, chat.adapter.getItemViewType(4))
        // The sending progress bar is hidden once the video has been sent.
        assertEquals(View.GONE, chat.row(4).findViewById<View>(R.id.pbSendingVideo).visibility)
    }

    @Test
    fun olderMessagesLoadFromTheTop() {
        // Adds n0 through n14 to g1, all newer than gm1 to gm3.
        repeat(15) { i ->
            server.data("groupMessages").add(com.google.gson.JsonParser.parseString(
                """{"_id":"n$i","groupId":"g1","senderId":"u2","messageType":"TEXT","message":"m$i","createdAt":"2026-12-15T10:${10 + i}:00"}"""
            ).asJsonObject)
        }
        val chat = openGroup()
        // The first load shows n0 first, so the three older messages are not in the opening page.
        assertEquals("n0", chat.adapter.messages.first()._id)
        // Scrolling to the top and laying out again triggers the load of older messages, and idle
        // lets it finish.
        chat.list().scrollToPosition(0); chat.list(); server.idle()
        assertEquals(listOf("gm1", "gm2", "gm3", "n0"), chat.adapter.messages.take(4).map { it._id })
        // 18 is the 3 older messages plus the 15 added ones, with the older ones placed before n0.
        assertEquals(18, chat.adapter.messages.size)
    }

    /** Scrolling along the members at the top: Eve, who has no photo, shows none of the others' photos. */
    @Test
    fun aMemberWithoutAPhotoShowsNoOneElses() {
        // Adds two more members to g1, so the participant strip has five entries and the last one
        // has no photo.
        server.server.store.find("groups", "g1")!!.getAsJsonArray("members").apply { add("u4"); add("u5") }
        val chat = openGroup()
        val participants = layOut(chat.requireView().findViewById(R.id.rvParticipants))
        (1..4).forEach { participants.scrollToPosition(it); layOut(participants) }
        assertEquals("Eve", chat.participantsAdapter.items[4].displayName)
        val eve = participants.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<SimpleDraweeView>(R.id.sdvUserImage)
        // These are controllers for the users/u1.png to users/u4.png images. isSameImageRequest
        // tells whether the member's view still holds one of those requests.
        val photos = (1..4).map { Fresco.newDraweeControllerBuilder().setUri(AppUtils.getImageUri("users/u$it.png")).build() }
        assertTrue(photos.none { eve.controller?.isSameImageRequest(it) == true })
    }

    @Test
    fun theShareLinkCarriesTheGroup() {
        val chat = openGroup()
        chat.requireView().findViewById<View>(R.id.ivShare).performClick()
        server.idle()
        // The share dialog is in the chat fragment's child fragment manager, under its class name
        // as tag.
        val dialog = chat.childFragmentManager.findFragmentByTag("ShareGroupDialogFragment") as ShareGroupDialogFragment
        dialog.requireView().findViewById<View>(R.id.btnShareLink).performClick()
        server.idle()
        val sent = shadowOf(chat.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        val link = Uri.parse(sent.getStringExtra(Intent.EXTRA_TEXT))
        // The shared text is a URL whose "link" query parameter carries the group id and whose
        // "st" parameter carries the group name.
        assertEquals("https://www.share.example/76UW?groupId=g1", link.getQueryParameter("link"))
        assertEquals("Climbers", link.getQueryParameter("st"))
    }

    /** The admin picks a found user; once the server has added them the search closes and the members reload. */
    @Test
    fun anAddedParticipantJoinsTheGroup() {
        val chat = openGroup()
        chat.requireView().findViewById<View>(R.id.ivAddParticipants).performClick()
        server.idle()
        // Unlike the share dialog, the user search dialog is added to the chat's parent fragment
        // manager.
        val search = chat.parentFragmentManager.findFragmentByTag("UserSearchDialogFragment") as UserSearchDialogFragment
        search.requireView().findViewById<EditText>(R.id.etSearch).setText("Dan")
        // Setting the text runs the search, and idle lets its results arrive before the first row
        // is laid out.
        server.idle()
        layOut(search.requireView().findViewById(R.id.rvUsers)).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        search.requireView().findViewById<View>(R.id.btnSubmit).performClick()
        server.idle()
        // The picked user is appended after the existing members in the stored group.
        assertEquals(listOf("u1", "u2", "u3", "u4"), server.server.store.find("groups", "g1")!!.getAsJsonArray("members").map { it.asString })
        // The search dialog is gone from the fragment manager once the server has added the
        // member.
        assertEquals(null, chat.parentFragmentManager.findFragmentByTag("UserSearchDialogFragment"))
        assertEquals(listOf("Anna", "Ben", "Cara", "Dan"), chat.participantsAdapter.items.map { it.displayName })
    }

    /** The groups list's create button, reached from the home shell, opens the create-group screen. */
    private fun createGroupScreen(): CreateGroupFragment {
        // Both taps look up the fragment currently in flMainContainerMain.
        // executePendingTransactions puts the groups list in place after the first tap, so the
        // second tap finds btnCreateGroup.
        val screens = Robolectric.buildActivity(HomeActivity::class.java).setup().get().supportFragmentManager
        listOf(R.id.tvGroups, R.id.btnCreateGroup).forEach {
            screens.findFragmentById(R.id.flMainContainerMain)!!.requireView().findViewById<View>(it).performClick()
            screens.executePendingTransactions()
            server.idle()
        }
        return screens.findFragmentById(R.id.flMainContainerMain) as CreateGroupFragment
    }

    /** Two users found by name are ticked; the group is made with me as admin, listed, and its chat opens. */
    @Test
    fun aGroupIsCreatedAndItsChatOpens() {
        val create = createGroupScreen()
        val view = create.requireView()
        val home = create.requireActivity()
        view.findViewById<EditText>(R.id.etGroupName).setText("Runners")
        listOf("Ben", "Cara").forEach { name ->
            view.findViewById<EditText>(R.id.etSearch).setText(name)
            server.idle()
            // The row is found by the user's index in adapter.users, so the tick does not depend
            // on where the search places that user.
            val row = layOut(view.findViewById(R.id.rvUsers)).findViewHolderForAdapterPosition(create.adapter.users.indexOfFirst { it.displayName == name })
            row!!.itemView.findViewById<View>(R.id.cbCheck).performClick()
        }
        view.findViewById<View>(R.id.btnSubmit).performClick()
        server.idle()
        val group = server.data("groups").single { it.get("groupName").asString == "Runners" }
        // The creator becomes admin and the first member, followed by the ticked users in the
        // order they were picked.
        assertEquals("u1" to listOf("u1", "u2", "u3"), group.get("admin").asString to group.getAsJsonArray("members").map { it.asString })
        // After creation the create screen is replaced by the groups list, and the new group's
        // chat is started as a separate activity.
        home.supportFragmentManager.executePendingTransactions()
        server.idle()
        val list = home.supportFragmentManager.findFragmentById(R.id.flMainContainerMain) as GroupsFragment
        assertTrue(list.adapter.chats.any { it.groupName == "Runners" })
        val chat = open(shadowOf(home).nextStartedActivity)
        assertEquals("Runners", chat.requireView().text(R.id.tvGroupName))
        assertEquals(listOf("Anna", "Ben", "Cara"), chat.participantsAdapter.items.map { it.displayName })
    }

    @Test
    fun aGroupNeedsANameAndAMember() {
        val create = createGroupScreen()
        create.requireView().findViewById<View>(R.id.btnSubmit).performClick()
        // With no name, the first check shows its toast and nothing is sent.
        assertEquals(app.getString(R.string.st_enter_group_name), ShadowToast.getTextOfLatestToast())
        create.requireView().findViewById<EditText>(R.id.etGroupName).setText("Runners")
        create.requireView().findViewById<View>(R.id.btnSubmit).performClick()
        // Once a name is given, the missing-member check shows its own toast.
        assertEquals(app.getString(R.string.st_select_group_members), ShadowToast.getTextOfLatestToast())
        // Neither submit created a group, so the store keeps the two groups it started with.
        assertEquals(2, server.data("groups").size)
    }

    /** Only the admin sees the add button, and the server refuses anyone else. */
    @Test
    fun onlyTheAdminAddsParticipants() {
        // g2 is opened with u4 as admin, so the current user "u1" is not the admin.
        val chat = openGroup("g2", admin = "u4")
        assertEquals(View.GONE, chat.requireView().findViewById<View>(R.id.ivAddParticipants).visibility)
        // The view model is called directly, to check the server's refusal apart from the hidden
        // button.
        val model = GroupViewModel(app)
        model.addParticipants("g2", listOf("u3"))
        server.idle()
        assertEquals("Only the group's admin can add participants", model.errorMessage.value!!.message)
        // On refusal only errorMessage is set, and participantsAdded stays unset.
        assertEquals(null, model.participantsAdded.value)
    }
}
