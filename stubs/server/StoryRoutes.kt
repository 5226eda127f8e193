// Stand-in for the app's REST server (see AppServer): stories (listed and posted), story replies and sharing.
package server

import com.google.gson.JsonObject

/** Users whose stories make one page of the stories strip. */
const val STORY_USERS_PER_PAGE = 10

fun AppServer.storyRoutes() {
    route("GET", "stories") {
        val owners = store.list("stories").mapNotNull { it.str("userId") }.distinct()
            .filter { it !in me.ids("blocked") }
            .sortedBy { if (it == userId) 0 else 1 }
        val rows = page(owners, queryInt("page") * STORY_USERS_PER_PAGE, STORY_USERS_PER_PAGE).map { owner ->
            mapOf(
                "user" to store.publicUser(owner).apply { addProperty("isFavourite", owner in me.ids("favourites")) },
                "stories" to store.list("stories").filter { it.str("userId") == owner }
            )
        }
        ok(mapOf("data" to rows))
    }
    route("GET", "story/share/users") {
        val users = store.list("users").map { it.str("_id") }.filter { it != userId && it !in me.ids("blocked") }
        ok(mapOf("data" to users.map { store.publicUser(it).apply { addProperty("isFavourite", it in me.ids("favourites")) } }))
    }
    route("POST", "story/share") {
        val request = json().asJsonObject
        store.find("stories", request.str("storyId")) ?: return@route fail(404, "Story not found")
        val userIds = request.getAsJsonArray("userIds")?.map { it.asString }.orEmpty()
        if (userIds.isEmpty()) return@route fail(400, "Choose at least one user")
        userIds.forEach { to ->
            store.add("storyShares", JsonObject().apply {
                addProperty("storyId", request.str("storyId")); addProperty("from", userId); addProperty("to", to)
            })
        }
        ok()
    }
    route("POST", "story/reply") {
        val request = json().asJsonObject
        val story = store.find("stories", request.str("storyId")) ?: return@route fail(404, "Story not found")
        if (request.str("type") !in listOf("STORY_GIF", "STORY_GIFT")) return@route fail(400, "Unknown reply type")
        store.add("storyReplies", request.deepCopy().apply {
            addProperty("from", userId); addProperty("to", story.str("userId")); addProperty("createdAt", store.now())
        })
        ok()
    }
    route("POST", "story") {
        val story = json().asJsonObject
        if (listOf("image", "videoUrl", "text").all { story.str(it).isNullOrBlank() }) return@route fail(400, "A story needs a photo, a video or a text")
        store.add("stories", story.apply { addProperty("userId", userId); addProperty("createdAt", store.now()) })
        ok()
    }
    route("GET", "story/{storyId}") {
        val story = store.find("stories", path("storyId")) ?: return@route fail(404, "Story not found")
        ok(mapOf("data" to story.deepCopy().apply { add("_creator", store.publicUser(story.str("userId"))) }))
    }
    route("DELETE", "story/{storyId}") {
        val story = store.find("stories", path("storyId")) ?: return@route fail(404, "Story not found")
        if (story.str("userId") != userId) return@route fail(403, "Only its creator may delete a story")
        store.remove("stories", path("storyId"))
        ok()
    }
}
