// Stand-in for the app's REST server (see AppServer): live streams, calls and room tokens. A
// stream is named by its video session's id; a session and its tokens are made up here, as the
// video service would make them. The server's live signals go through the video stand-in's relay
// (com.opentok.android.Session): a viewer's connection counts them in ("JoinStream"/"LeaveStream"
// to all), a join request signals the host ("JoinRequest"), an accept the viewer ("AcceptRequest"),
// an invite the invitee if watching ("inviteSendForStream").
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.opentok.android.Connection
import com.opentok.android.Session
import java.util.UUID

/** Live streams in one page. */
const val STREAMS_PER_PAGE = 10

fun AppServer.liveRoutes() {
    Session.setMonitor(object : Session.Monitor {
        override fun connectionCreated(sessionId: String, connection: Connection) {
            synchronized(store) {
                val stream = store.find("streams", sessionId) ?: return
                val user = store.list("roomTokens").firstOrNull { it.str("token") == connection.data }?.str("userId") ?: return
                if (user == stream.str("publisherId")) return stream.addProperty("hostConnectionId", connection.connectionId)
                stream.getAsJsonArray("viewers").removeAll { it.asJsonObject.str("userId") == user }
                stream.getAsJsonArray("viewers").add(JsonObject().apply { addProperty("userId", user); addProperty("connectionId", connection.connectionId) })
                Session.signal(sessionId, null, "JoinStream", "{\"count\":${stream.getAsJsonArray("viewers").size()}}")
            }
        }

        override fun connectionDestroyed(sessionId: String, connection: Connection) {
            synchronized(store) {
                val stream = store.find("streams", sessionId) ?: return
                if (!stream.getAsJsonArray("viewers").removeAll { it.asJsonObject.str("connectionId") == connection.connectionId }) return
                stream.getAsJsonArray("joinRequests").removeAll { it.asJsonObject.str("connectionId") == connection.connectionId }
                Session.signal(sessionId, null, "LeaveStream", "{\"count\":${stream.getAsJsonArray("viewers").size()}}")
            }
        }
    })
    route("GET", "stream/live") {
        val live = store.list("streams").filter { it.flag("live") && it.str("publisherId") !in me.ids("blocked") }
        ok(mapOf("data" to mapOf("streams" to page(live, queryInt("page") * STREAMS_PER_PAGE, STREAMS_PER_PAGE).map { stream ->
            mapOf(
                "sessionId" to stream.str("_id"), "description" to stream.str("description"),
                "publisherId" to store.publicUser(stream.str("publisherId")).apply {
                    addProperty("isFavourite", stream.str("publisherId") in me.ids("favourites"))
                },
                "subscriberIds" to stream.getAsJsonArray("viewers").map { it.asJsonObject.str("userId") }
            )
        })))
    }
    route("POST", "stream/session") {
        store.list("streams").filter { it.str("publisherId") == userId }.forEach { it.addProperty("live", false) }
        val stream = store.add("streams", JsonObject().apply {
            addProperty("_id", "session-" + UUID.randomUUID()); addProperty("publisherId", userId)
            addProperty("description", json().asJsonObject.str("room").orEmpty()); addProperty("live", true)
            add("viewers", JsonArray()); add("joinRequests", JsonArray()); add("gifts", JsonArray())
        })
        ok(mapOf("data" to session(stream.str("_id")!!)))
    }
    route("POST", "call/session") {
        val request = json().asJsonObject
        store.find("users", request.str("room")) ?: return@route fail(404, "User not found")
        if (userId in store.find("users", request.str("room"))!!.ids("blocked")) return@route fail(403, "You can't call this user")
        val call = store.add("calls", JsonObject().apply {
            addProperty("_id", "session-" + UUID.randomUUID()); addProperty("from", userId); addProperty("to", request.str("room"))
            addProperty("callType", request.get("callType")?.asInt ?: 0); addProperty("createdAt", store.now())
        })
        ok(mapOf("data" to session(call.str("_id")!!)))
    }
    route("GET", "stream/{streamId}/token") {
        val id = path("streamId")
        val call = store.find("calls", id)
        if (store.find("streams", id)?.flag("live") != true && call == null) return@route fail(404, "Stream not found")
        if (call != null && userId != call.str("from") && userId != call.str("to")) return@route fail(403, "Not your call")
        ok(session(id))
    }
    route("PUT", "stream/{streamId}/stop") {
        val stream = store.find("streams", path("streamId")) ?: return@route fail(404, "Stream not found")
        if (stream.str("publisherId") == userId) stream.addProperty("live", false)
        else stream.getAsJsonArray("viewers").removeAll { it.asJsonObject.str("userId") == userId }
        ok()
    }
    route("GET", "stream/{streamId}/viewers") {
        val stream = store.find("streams", path("streamId")) ?: return@route fail(404, "Stream not found")
        ok(mapOf("data" to viewers(stream.getAsJsonArray("viewers"))))
    }
    route("GET", "stream/{streamId}/joinRequests") {
        val stream = store.find("streams", path("streamId")) ?: return@route fail(404, "Stream not found")
        ok(mapOf("data" to viewers(stream.getAsJsonArray("joinRequests"))))
    }
    route("POST", "stream/{streamId}/joinRequests") {
        val stream = store.find("streams", path("streamId"))?.takeIf { it.flag("live") } ?: return@route fail(404, "Stream not found")
        val connectionId = json().asJsonObject.str("connectionId")
        if (connectionId.isNullOrBlank()) return@route fail(400, "connectionId is required")
        stream.getAsJsonArray("joinRequests").removeAll { it.asJsonObject.str("userId") == userId }
        stream.getAsJsonArray("joinRequests").add(JsonObject().apply { addProperty("userId", userId); addProperty("connectionId", connectionId) })
        stream.str("hostConnectionId")?.let { Session.signal(stream.str("_id"), it, "JoinRequest", "{\"userId\":\"$userId\"}") }
        ok()
    }
    route("POST", "stream/{streamId}/joinRequests/accept") {
        val stream = store.find("streams", path("streamId")) ?: return@route fail(404, "Stream not found")
        if (stream.str("publisherId") != userId) return@route fail(403, "Only the host accepts join requests")
        val accepted = json().asJsonObject.str("userId")
        val request = stream.getAsJsonArray("joinRequests").firstOrNull { it.asJsonObject.str("userId") == accepted }
            ?: return@route fail(404, "No join request from this user")
        stream.getAsJsonArray("joinRequests").remove(request)
        Session.signal(stream.str("_id"), request.asJsonObject.str("connectionId"), "AcceptRequest", "")
        ok()
    }
    route("GET", "stream/{streamId}/gifts") {
        val stream = store.find("streams", path("streamId")) ?: return@route fail(404, "Stream not found")
        ok(mapOf("data" to stream.getAsJsonArray("gifts").map { gift ->
            gift.asJsonObject.deepCopy().apply { add("userId", sender(gift.asJsonObject.str("userId"))) }
        }))
    }
    route("POST", "stream/{streamId}/invite/{userId}") {
        val stream = store.find("streams", path("streamId"))?.takeIf { it.flag("live") } ?: return@route fail(404, "Stream not found")
        if (stream.str("publisherId") != userId) return@route fail(403, "Only the host invites")
        store.find("users", path("userId")) ?: return@route fail(404, "User not found")
        store.add("streamInvites", JsonObject().apply { addProperty("streamId", stream.str("_id")); addProperty("userId", path("userId")) })
        stream.getAsJsonArray("viewers").filter { it.asJsonObject.str("userId") == path("userId") }.forEach {
            Session.signal(stream.str("_id"), it.asJsonObject.str("connectionId"), "inviteSendForStream", "")
        }
        ok()
    }
}

/** A session and a fresh token that lets this user into it; the token is kept to know its connection. */
private fun Call.session(sessionId: String): Map<String, String> {
    // Unlike a token from the video service, which is signed with the project's secret and carries
    // a role and an expiry, this one is a plain string; it only lets connectionCreated find this
    // user by matching a connection's data against the stored token.
    val token = "token-$userId-" + UUID.randomUUID()
    store.add("roomTokens", JsonObject().apply { addProperty("token", token); addProperty("userId", userId); addProperty("sessionId", sessionId) })
    return mapOf("sessionId" to sessionId, "token" to token)
}

/** Viewers or join requests as the app reads them: the user under "_id", with the connection. */
private fun Call.viewers(entries: JsonArray) = entries.map { it.asJsonObject }.map { entry ->
    mapOf(
        "_id" to store.publicUser(entry.str("userId")), "connectionId" to entry.str("connectionId"),
        "isFavourite" to (entry.str("userId") in me.ids("favourites"))
    )
}
