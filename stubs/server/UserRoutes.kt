// Stand-in for the app's REST server (see AppServer): login, profiles, likes, views, favourites,
// blocking and the nearby grid.
package server

import com.google.gson.JsonObject
import java.util.UUID

/** Likes a non-premium user may send in a day. */
const val DAILY_LIKES = 10

fun AppServer.userRoutes() {
    route("POST", "auth/instagram", open = true) {
        val code = form("code").orEmpty()
        val grant = store.find("instagramCodes", code) ?: return@route fail(400, "Invalid Instagram code")
        ok(mapOf("user_id" to grant.str("instagramId")))
    }
    route("POST", "auth/login", open = true) {
        val instagramId = form("instagramId").takeUnless { it.isNullOrBlank() } ?: return@route fail(400, "instagramId is required")
        val user = store.list("users").firstOrNull { it.str("instagramId") == instagramId }
            ?: store.add("users", JsonObject().apply {
                addProperty("instagramId", instagramId)
                addProperty("displayName", instagramId)
                addProperty("remainingLikes", DAILY_LIKES)
            })
        val token = "token-" + UUID.randomUUID()
        store.add("sessions", JsonObject().apply { addProperty("token", token); addProperty("userId", user.str("_id")) })
        ok(mapOf("data" to loginData(token, user)))
    }
    route("PUT", "user/profile") {
        val dob = form("dob").orEmpty()
        if (!Regex("\\d{4}-\\d{2}-\\d{2}").matches(dob)) return@route fail(400, "Date of birth must be yyyy-MM-dd")
        if (store.find("bannedCountries", form("countryCode")) != null) return@route fail(451, "Not available in your country")
        me.addProperty("dob", dob)
        me.addProperty("countryCode", form("countryCode").orEmpty())
        me.addProperty("phoneNo", form("phoneNo").orEmpty())
        ok(mapOf("data" to loginData("", me)))
    }
    route("PUT", "user/status") {
        me.addProperty("online", true)
        ok(mapOf("message" to "You are online"))
    }
    route("PUT", "user/video") {
        val video = form("profileVideo").takeUnless { it.isNullOrBlank() } ?: return@route fail(400, "profileVideo is required")
        me.addProperty("profileVideo", video)
        ok()
    }
    route("GET", "user/profile") {
        val user = store.find("users", query("userId") ?: userId) ?: return@route fail(404, "User not found")
        if (user != me) {
            store.list("views").removeIf { it.str("viewBy") == userId && it.str("userId") == user.str("_id") }
            store.add("views", JsonObject().apply {
                addProperty("userId", user.str("_id")); addProperty("viewBy", userId); addProperty("createdAt", store.now())
            })
        }
        val data = user.deepCopy().apply {
            remove("instagramId"); remove("remainingLikes")
            addProperty("isFavourite", isFavourite(user.str("_id")))
        }
        ok(mapOf("data" to data))
    }
    route("GET", "likes") { ok(mapOf("data" to mapOf("likes" to inbox("likes", "likedBy")))) }
    route("DELETE", "likes/{likeId}") { removeOwn("likes", path("likeId")) }
    route("GET", "views") { ok(mapOf("data" to mapOf("views" to inbox("views", "viewBy")))) }
    route("DELETE", "views/{viewId}") { removeOwn("views", path("viewId")) }
    route("PUT", "user/favourite") {
        val other = form("userId").orEmpty()
        store.find("users", other) ?: return@route fail(404, "User not found")
        me.setListed("favourites", other, form("favType") == "true")
        ok()
    }
    route("GET", "user/favourites") {
        ok(mapOf("data" to me.ids("favourites").map { id -> store.publicUser(id).apply { addProperty("isFavourite", true) } }))
    }
    route("PUT", "user/block") {
        val other = form("userId").orEmpty()
        store.find("users", other) ?: return@route fail(404, "User not found")
        me.setListed("blocked", other, form("block") == "1")
        ok()
    }
    route("GET", "users/blocked") { ok(mapOf("data" to me.ids("blocked").map { store.publicUser(it) })) }
    route("GET", "users/nearby") {
        val filters = url.queryParameterNames.filter { it != "limit" && it != "skip" }.associateWith { query(it).orEmpty().split(',') }
        val others = store.list("users").filter { it.str("_id") != userId && it.str("_id") !in me.ids("blocked") &&
            filters.all { (filter, wanted) -> matches(profileValues(it, filter), wanted) } }
        val liked = store.list("likes").filter { it.str("likedBy") == userId }.map { it.str("userId") }
        val users = page(others, queryInt("skip"), queryInt("limit", 10)).map { u ->
            store.publicUser(u.str("_id")).apply { addProperty("isLiked", u.str("_id") in liked) }
        }
        ok(mapOf("data" to mapOf("users" to users, "remainingLikes" to me.likesLeft(), "isPremium" to me.flag("isPremium"))))
    }
    route("POST", "likes") {
        val other = form("userId").orEmpty()
        store.find("users", other) ?: return@route fail(404, "User not found")
        val premium = me.flag("isPremium")
        if (!premium && me.likesLeft() <= 0) return@route fail(403, "You have no likes left today")
        if (!premium) me.addProperty("remainingLikes", me.likesLeft() - 1)
        store.add("likes", JsonObject().apply {
            addProperty("userId", other); addProperty("likedBy", userId)
            addProperty("isDoubleTap", form("isDoubleTap") == "true"); addProperty("createdAt", store.now())
        })
        ok(mapOf("data" to mapOf("remainingLikes" to me.likesLeft(), "isPremium" to premium)))
    }
}

private fun loginData(token: String, user: JsonObject) = mapOf(
    "token" to token,
    "isNewUser" to (user.str("dob") == null),
    "user" to mapOf(
        "_id" to user.str("_id"), "displayName" to user.str("displayName"), "images" to user.get("images"),
        "online" to user.flag("online"), "isPremium" to user.flag("isPremium"), "isSound" to (user.get("isSound")?.asBoolean ?: true)
    )
)

/** The user's likes or views (newest first), paged by skip/limit, each with its sender under [byName]. */
private fun Call.inbox(name: String, byName: String): Map<String, Any> {
    val favouritesOnly = query("isFavourite") == "true"
    val items = store.list(name).filter { it.str("userId") == userId }
        .filter { !favouritesOnly || it.str(byName) in me.ids("favourites") }
        .reversed()
    val rows = page(items, queryInt("skip"), queryInt("limit", 10)).map { item ->
        item.deepCopy().apply {
            add(byName, store.publicUser(item.str(byName)))
            addProperty("isFavourite", item.str(byName) in me.ids("favourites"))
        }
    }
    return mapOf("data" to rows, "isPremium" to me.flag("isPremium"))
}

private fun Call.removeOwn(name: String, id: String) =
    if (store.find(name, id)?.str("userId") == userId && store.remove(name, id)) ok() else fail(404, "Not found")

private fun Call.isFavourite(id: String?) = id in me.ids("favourites")

private fun JsonObject.likesLeft(): Int = get("remainingLikes")?.asInt ?: DAILY_LIKES

/** Puts [id] at the end of the id list [name], or takes it out. */
fun JsonObject.setListed(name: String, id: String, listed: Boolean) {
    val ids = getAsJsonArray(name) ?: com.google.gson.JsonArray().also { add(name, it) }
    ids.remove(com.google.gson.JsonPrimitive(id))
    if (listed) ids.add(id)
}

fun JsonObject.flag(name: String): Boolean = get(name)?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false

fun JsonObject.ids(name: String): List<String> = getAsJsonArray(name)?.map { it.asString }.orEmpty()
