/*
 * Exercises the chat list and the chat screen under Robolectric against the server rule's stored
 * JSON. Tests seed messages with addMessage, open a screen with chatList, openChat or
 * chatsFromHome, drive it with clicks, and then read both the adapter and the server's data. Lists
 * are measured and laid out by hand so that view holders exist. server.idle runs after each action
 * that reaches the server, so its reply lands before the asserts. Message rows sit one adapter
 * position after their index in adapter.messages, so message 3 is at position 4.
 */
package com.app.pukka

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.anilokcun.uwmediapicker.UwMediaPicker
import com.app.pukka.repository.models.Chat
import com.app.pukka.utils.AppUtils
import com.app.pukka.views.activities.HomeActivity
import com.app.pukka.views.activities.MessageActivity
import com.app.pukka.views.activities.OpenTalkActivity
import com.app.pukka.views.activities.VideoPlayerActivity
import com.app.pukka.views.adapters.ChatsAdapter
import com.app.pukka.views.fragments.ChatFragment
import com.app.pukka.views.fragments.ChatFragment2
import com.app.pukka.views.fragments.TabsFragment
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** The chat list and the one-to-one chat, through their screens and the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {

    @get:Rule
    val server = ServerRule()

    /**
     * This is a getter, so the application is looked up again on each use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun pastTheClickDebounce() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    private fun chatList(): ChatFragment2 {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ChatFragment2()
        // commitNow attaches the fragment and its view at once, so the list can be found on the
        // next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The list is laid out before the load and again after it. The second pass binds the rows
        // that the server's reply added, which the tests then fetch by position.
        layOut(fragment.requireView().findViewById(R.id.recyclerView))
        server.idle()
        layOut(fragment.requireView().findViewById(R.id.recyclerView))
        return fragment
    }

    private fun openChat(chat: Chat): ChatFragment {
        // The chat goes in as the "userData" extra with "from" set to 1. aChatOpensFromTheList
        // reads back the same "userData" extra from the list's click.
        val intent = Intent(app, MessageActivity::class.java).putExtra("userData", chat).putExtra("from", 1)
        val activity = Robolectric.buildActivity(MessageActivity::class.java, intent).setup().get()
        server.idle()
        return activity.supportFragmentManager.findFragmentById(R.id.flMessageContainer) as ChatFragment
    }

    /** Lays the list out tall enough for every row to bind; returns it. */
    private fun layOut(list: RecyclerView): RecyclerView = list.apply {
        // A height of 40000 pixels reaches far past one screen, so rows beyond the first screenful
        // get view holders too. Each call lays the list out again, so changes made since the last
        // pass show up.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 40000)
    }

    private fun ChatFragment.list() = layOut(requireView().findViewById(R.id.recyclerView))

    /** The row of message [index]. */
    private fun ChatFragment.row(index: Int): View = list().findViewHolderForAdapterPosition(index + 1)!!.itemView

    /**
     * Gives the text of each loaded message, in adapter order.
     */
    private fun ChatFragment.texts() = adapter.messages.map { it.message }

    private fun addMessage(conversation: String, sender: String, fields: String, day: String = "2026-12-10") {
        // n is the store's message count before the add. It gives the message the _id "t" plus n
        // and puts n in the minute of its time, so later additions carry later times. With four
        // messages stored, the next one is t4 at 10:04. fields must be JSON members without
        // braces, spliced in after the fixed ones.
        val n = server.data("messages").size
        server.data("messages").add(JsonParser.parseString(
            """{"_id":"t$n","conversationId":"$conversation","senderId":"$sender","createdAt":"${day}T10:${"%02d".format(n)}:00",$fields}"""
        ).asJsonObject)
    }

    @Test
    fun aChatOpensFromTheList() {
        val list = chatList()
        val rows = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Row 0 is conversation c1 with Ben, showing its last message, unread count and distance
        // as the seeded data gives them.
        val ben = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Ben", ben.findViewById<TextView>(R.id.tvUserName).text)
        assertEquals("Coffee later?", ben.findViewById<TextView>(R.id.tvMsg).text)
        assertEquals("1", ben.findViewById<TextView>(R.id.ivCount).text)
        assertEquals("51 miles", ben.findViewById<TextView>(R.id.tvDistance).text)
        // The click only starts MessageActivity, which Robolectric does not launch, so the test
        // builds it from the captured intent.
        ben.findViewById<View>(R.id.front_layout).performClick()
        val next = shadowOf(list.requireActivity()).nextStartedActivity
        assertEquals("c1", next.getParcelableExtra<Chat>("userData")!!.conversationId)
        val chat = Robolectric.buildActivity(MessageActivity::class.java, next).setup().get()
        server.idle()
        val fragment = chat.supportFragmentManager.findFragmentById(R.id.flMessageContainer) as ChatFragment
        // All three of c1's messages load, oldest first.
        assertEquals(listOf("Hi Anna", "Hi Ben", "Coffee later?"), fragment.texts())
    }

    @Test
    fun aSwipedChatIsDeleted() {
        val list = chatList()
        val row = list.requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        // open(false) reveals the delete layout without animation, so the click lands on it at
        // once.
        row.findViewById<SwipeRevealLayout>(R.id.swipeRevealLayout).open(false)
        row.findViewById<View>(R.id.delete_layout).performClick()
        server.idle()
        // Deleting the chat removes the conversation, and every message in it, from the store.
        assertEquals(listOf("c2"), server.data("conversations").map { it.get("_id").asString })
        assertTrue(server.data("messages").none { it.get("conversationId").asString == "c1" })
    }

    /** Every kind of message binds on both sides, and a long press on any part of a row selects it. */
    @Test
    fun messagesOfEachKindBindAndSelect() {
        // Ten kinds, each added once from u3 and once from u1, so every kind is seen from both
        // sides.
        val kinds = listOf(
            """"messageType":"TEXT","message":"hello"""", """"messageType":"IMAGE","imageUrl":"chat/a.png"""",
            """"messageType":"VIDEO","videoUrl":"chat/a.mp4"""", """"messageType":"LOCATION","coordinates":[51.5,-0.1]""",
            """"messageType":"IMAGE_EXPIRY","imageUrl":"chat/b.png"""", """"messageType":"CALL","callType":0,"callStatus":"missed"""",
            """"messageType":"GIFT","giftId":{"imageName":"ic_rose.png"}""", """"messageType":"GIPHY","giphyId":"g1"""",
            """"messageType":"STORY_TEXT","message":"nice","story":{"image":"s.png"}""", """"messageType":"STORY_GIF","giphyId":"g2","story":{"image":"s.png"}"""
        )
        kinds.forEach { addMessage("c2", "u3", it); addMessage("c2", "u1", it) }
        val chat = openChat(Chat(conversationId = "c2", receiverName = "Cara"))
        // c2 now holds more than the first page of 15. Laying out the list at its top loads the
        // older ones, idle delivers them, and the next list call binds the rest.
        chat.list(); server.idle()
        val list = chat.list()
        // The 20 messages added here plus the one message c2 held before make 21.
        assertEquals(21, chat.adapter.messages.size)
        // Positions 1 to 21 are expected to yield every view type from 1 to 21 except 7.
        assertEquals((1..21).toSet() - 7, (1..21).map { chat.adapter.getItemViewType(it) }.toSet())
        fun longPress(view: View) {
            // Walks the whole row depth first and long-presses every long-clickable view, so
            // selection must work from whichever part is pressed.
            if (view.isLongClickable) view.performLongClick()
            if (view is ViewGroup) (0 until view.childCount).forEach { longPress(view.getChildAt(it)) }
        }
        (1..21).forEach { longPress(list.findViewHolderForAdapterPosition(it)!!.itemView) }
        assertTrue(chat.adapter.messages.all { it.isSelected })
    }

    @Test
    fun aTappedVideoPlaysInTheAppsPlayer() {
        addMessage("c2", "u3", """"messageType":"VIDEO","videoUrl":"chat/a.mp4"""")
        val chat = openChat(Chat(conversationId = "c2", receiverName = "Cara"))
        chat.list(); server.idle()
        val row = chat.row(chat.adapter.messages.indexOfFirst { it.messageType == "VIDEO" })
        row.findViewById<View>(R.id.clVideoView).performClick()
        // One second of simulated time passes before the started activity is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val player = shadowOf(chat.requireActivity()).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, player.component!!.className)
        // The extra holds a full address, so only its ending path is checked.
        assertTrue(player.getStringExtra("videoUrl")!!.endsWith("chat/a.mp4"))
    }

    @Test
    fun aTextIsSent() {
        val chat = openChat(Chat(conversationId = "c1", receiverName = "Ben"))
        chat.requireView().findViewById<EditText>(R.id.etMessage).setText("See you at 5")
        chat.requireView().findViewById<View>(R.id.ivSend).performClick()
        // Index 3 is the new message after c1's three. Its progress bar shows before the server
        // has answered.
        assertEquals(View.VISIBLE, chat.row(3).findViewById<View>(R.id.pbSendingMessage).visibility)
        server.idle()
        val sent = server.data("messages").last()
        assertEquals("See you at 5" to "u1", sent.get("message").asString to sent.get("senderId").asString)
        // After the reply, the local message carries the _id the server gave it.
        assertEquals(sent.get("_id").asString, chat.adapter.messages[3]._id)
        assertEquals(View.GONE, chat.row(3).findViewById<View>(R.id.pbSendingMessage).visibility)
        assertEquals(View.VISIBLE, chat.row(3).findViewById<View>(R.id.ivSendMessage).visibility)
    }

    @Test
    fun aPhotoIsSent() {
        val photo = File(app.cacheDir, "beach.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The picker hands back this path with no UI, so the attach click sends the file directly.
        UwMediaPicker.testPickedPaths = listOf(photo.path)
        val chat = openChat(Chat(conversationId = "c1", receiverName = "Ben"))
        chat.requireView().findViewById<View>(R.id.ivAttach).performClick()
        // The upload is waited for with server.await rather than a single idle. The wait ends once
        // a fourth message exists and has an _id from the server.
        server.await { chat.adapter.messages.size == 4 && chat.adapter.messages[3]._id.isNotEmpty() }
        val sent = server.data("messages").last()
        assertEquals("IMAGE" to AppUtils.getFileUrl("chat/beach.png"), sent.get("messageType").asString to sent.get("imageUrl").asString)
        // Adapter position 4 holds message 3, the photo, and its view type is 3.
        assertEquals(3, chat.adapter.getItemViewType(4))
        assertEquals(View.GONE, chat.row(3).findViewById<View>(R.id.pbSendingImage).visibility)
    }

    /** A view-once photo opens in the viewer; back in the chat it shows as viewed and opens no more. */
    @Test
    fun aViewOncePhotoOpensOnce() = viewOncePhotoOpensOnce(older = 0)

    /** The same once older messages have loaded above it; only the photo is marked viewed. */
    @Test
    fun aViewOncePhotoOpensOnceAfterOlderMessagesLoad() = viewOncePhotoOpensOnce(older = 20)

    private fun viewOncePhotoOpensOnce(older: Int) {
        // The older messages use an earlier day, so they come before the photo. Twenty of them
        // push c2 past the first page of 15, so the photo's index is read only after the list has
        // loaded the rest.
        repeat(older) { addMessage("c2", "u3", """"messageType":"TEXT","message":"old $it"""", "2026-12-01") }
        addMessage("c2", "u3", """"messageType":"IMAGE_EXPIRY","imageUrl":"chat/b.png"""")
        val chat = openChat(Chat(conversationId = "c2", receiverName = "Cara"))
        chat.list(); server.idle()
        val index = chat.adapter.messages.indexOfFirst { it.messageType == "IMAGE_EXPIRY" }
        // The preview is looked up in the fragment manager that holds the chat fragment.
        val screens = chat.parentFragmentManager
        fun open(): Boolean {
            // Each row(index) call lays the list out again and fetches the row afresh, so the
            // second try sees the rebound view.
            chat.row(index).findViewById<View>(R.id.clSelectedView).performClick()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            return screens.findFragmentByTag("ImagePreviewFragment") != null
        }
        assertTrue(open())
        // Back pops the preview, and running pending transactions finishes the pop before the
        // second try.
        chat.requireActivity().onBackPressed()
        screens.executePendingTransactions()
        assertFalse(open())
        assertEquals(app.getString(R.string.st_viewed), chat.row(index).findViewById<TextView>(R.id.tvSendText).text)
        // Only the photo's index may be marked as media-deleted, none of the older texts.
        assertEquals(listOf(index), chat.adapter.messages.indices.filter { chat.adapter.messages[it].isMediaDeleted })
    }

    @Test
    fun olderMessagesLoadFromTheTop() {
        repeat(20) { addMessage("c1", "u2", """"messageType":"TEXT","message":"old $it"""", "2026-12-01") }
        val chat = openChat(Chat(conversationId = "c1", receiverName = "Ben"))
        // The 20 old messages plus c1's three make 23, but only 15 load at first.
        assertEquals(15, chat.adapter.messages.size)
        assertTrue(ChatFragment.paginationIsEnabled)
        // Laying the list out shows its top, and that loads the older messages. After idle, all 23
        // are in and pagination is switched off.
        chat.list()
        server.idle()
        assertEquals(listOf("old 0", "old 1"), chat.texts().take(2))
        assertEquals(23, chat.adapter.messages.size)
        assertFalse(ChatFragment.paginationIsEnabled)
    }

    /** A delete redraws the list: a double tap on a row before it is laid out again does nothing, and once laid out it likes. */
    @Test
    fun aRowBeingRedrawnTakesNoTapUntilLaidOut() {
        addMessage("c1", "u2", """"messageType":"LOCATION","coordinates":[51.5,-0.1]""")
        val chat = openChat(Chat(conversationId = "c1", receiverName = "Ben"))
        // This view is taken before the delete, while the location is still message 3.
        val location = chat.row(3).findViewById<View>(R.id.clLocation)
        chat.row(2).findViewById<View>(R.id.tvSendText).performLongClick()
        chat.requireView().findViewById<View>(R.id.ivDelete).performClick()
        server.idle()
        // Two clicks in a row make a double tap. This one goes to the row view captured before the
        // list was redrawn.
        location.performClick(); location.performClick()
        server.idle()
        // t4 is the id addMessage gave the location, since the store held four messages before it.
        assertFalse(server.server.store.find("messages", "t4")!!.has("isLiked"))
        // After the delete the location is message 2. row() lays the list out again before
        // returning the fresh view.
        chat.row(2).findViewById<View>(R.id.clLocation).apply { performClick(); performClick() }
        server.idle()
        assertTrue(server.server.store.find("messages", "t4")!!.get("isLiked").asBoolean)
    }

    @Test
    fun aLongPressSelectsAndDeleteRemoves() {
        val chat = openChat(Chat(conversationId = "c1", receiverName = "Ben"))
        val delete = chat.requireView().findViewById<View>(R.id.ivDelete)
        // Long-pressing the text of message 2, Coffee later?, selects it and shows the delete
        // button.
        chat.row(2).findViewById<View>(R.id.tvSendText).performLongClick()
        assertEquals(View.VISIBLE, delete.visibility)
        delete.performClick()
        server.idle()
        // m3 is that message's id in the seeded store.
        assertTrue(server.data("messages").none { it.get("_id").asString == "m3" })
        assertEquals(listOf("Hi Anna", "Hi Ben"), chat.texts())
        assertEquals(View.GONE, delete.visibility)
    }

    @Test
    fun aDoubleTapLikesAnothersMessage() {
        val chat = openChat(Chat(conversationId = "c1", receiverName = "Ben"))
        val text = chat.row(2).findViewById<View>(R.id.tvSendText)
        text.performClick(); text.performClick()
        server.idle()
        // m3 is Ben's Coffee later?, a message sent by the other user.
        assertTrue(server.server.store.find("messages", "m3")!!.get("isLiked").asBoolean)
        // hideTapToLike is read through the class rather than the fragment, so its value holds
        // beyond this chat.
        assertTrue(ChatFragment.hideTapToLike)
    }

    /** An open chat polls: the other user's new messages come in, and their typing shows to premium users only. */
    @Test
    fun anOpenChatReceivesMessagesAndTyping() {
        val chat = openChat(Chat(conversationId = "c1", receiverName = "Ben"))
        val typing = chat.requireView().findViewById<View>(R.id.tvTyping)
        addMessage("c1", "u2", """"messageType":"TEXT","message":"Are you there?"""")
        // Adding u2 to the conversation's typing array marks them as typing on the server.
        server.server.store.find("conversations", "c1")!!.getAsJsonArray("typing").add("u2")
        // Three simulated seconds let the chat's polling pick up both the new message and the
        // typing mark.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(listOf("Hi Anna", "Hi Ben", "Coffee later?", "Are you there?"), chat.texts())
        assertEquals(View.GONE, typing.visibility)
        // The stored user is switched to premium through the "Kaimzz" preferences. commit writes
        // it before the next poll.
        app.getSharedPreferences("Kaimzz", Context.MODE_PRIVATE).edit()
            .putString("userData", """{"user":{"_id":"u1","isPremium":true}}""").commit()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // The next poll adds no copy of the message already shown.
        assertEquals(4, chat.adapter.messages.size)
        assertEquals(View.VISIBLE, typing.visibility)
    }

    /** A chat opened by the other user's id (from a profile) begins a conversation with them. */
    @Test
    fun aChatByUserIdBeginsAConversation() {
        // There is no conversationId, only the other user's id, u4.
        val chat = openChat(Chat(senderId = "u4", receiverName = "Dan"))
        assertTrue(chat.adapter.messages.isEmpty())
        chat.requireView().findViewById<EditText>(R.id.etMessage).setText("Hello Dan")
        chat.requireView().findViewById<View>(R.id.ivSend).performClick()
        server.idle()
        // Exactly one conversation with users u1 and u4 must exist, created by the first send.
        val conversation = server.data("conversations").single { it.get("users").toString() == """["u1","u4"]""" }
        assertEquals(conversation.get("_id").asString, server.data("messages").last().get("conversationId").asString)
        // The chat's own record takes the new conversation's id.
        assertEquals(conversation.get("_id").asString, chat.getChat().conversationId)
    }

    @Test
    fun anUnknownChatShowsTheServersMessage() {
        val chat = openChat(Chat(conversationId = "c9", receiverName = "Nobody"))
        // c9 is not in the store, so the server's error text shows as a toast.
        assertEquals("Conversation not found", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertTrue(chat.adapter.messages.isEmpty())
    }

    /** The chat list as the home screen's bar opens it. */
    private fun chatsFromHome(): ChatFragment2 {
        // TabsFragment.selectedTab is set before the home activity is built, so the value is in
        // place when the screen sets up.
        TabsFragment.selectedTab = TabsFragment.TAB_DASHBOARD
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        server.idle()
        home.findViewById<View>(R.id.tvChats).performClick()
        home.supportFragmentManager.executePendingTransactions()
        server.idle()
        return home.supportFragmentManager.findFragmentById(R.id.flMainContainerMain) as ChatFragment2
    }

    /**
     * Reads the chats list held by the adapter, which is the data behind the rows.
     */
    private fun ChatFragment2.rows() = (requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as ChatsAdapter).chats

    @Test
    fun aMessagePushReloadsTheOpenChatList() {
        val list = chatsFromHome()
        addMessage("c2", "u3", """"messageType":"TEXT","message":"Still up?"""", day = "2026-12-11")
        // A push of type 6 names a conversation and is expected to reload the shown list. The
        // reloaded list now puts c2's newer message first.
        server.push("6", """{"conversationId":"c2","displayName":"Cara"}""")
        assertEquals(listOf("Still up?", "Coffee later?"), list.rows().map { it.message })
    }

    @Test
    fun aBlockPushClosesTheChatWithTheBlockerAndReloadsTheList() {
        val list = chatsFromHome()
        // Opens the first row, c1, so that a chat with Ben (u2) is running.
        layOut(list.requireView().findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.front_layout).performClick()
        val chat = Robolectric.buildActivity(MessageActivity::class.java, shadowOf(list.requireActivity()).nextStartedActivity).setup().get()
        server.idle()
        // A push of type 14 names a user by _id. u3 is not this chat's partner, so the chat stays
        // open.
        server.push("14", """{"_id":"u3"}""")
        assertFalse(chat.isFinishing)
        server.data("conversations").removeIf { it.get("_id").asString == "c1" } // the server drops the blocker's chat
        // Naming u2 now closes Ben's chat and reloads the list, which has only Cara left.
        server.push("14", """{"_id":"u2"}""")
        assertTrue(chat.isFinishing)
        assertEquals(listOf("Cara"), list.rows().map { it.receiverName })
    }

    @Test
    fun theHeadersVideoButtonCallsTheOtherUser() {
        val chat = openChat(Chat(conversationId = "c1", receiverName = "Ben", senderId = "u2"))
        // The header's video button starts OpenTalkActivity, which is then built from the captured
        // intent.
        chat.requireView().findViewById<View>(R.id.ivVideoCall).performClick()
        val screen = Robolectric.buildActivity(OpenTalkActivity::class.java, shadowOf(chat.requireActivity()).nextStartedActivity).setup().get()
        server.idle()
        assertEquals(app.getString(R.string.st_connected), screen.findViewById<TextView>(R.id.tvCallStatus).text)
        // The local video frame holds exactly one child view.
        assertEquals(1, screen.findViewById<FrameLayout>(R.id.flLocalVideo).childCount)
        // Exactly one call is stored, from u1 to u2 with callType "1".
        assertEquals(listOf("u1", "u2", "1"), server.data("calls").single().let { c -> listOf("from", "to", "callType").map { c.get(it).asString } })
    }
}
