// Stand-in for the app's REST server (see AppServer): user search, filters and reports.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

fun AppServer.searchRoutes() {
    route("GET", "users/search") {
        val name = query("name").orEmpty().trim()
        val filters = url.queryParameterNames.filter { it != "name" }.associateWith { query(it).orEmpty().split(',') }
        val found = store.list("users").filter { user ->
            user.str("_id") != userId && user.str("_id") !in me.ids("blocked") &&
                user.str("displayName").orEmpty().contains(name, ignoreCase = true) &&
                filters.all { (filter, wanted) -> matches(profileValues(user, filter), wanted) }
        }
        ok(mapOf("data" to found.map { store.publicUser(it.str("_id")).apply { addProperty("isFavourite", it.str("_id") in me.ids("favourites")) } }))
    }
    route("GET", "filters") {
        val category = queryInt("category")
        val definitions = store.list("filterDefinitions").filter { it.get("category")?.asInt == category }
        val categories = definitions.groupBy { it.str("subcategory").orEmpty() }.map { (subcategory, filters) ->
            mapOf("subcategory" to subcategory, "filters" to filters.map { definition ->
                definition.deepCopy().apply {
                    remove("category"); remove("subcategory")
                    // "I am" (category 1) starts from the user's own values; the search filters start empty.
                    add("selectedOptions", JsonArray().apply { if (category == 1) profileValues(me, definition.str("filterName")!!).forEach { add(it) } })
                }
            })
        }
        ok(mapOf("data" to mapOf("categories" to categories)))
    }
    route("GET", "filters/all") {
        ok(mapOf("data" to mapOf("allFilters" to store.list("filterDefinitions").map { it.deepCopy().apply { remove("category"); remove("subcategory") } })))
    }
    route("PUT", "user/filters") {
        val chosen = json().asJsonObject
        val definitions = store.list("filterDefinitions").filter { it.str("filterName") in chosen.keySet() }
        if (definitions.size != chosen.size()) return@route fail(400, "Unknown filter")
        me.add("filters", store.array(definitions.groupBy { it.str("subcategory").orEmpty() }.map { (subcategory, filters) ->
            JsonObject().apply {
                addProperty("subcategory", subcategory)
                add("filters", store.array(filters.map { definition ->
                    JsonObject().apply {
                        addProperty("filterName", definition.str("filterName"))
                        add("filterValue", chosen.get(definition.str("filterName")))
                    }
                }))
            }
        }))
        ok()
    }
    route("POST", "reports") {
        val report = json().asJsonObject
        if (report.str("reason").isNullOrBlank()) return@route fail(400, "Choose a reason")
        val known = store.find("users", report.str("userId")) ?: store.find("events", report.str("eventId"))
        known ?: return@route fail(404, "Nothing to report")
        store.add("reports", report.deepCopy().apply { addProperty("by", userId) })
        ok()
    }
}

/** What [user] gave for [filter]: the profile's filter values, or the field of that name (e.g. "age"). */
fun profileValues(user: JsonObject, filter: String): List<String> {
    val given = user.getAsJsonArray("filters")?.flatMap { it.asJsonObject.getAsJsonArray("filters").map { f -> f.asJsonObject } }
        ?.firstOrNull { it.str("filterName") == filter }?.getAsJsonArray("filterValue")?.map { it.asString }
    return given ?: listOfNotNull(user.str(filter.lowercase()))
}

/** A value among [wanted], or, for two numbers, a value between them. */
fun matches(values: List<String>, wanted: List<String>): Boolean {
    val bounds = wanted.mapNotNull { it.trim().toDoubleOrNull() }
    if (bounds.size == 2 && wanted.size == 2) {
        return values.mapNotNull { it.toDoubleOrNull() }.any { it in bounds.min()..bounds.max() }
    }
    return values.any { value -> wanted.any { it.trim().equals(value, ignoreCase = true) } }
}
