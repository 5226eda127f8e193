// Stand-in for the app's REST server, which can't be had here: OkHttp's MockWebServer serving each
// endpoint of ApiService by doing its work on in-memory data seeded from the JSON files in
// stubs/server/data/. A failure answers {"message": "..."} with a 4xx code; a request whose
// Authorization header is no session's token answers 401. Media posted to "upload" are served
// under /uploads/, the app's default media base.
package server

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.HttpUrl
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.io.File
import java.net.URLDecoder

class AppServer(dataDir: File = File(System.getProperty("pukka.server.data", "stubs/server/data"))) {

    val store = Store(dataDir)
    private val web = MockWebServer()
    private val routes = mutableListOf<Route>()
    private val media = mutableMapOf<String, ByteArray>()

    private class Route(val method: String, val pattern: Regex, val names: List<String>, val open: Boolean, val handler: Call.() -> MockResponse)

    init {
        route("POST", "upload") {
            val boundary = request.getHeader("Content-Type")?.substringAfter("boundary=", "")
                ?: return@route fail(400, "Not a multipart body")
            val parts = mutableMapOf<String, ByteArray>()
            var fileName = ""
            MultipartReader(Buffer().write(body), boundary).use { reader ->
                while (true) {
                    val part = reader.nextPart() ?: break
                    val disposition = part.headers["Content-Disposition"].orEmpty()
                    val name = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1).orEmpty()
                    Regex("filename=\"([^\"]*)\"").find(disposition)?.let { fileName = it.groupValues[1] }
                    parts[name] = part.body.readByteArray()
                }
            }
            val file = parts["file"] ?: return@route fail(400, "No file")
            val path = "${parts["folder"]?.toString(Charsets.UTF_8).orEmpty()}/$fileName".trimStart('/')
            media[path] = file
            ok(mapOf("data" to mapOf("path" to path)))
        }
        userRoutes()
        chatRoutes()
        groupRoutes()
        storyRoutes()
        liveRoutes()
        eventRoutes()
        giftRoutes()
        searchRoutes()
    }

    /** Serves [method] on [path] (relative to /api/, "{name}" for a path part); open routes need no session. */
    fun route(method: String, path: String, open: Boolean = false, handler: Call.() -> MockResponse) {
        val names = Regex("\\{(\\w+)\\}").findAll(path).map { it.groupValues[1] }.toList()
        val pattern = Regex("/api/" + path.replace(Regex("\\{\\w+\\}"), "([^/]+)"))
        routes += Route(method, pattern, names, open, handler)
    }

    /** Starts the server on this machine and returns the API's base URL. */
    fun start(): String {
        web.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        }
        web.start()
        return web.url("/api/").toString()
    }

    fun shutdown() = web.shutdown()

    private fun answer(request: RecordedRequest): MockResponse = synchronized(store) {
        val url = request.requestUrl!!
        val path = url.encodedPath
        if (request.method == "GET" && path.startsWith("/uploads/")) {
            val bytes = media[URLDecoder.decode(path.removePrefix("/uploads/"), "UTF-8")]
                ?: return fail(404, "No such file")
            return MockResponse().setBody(Buffer().write(bytes))
        }
        for (route in routes) {
            if (route.method != request.method) continue
            val match = route.pattern.matchEntire(path) ?: continue
            val session = store.list("sessions").firstOrNull { it.str("token") == request.getHeader("Authorization") }
            if (!route.open && session == null) return fail(401, "Your session has expired, please log in again")
            val params = route.names.zip(match.groupValues.drop(1).map { URLDecoder.decode(it, "UTF-8") }).toMap()
            return try {
                Call(request, url, params, store, session?.str("userId").orEmpty()).(route.handler)()
            } catch (e: Exception) {
                fail(400, e.message ?: e.toString())
            }
        }
        return fail(404, "No endpoint ${request.method} $path")
    }
}

/** One request to a route: its path parts, query, form or JSON body, and the session's user. */
class Call(val request: RecordedRequest, val url: HttpUrl, val params: Map<String, String>, val store: Store, val userId: String) {

    val body: ByteArray = request.body.readByteArray()

    private val form: Map<String, String> by lazy {
        String(body).split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
    }

    val me: JsonObject get() = store.find("users", userId) ?: throw IllegalStateException("No user $userId")

    fun path(name: String): String = params.getValue(name)

    fun query(name: String): String? = url.queryParameter(name)

    fun queryInt(name: String, default: Int = 0): Int = query(name)?.toIntOrNull() ?: default

    fun form(name: String): String? = form[name]

    fun json(): JsonElement = JsonParser.parseString(String(body))
}

fun ok(body: Any? = mapOf("success" to true)): MockResponse =
    MockResponse().setHeader("Content-Type", "application/json").setBody(
        if (body is JsonElement) body.toString() else Gson().toJson(body)
    )

fun fail(code: Int, message: String): MockResponse =
    MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
        .setBody(JsonObject().apply { addProperty("message", message) }.toString())

/** A page of [list]: [size] items from [from]. */
fun <T> page(list: List<T>, from: Int, size: Int): List<T> = list.drop(from.coerceAtLeast(0)).take(size.coerceAtLeast(0))

fun JsonObject.str(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString
