/*
 * Stands in for the station's servers, which can't be had here: the content API (feeds, content by
 * coid, authors, search, header, app config, closings, widget), its email click links, the Dewy weather
 * API, the CREAM video recommendations, the Zippy location search, the utility map's story search and
 * the TWC severe-weather push API. It serves them on localhost from a directory of JSON files (see
 * stubs/data/README.md for the layout).
 * More APIs join through route().
 */
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/** Answers a request (path segments after the route's prefix, query parameters) with JSON, or null for 404. */
typealias Route = (segments: List<String>, query: Map<String, String>) -> JsonElement?

class LocalApiServer(private val dataDir: File, port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val routes = mutableMapOf<String, Route>()

    /** The TWC push registrations held: kind (lightning, storm) to push id to the last register body. */
    val twcRegistrations = ConcurrentHashMap<String, ConcurrentHashMap<String, JsonObject>>()

    val port: Int get() = server.address.port
    val url: String get() = "http://localhost:$port"

    init {
        server.createContext("/") { exchange -> answer(exchange) }
        // The content API of any station: /api/v1/{station}/...
        route("api/v1") { segments, query -> contentApi(segments.drop(1), query) }
        route("weather") { segments, _ -> weatherApi(segments) }
        // CREAM video recommendations of any station: /cream/{station}/recommendations
        route("cream") { segments, _ -> segments.lastOrNull()?.let { read("cream/$it.json") } }
        // Email click tracking links: /click/{id} redirects to the link of that id in clicks.json.
        route("click") { segments, _ ->
            read("clicks.json")?.asJsonObject?.get(segments.firstOrNull().orEmpty())?.let { JsonObject().apply { add("redirect", it) } }
        }
        route("zippy") { segments, query -> zippy(segments, query) }
        route("vicini") { segments, query -> vicini(segments, query) }
        server.createContext("/twc") { exchange -> twcPush(exchange) }
    }

    fun route(prefix: String, handler: Route) {
        routes[prefix] = handler
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) = exchange.use {
        val segments = it.requestURI.path.split("/").filter { s -> s.isNotEmpty() }
        val query = it.requestURI.rawQuery.orEmpty().split("&").filter { p -> p.contains("=") }
            .associate { p -> p.substringBefore("=") to URLDecoder.decode(p.substringAfter("="), "UTF-8") }
        val prefix = routes.keys.firstOrNull { p -> segments.joinToString("/").startsWith(p) }
        val body = try {
            prefix?.let { p -> routes.getValue(p)(segments.drop(p.split("/").size), query) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val bytes = (body?.toString() ?: """{"error":"not found"}""").toByteArray()
        it.responseHeaders.add("Content-Type", "application/json")
        // An answer {"redirect": url} is sent as a 302 to that url.
        val redirect = (body as? JsonObject)?.get("redirect")?.asString
        redirect?.let { location -> it.responseHeaders.add("Location", location) }
        it.sendResponseHeaders(if (body == null) 404 else if (redirect != null) 302 else 200, bytes.size.toLong())
        it.responseBody.write(bytes)
    }

    private fun read(path: String): JsonElement? =
        File(dataDir, path).takeIf { it.isFile }?.let { JsonParser.parseString(it.readText()) }

    private fun contents(): List<JsonObject> = File(dataDir, "content").listFiles().orEmpty()
        .filter { it.name.endsWith(".json") }.map { JsonParser.parseString(it.readText()).asJsonObject }

    private fun contentApi(segments: List<String>, query: Map<String, String>): JsonElement? = when {
        segments.size == 2 && segments[0] == "feed" && segments[1] == "customfeed" ->
            feedOf("customfeed", query["coids"].orEmpty().split(",").mapNotNull { read("content/${it.trim()}.json") })
        segments.size == 2 && segments[0] == "feed" -> read("feeds/${segments[1]}.json")
        segments.size == 2 && segments[0] == "content" -> read("content/${segments[1]}.json")
        segments.size == 2 && segments[0] == "author" -> read("authors/${segments[1]}.json")
        segments.size == 3 && segments[0] == "author" && segments[2] == "stories" -> JsonObject().apply {
            add("stories", JsonArray().apply {
                contents().filter { it.getAsJsonObject("author")?.get("uuid")?.asString == segments[1] }
                    .sortedByDescending { it.get("pub_date")?.asString }.forEach { add(stubOf(it)) }
            })
        }
        segments == listOf("search") -> search(query)
        segments.size == 1 -> read("${segments[0]}.json") // header, appconfig, closings, widget
        else -> null
    }

    /** A feed of one story unit for each item. */
    private fun feedOf(type: String, items: List<JsonElement>) = JsonObject().apply {
        addProperty("type", type)
        add("units", JsonArray().apply {
            items.forEach { item ->
                add(JsonObject().apply { addProperty("type", "story"); add("media", stubOf(item.asJsonObject)) })
            }
        })
    }

    /** The short form of a content item that feed units and search hits carry. */
    private fun stubOf(item: JsonObject) = JsonObject().apply {
        listOf("coid", "type", "title", "headline", "url", "pub_date", "img", "author").forEach { key ->
            item.get(key)?.let { add(key, it) }
        }
    }

    /**
     * Items whose title, headline, dek or text hold every word of q (case aside), of the given types
     * (comma-separated; all when empty), newest first, PAGE_SIZE a page.
     */
    private fun search(query: Map<String, String>): JsonElement {
        val words = query["q"].orEmpty().lowercase().split(" ").filter { it.isNotBlank() }
        val types = query["types"].orEmpty().split(",").filter { it.isNotBlank() }
        val page = query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val hits = contents()
            .filter { types.isEmpty() || it.get("type")?.asString in types }
            .filter { item ->
                val text = listOf("title", "headline", "dek").mapNotNull { item.get(it)?.asString }
                    .plus(item.getAsJsonArray("grafs")?.mapNotNull { g -> g.asJsonObject.get("text")?.asString }.orEmpty())
                    .joinToString(" ").lowercase()
                words.isNotEmpty() && words.all { text.contains(it) }
            }
            .sortedByDescending { it.get("pub_date")?.asString }
        return JsonObject().apply {
            add("hits", JsonArray().apply { hits.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).forEach { add(stubOf(it)) } })
            addProperty("page", page)
            addProperty("total", (hits.size + PAGE_SIZE - 1) / PAGE_SIZE)
            addProperty("types", types.joinToString(","))
            addProperty("sort", "date")
        }
    }

    /** /weather/{simple|full|alerts}/{zip}, all made from weather/{zip}.json. */
    private fun weatherApi(segments: List<String>): JsonElement? {
        if (segments.size != 2) return null
        val weather = read("weather/${segments[1]}.json")?.asJsonObject ?: return null
        val alerts = weather.getAsJsonArray("alerts") ?: JsonArray()
        return when (segments[0]) {
            "simple" -> JsonObject().apply {
                listOf("zip", "city", "state", "current").forEach { key -> weather.get(key)?.let { add(key, it) } }
                addProperty("alerts_count", alerts.size())
            }
            "full" -> JsonObject().apply {
                add("data", JsonObject().apply {
                    listOf("zip", "timezone", "current", "daily").forEach { key -> weather.get(key)?.let { add(key, it) } }
                })
            }
            "alerts" -> JsonObject().apply { add("zip", weather.get("zip")); add("alerts", alerts) }
            else -> null
        }
    }

    /** /zippy/search?q=: the places of weather/{zip}.json whose zip starts with q or whose city starts with it. */
    private fun zippy(segments: List<String>, query: Map<String, String>): JsonElement? {
        if (segments != listOf("search")) return null
        val q = query["q"].orEmpty().trim().lowercase()
        val places = File(dataDir, "weather").listFiles().orEmpty().filter { it.name.endsWith(".json") }
            .map { JsonParser.parseString(it.readText()).asJsonObject }
            .filter { q.isNotEmpty() && (it.get("zip").asString.startsWith(q) || it.get("city")?.asString.orEmpty().lowercase().startsWith(q)) }
        return JsonObject().apply {
            add("data", JsonArray().apply {
                places.forEach { place ->
                    add(JsonObject().apply {
                        add("zip", place.get("zip"))
                        addProperty("city", "${place.get("city")?.asString}, ${place.get("state")?.asString}")
                    })
                }
            })
        }
    }

    /**
     * /vicini/search?lat=&lon=&categories=&radius=&max=: the stories of vicini.json in the given
     * categories (all when empty) within radius miles of lat/lon (anywhere without them), newest
     * first, at most max.
     */
    private fun vicini(segments: List<String>, query: Map<String, String>): JsonElement? {
        if (segments != listOf("search")) return null
        val categories = query["categories"].orEmpty().split(",").filter { it.isNotBlank() }
        val lat = query["lat"]?.toDoubleOrNull()
        val lon = query["lon"]?.toDoubleOrNull()
        val radius = query["radius"]?.toDoubleOrNull()
        val items = read("vicini.json")?.asJsonObject?.getAsJsonArray("items")?.toList().orEmpty().map { it.asJsonObject }
            .filter { categories.isEmpty() || it.get("category")?.asString in categories }
            .filter { lat == null || lon == null || radius == null ||
                miles(lat, lon, it.get("lat").asDouble, it.get("lon").asDouble) <= radius }
            .sortedByDescending { it.get("pub_date")?.asString }
            .take(query["max"]?.toIntOrNull() ?: Int.MAX_VALUE)
        return JsonObject().apply {
            add("data", JsonObject().apply { add("items", JsonArray().apply { items.forEach { add(it) } }) })
        }
    }

    private fun miles(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = Math.sin(dLat / 2).let { it * it } +
            Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2).let { it * it }
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))
    }

    /**
     * The TWC severe-weather push API: POST /twc/v3/alerts/push/{lightning|storm}/{register|unregister}
     * with the JSON body; a register keeps the body under its pushId, an unregister drops it.
     */
    private fun twcPush(exchange: HttpExchange) = exchange.use {
        val segments = it.requestURI.path.split("/").filter { s -> s.isNotEmpty() }
        val kind = segments.getOrNull(4)
        val body = runCatching { JsonParser.parseString(it.requestBody.reader().readText()).asJsonObject }.getOrNull()
        val pushId = body?.get("pushId")?.asString
        val ok = it.requestMethod == "POST" && segments.take(4) == listOf("twc", "v3", "alerts", "push") &&
            kind in listOf("lightning", "storm") && pushId != null && segments.getOrNull(5) in listOf("register", "unregister")
        if (ok) {
            val held = twcRegistrations.getOrPut(kind!!) { ConcurrentHashMap() }
            if (segments[5] == "register") held[pushId!!] = body!! else held.remove(pushId!!)
        }
        val bytes = (if (ok) """{"success":true}""" else """{"error":"bad request"}""").toByteArray()
        it.responseHeaders.add("Content-Type", "application/json")
        it.sendResponseHeaders(if (ok) 200 else 400, bytes.size.toLong())
        it.responseBody.write(bytes)
    }

    companion object {
        const val PAGE_SIZE = 10

        /** Arguments: the data directory (stubs/data) and the port (8080). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = LocalApiServer(File(args.getOrElse(0) { "stubs/data" }), args.getOrNull(1)?.toInt() ?: 8080).start()
            println("Serving ${args.getOrElse(0) { "stubs/data" }} on ${server.url}")
        }
    }
}
