// Stand-in for the app's REST server (see AppServer): events and interested users. An event keeps
// its map point as a GeoJSON point (address.loc.coordinates = [longitude, latitude]) and its images
// as names of files uploaded to balmam/event_images, which it answers as full addresses.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** Events a page holds. */
const val EVENTS_PAGE = 10

fun AppServer.eventRoutes() {
    route("GET", "events") {
        val favourites = query("isFavourite") == "true"
        val events = store.list("events").reversed().filter { !favourites || userId in it.ids("interested") }
        ok(mapOf("data" to page(events, queryInt("page") * EVENTS_PAGE, EVENTS_PAGE).map { answer(it) }))
    }
    route("GET", "events/{eventId}") {
        val event = store.find("events", path("eventId")) ?: return@route fail(404, "Event not found")
        ok(mapOf("data" to mapOf("event" to answer(event))))
    }
    route("POST", "events") {
        store.add("events", eventFrom(json().asJsonObject).apply {
            addProperty("createdBy", userId); add("interested", JsonArray())
        })
        ok()
    }
    route("PUT", "events/{eventId}") {
        val event = ownEvent(path("eventId")) ?: return@route fail(404, "Event not found")
        eventFrom(json().asJsonObject).entrySet().forEach { (name, value) -> event.add(name, value) }
        ok()
    }
    route("DELETE", "events/{eventId}") {
        ownEvent(path("eventId")) ?: return@route fail(404, "Event not found")
        store.remove("events", path("eventId"))
        ok()
    }
    route("GET", "events/{eventId}/interested") {
        val event = store.find("events", path("eventId")) ?: return@route fail(404, "Event not found")
        ok(mapOf("data" to event.ids("interested").map { store.publicUser(it) }))
    }
    route("PUT", "events/{eventId}/interested") {
        val event = store.find("events", path("eventId")) ?: return@route fail(404, "Event not found")
        event.setListed("interested", userId, form("isInterested") == "true")
        ok()
    }
}

/** The event as the user sees it: images as addresses, and whether the user is interested. */
private fun Call.answer(event: JsonObject) = event.deepCopy().apply {
    add("images", JsonArray().apply {
        event.ids("images").forEach { add(url.resolve("/uploads/balmam/event_images/$it").toString()) }
    })
    addProperty("isInterested", userId in event.ids("interested"))
    remove("interested")
}

/** The user's own event [id]; another user's event counts as unknown. */
private fun Call.ownEvent(id: String) = store.find("events", id)?.takeIf { it.str("createdBy") == userId }

/** An event's fields from the event form; a form without a title or start date is refused. */
private fun eventFrom(form: JsonObject): JsonObject {
    require(!form.str("title").isNullOrBlank()) { "An event needs a title" }
    require(!form.str("startDate").isNullOrBlank()) { "An event needs a start date" }
    return JsonObject().apply {
        listOf("name", "email", "phoneNo", "title", "description", "city", "venue",
            "startDate", "endDate", "startTime", "endTime", "websiteLink", "instaLink").forEach { name ->
            addProperty(name, form.str(name).orEmpty())
        }
        add("address", JsonObject().apply {
            addProperty("street", form.str("street").orEmpty())
            add("loc", JsonObject().apply {
                addProperty("type", "Point")
                add("coordinates", JsonArray().apply {
                    add(form.get("longitude")?.asDouble ?: 0.0); add(form.get("latitude")?.asDouble ?: 0.0)
                })
            })
        })
        // An edited form sends back the addresses it was given; the server keeps file names.
        add("images", JsonArray().apply { form.ids("images").forEach { add(it.substringAfterLast('/')) } })
    }
}
