// Stand-in for the app's REST server (see AppServer): group chats.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/** Groups in one page; the offset the app sends is the page's number. */
const val GROUP_PAGE_SIZE = 20

/** Group messages in one page, the group chat adapter's page (a shorter page ends the paging). */
const val GROUP_MESSAGES_PAGE = 15

fun AppServer.groupRoutes() {
    route("GET", "groups") {
        val groups = store.list("groups").filter { userId in it.ids("members") }
            .sortedByDescending { lastMessage(it)?.str("createdAt") ?: it.str("createdAt").orEmpty() }
        ok(page(groups, queryInt("offset") * GROUP_PAGE_SIZE, GROUP_PAGE_SIZE).map { group ->
            val last = lastMessage(group)
            mapOf(
                "conversationId" to group.str("_id"), "groupName" to group.str("groupName"), "groupImage" to group.str("groupImage"),
                "admin" to store.publicUser(group.str("admin")), "isConversationStarted" to (last != null),
                "senderId" to last?.str("senderId"), "displayName" to store.find("users", last?.str("senderId"))?.str("displayName"),
                "message" to last?.str("message"), "messageType" to last?.str("messageType"),
                "createdAt" to (last?.str("createdAt") ?: group.str("createdAt"))
            )
        })
    }
    route("GET", "groups/{groupId}") {
        val group = myGroup() ?: return@route fail(404, "Group not found")
        ok(mapOf("members" to group.ids("members").map { store.publicUser(it) }))
    }
    route("GET", "groups/{groupId}/messages") {
        val group = myGroup() ?: return@route fail(404, "Group not found")
        val all = store.list("groupMessages").filter { it.str("groupId") == group.str("_id") }
        val end = all.size - queryInt("offset") * GROUP_MESSAGES_PAGE
        val messages = all.subList((end - GROUP_MESSAGES_PAGE).coerceAtLeast(0), end.coerceAtLeast(0))
        ok(mapOf("messages" to messages.map { shown(it) }, "isLiked" to (end - GROUP_MESSAGES_PAGE > 0)))
    }
    route("POST", "groups/{groupId}/messages") {
        val group = myGroup() ?: return@route fail(404, "Group not found")
        val message = json().asJsonObject.deepCopy()
        if (message.str("message").isNullOrBlank() && message.str("imageUrl").isNullOrBlank() && message.str("videoUrl").isNullOrBlank() &&
            message.str("giphyId").isNullOrBlank() && message.get("coordinates")?.isJsonArray != true
        ) return@route fail(400, "Empty message")
        listOf("_id", "sentByMe", "isSending", "isSelected", "isLiked", "likedBy", "senderId").forEach { message.remove(it) }
        message.addProperty("groupId", group.str("_id"))
        message.addProperty("senderId", userId)
        message.addProperty("createdAt", store.now())
        ok(shown(store.add("groupMessages", message)))
    }
    route("PUT", "groups/{groupId}/messages/{messageId}/like") {
        myGroup() ?: return@route fail(404, "Group not found")
        val message = store.find("groupMessages", path("messageId"))?.takeIf { it.str("groupId") == path("groupId") }
            ?: return@route fail(404, "Message not found")
        if (message.str("senderId") == userId) return@route fail(400, "You can't like your own message")
        val likes = message.getAsJsonArray("likedBy") ?: JsonArray().also { message.add("likedBy", it) }
        if (!likes.remove(JsonPrimitive(userId))) likes.add(userId)
        ok(shown(message))
    }
    route("POST", "groups/{groupId}/messages/delete") {
        myGroup() ?: return@route fail(404, "Group not found")
        val ids = json().asJsonArray.map { it.asString }
        val own = store.list("groupMessages").filter { it.str("_id") in ids && it.str("groupId") == path("groupId") && it.str("senderId") == userId }
        if (own.isEmpty()) return@route fail(404, "No message of yours to delete")
        own.forEach { store.remove("groupMessages", it.str("_id")!!) }
        ok()
    }
    route("POST", "groups/{groupId}/participants") {
        val group = myGroup() ?: return@route fail(404, "Group not found")
        if (group.str("admin") != userId) return@route fail(403, "Only the group's admin can add participants")
        val ids = json().asJsonArray.map { it.asString }
        if (ids.isEmpty() || ids.any { store.find("users", it) == null }) return@route fail(400, "Unknown user")
        ids.filter { it !in group.ids("members") }.forEach { group.getAsJsonArray("members").add(it) }
        ok(JsonObject())
    }
    route("DELETE", "groups/{groupId}/participants/me") {
        val group = myGroup() ?: return@route fail(404, "Group not found")
        group.getAsJsonArray("members").remove(JsonPrimitive(userId))
        if (group.ids("members").isEmpty()) store.remove("groups", group.str("_id")!!)
        else if (group.str("admin") == userId) group.addProperty("admin", group.ids("members").first())
        ok()
    }
    route("POST", "groups") {
        val asked = json().asJsonObject
        val name = asked.str("groupName").orEmpty().trim()
        val members = asked.getAsJsonArray("members")?.map { it.asString }.orEmpty()
        if (name.isEmpty() || members.isEmpty() || members.any { store.find("users", it) == null }) return@route fail(400, "A group needs a name and members")
        val group = store.add("groups", JsonObject().apply {
            addProperty("groupName", name); addProperty("admin", userId); addProperty("createdAt", store.now())
            add("members", JsonArray().apply { (listOf(userId) + members).distinct().forEach { add(it) } })
        })
        ok(mapOf(
            "conversationId" to group.str("_id"), "groupName" to name, "admin" to store.publicUser(userId),
            "isConversationStarted" to false, "createdAt" to group.str("createdAt")
        ))
    }
}

private fun Call.myGroup(): JsonObject? = store.find("groups", path("groupId"))?.takeIf { userId in it.ids("members") }

private fun Call.lastMessage(group: JsonObject): JsonObject? = store.list("groupMessages").lastOrNull { it.str("groupId") == group.str("_id") }

/** A stored message as the app reads it: its sender and likers as users, and the flags for this user. */
private fun Call.shown(message: JsonObject): JsonObject = message.deepCopy().apply {
    add("senderId", store.publicUser(message.str("senderId")))
    add("likedBy", store.array(message.ids("likedBy").map { store.publicUser(it) }))
    addProperty("sentByMe", message.str("senderId") == userId)
    addProperty("isLiked", userId in message.ids("likedBy"))
}
