// Stand-in for the app's REST server (see AppServer): its in-memory data, a list of JSON objects
// per collection ("users", "likes", "sessions"...), seeded from every *.json file in its data folder
// (each an object of collection name to array). Each object's id is its "_id".
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Store(dataDir: File) {

    private val collections = mutableMapOf<String, MutableList<JsonObject>>()
    private var lastId = 0

    init {
        dataDir.listFiles { f -> f.name.endsWith(".json") }.orEmpty().sortedBy { it.name }.forEach { file ->
            JsonParser.parseString(file.readText()).asJsonObject.entrySet().forEach { (name, items) ->
                list(name) += items.asJsonArray.map { it.asJsonObject }
            }
        }
    }

    fun list(name: String): MutableList<JsonObject> = collections.getOrPut(name) { mutableListOf() }

    fun find(name: String, id: String?): JsonObject? = list(name).firstOrNull { it.str("_id") == id }

    /** Adds [item] under a new "_id" (unless it has one) and returns it. */
    fun add(name: String, item: JsonObject): JsonObject {
        if (item.str("_id").isNullOrEmpty()) item.addProperty("_id", "$name-${++lastId}")
        list(name) += item
        return item
    }

    fun remove(name: String, id: String): Boolean = list(name).removeIf { it.str("_id") == id }

    /** A user as other users see them: id, name, pictures and online state. */
    fun publicUser(id: String?): JsonObject {
        val user = find("users", id) ?: return JsonObject().apply { addProperty("_id", id) }
        return JsonObject().apply {
            listOf("_id", "displayName", "images", "nsfwImages", "online", "isPremium").forEach { key ->
                user.get(key)?.let { add(key, it.deepCopy()) }
            }
        }
    }

    fun now(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date())

    fun array(items: Iterable<JsonObject>): JsonArray = JsonArray().apply { items.forEach { add(it) } }
}
