// Stand-in for the app's REST server (see AppServer): chat list and one-to-one messages.
// A conversation holds its two "users" and who is "typing"; a message its "conversationId",
// "senderId" and whether the other side has "read" it.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/** Messages in a page of a chat, newest last. */
const val MESSAGES_PAGE = 15

/** Chats in a page of the chat list. */
const val CHATS_PAGE = 10

fun AppServer.chatRoutes() {
    route("GET", "chat/list") {
        val chats = store.list("conversations").filter { userId in it.ids("users") }
            .mapNotNull { c -> messagesOf(c).lastOrNull()?.let { c to it } }
            .sortedByDescending { it.second.str("createdAt") }
        ok(mapOf("chats" to page(chats, queryInt("offset"), CHATS_PAGE).map { (c, last) -> chatRow(c, last) }))
    }
    route("DELETE", "chat/{conversationId}") {
        val conversation = conversation(path("conversationId")) ?: return@route fail(404, "Conversation not found")
        store.list("messages").removeIf { it.str("conversationId") == conversation.str("_id") }
        store.remove("conversations", conversation.str("_id")!!)
        ok()
    }
    route("GET", "chat/{conversationId}/messages") {
        val conversation = conversation(path("conversationId"), orWithUser = true) ?: return@route fail(404, "Conversation not found")
        val all = messagesOf(conversation)
        val from = queryInt("offset")
        val rows = all.reversed().let { page(it, from, MESSAGES_PAGE) }.reversed()
        all.filter { it.str("senderId") != userId }.forEach { it.addProperty("read", true) }
        ok(mapOf(
            "messages" to rows.map { view(it) }, "isLiked" to (all.size > from + MESSAGES_PAGE),
            "conversationId" to conversation.str("_id"), "isTyping" to conversation.ids("typing").any { it != userId }
        ))
    }
    route("POST", "chat/{conversationId}/messages") {
        val conversation = conversation(path("conversationId"), orWithUser = true) ?: return@route fail(404, "Conversation not found")
        val sent = json().asJsonObject
        if (sent.str("messageType") == "TEXT" && sent.str("message").isNullOrBlank()) return@route fail(400, "Message is empty")
        val message = JsonObject().apply {
            listOf("uuid", "messageType", "message", "imageUrl", "videoUrl", "coordinates", "callType", "customCoins", "giftId", "giphyId", "story")
                .forEach { key -> sent.get(key)?.let { add(key, it) } }
            addProperty("conversationId", conversation.str("_id")); addProperty("senderId", userId)
            addProperty("read", false); addProperty("createdAt", store.now())
        }
        ok(view(store.add("messages", message)))
    }
    route("DELETE", "chat/{conversationId}/messages") {
        val conversation = conversation(path("conversationId")) ?: return@route fail(404, "Conversation not found")
        val ids = json().asJsonArray.map { it.asString }
        val messages = messagesOf(conversation)
        if (ids.isEmpty() || ids.any { id -> messages.none { it.str("_id") == id } }) return@route fail(404, "Message not found")
        store.list("messages").removeIf { it.str("_id") in ids }
        ok()
    }
    route("PUT", "chat/message/{messageId}/like") {
        val message = store.find("messages", path("messageId"))
            ?.takeIf { conversation(it.str("conversationId").orEmpty()) != null } ?: return@route fail(404, "Message not found")
        if (message.str("senderId") == userId) return@route fail(400, "You can't like your own message")
        message.addProperty("isLiked", true)
        ok(view(message))
    }
    route("PUT", "chat/{conversationId}/typing") {
        val conversation = conversation(path("conversationId")) ?: return@route fail(404, "Conversation not found")
        val typing = conversation.getAsJsonArray("typing") ?: JsonArray().also { conversation.add("typing", it) }
        typing.remove(JsonPrimitive(userId))
        if (query("typing") == "true") typing.add(userId)
        ok()
    }
}

/**
 * The user's conversation [id]; with [orWithUser], an id that names another user stands for the
 * conversation with them (begun if there is none), as a chat opened from a profile asks.
 */
private fun Call.conversation(id: String, orWithUser: Boolean = false): JsonObject? {
    store.find("conversations", id)?.let { return it.takeIf { userId in it.ids("users") } }
    if (!orWithUser || id == userId || store.find("users", id) == null) return null
    return store.list("conversations").firstOrNull { it.ids("users").toSet() == setOf(userId, id) }
        ?: store.add("conversations", JsonObject().apply {
            add("users", JsonArray().apply { add(userId); add(id) }); add("typing", JsonArray())
        })
}

private fun Call.messagesOf(conversation: JsonObject) =
    store.list("messages").filter { it.str("conversationId") == conversation.str("_id") }.sortedBy { it.str("createdAt") }

/** A message as the user sees it: the sender's public profile, and whether the user sent it. */
private fun Call.view(message: JsonObject) = message.deepCopy().apply {
    remove("conversationId"); remove("read")
    add("senderId", store.publicUser(message.str("senderId")))
    addProperty("sentByMe", message.str("senderId") == userId)
}

/** Miles between two users' positions ("loc", a GeoJSON point [longitude, latitude]); null if either has none. */
private fun milesBetween(a: JsonObject, b: JsonObject): Double? {
    fun radians(user: JsonObject) = user.getAsJsonObject("loc")?.getAsJsonArray("coordinates")?.map { Math.toRadians(it.asDouble) }
    val (lon1, lat1) = radians(a) ?: return null
    val (lon2, lat2) = radians(b) ?: return null
    val h = Math.pow(Math.sin((lat2 - lat1) / 2), 2.0) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon2 - lon1) / 2), 2.0)
    return 2 * 3958.8 * Math.asin(Math.sqrt(h))
}

/** A chat list row: the other user, the miles to them and the last message. */
private fun Call.chatRow(conversation: JsonObject, last: JsonObject): JsonObject {
    val other = store.find("users", conversation.ids("users").first { it != userId }) ?: JsonObject()
    return JsonObject().apply {
        addProperty("conversationId", conversation.str("_id"))
        addProperty("senderId", other.str("_id"))
        addProperty("receiverName", other.str("displayName")); addProperty("displayName", other.str("displayName"))
        addProperty("image", other.getAsJsonArray("images")?.firstOrNull()?.asString.orEmpty())
        other.get("nsfwImages")?.let { add("nsfwImages", it.deepCopy()) }
        addProperty("online", other.flag("online"))
        addProperty("isFavourite", other.str("_id") in me.ids("favourites"))
        addProperty("isConversationStarted", true)
        milesBetween(me, other)?.let { addProperty("distance", it) }
        listOf("messageType", "message", "createdAt", "callType", "giftId").forEach { key -> last.get(key)?.let { add(key, it.deepCopy()) } }
        addProperty("unreadMsgsCount", messagesOf(conversation).count { it.str("senderId") != userId && !it.flag("read") })
    }
}
