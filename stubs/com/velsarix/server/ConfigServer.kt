// Stand-in for the Velsarix push SDK's configuration server (the domain-settings CDN that
// ApplicationConfigProvider asks for GET <base>/domain-settings/<appKey>/native/android/config).
// It serves, for each app key, the configuration held in a JSON data file: an object whose keys
// are app keys and whose values are the PNApplicationConfig objects to return. Localhost only.
// It also stands in for the in-app messages server (GET <base>/app-messages/subscriber?sdk_key=
// <appKey>&piid=<id>, AppMessageManager): velsarix-app-messages.json beside the configuration maps
// app keys to the PNAppMessage lists to return.
// And it stands in for the event tracking server (POST <base>/allow for the token registration,
// POST <base>/event-stream for the other events, EventManager): it keeps the bodies it receives.
package com.velsarix.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/** Serves `/domain-settings/<appKey>/native/android/config` from [dataFile], read on each request. */
class ConfigHandler(private val dataFile: File) : HttpHandler {
    private val path = Regex("^/domain-settings/([^/]+)/native/android/config$")

    override fun handle(exchange: HttpExchange) {
        exchange.use {
            val appKey = path.find(exchange.requestURI.path)?.groupValues?.get(1)
            if (exchange.requestMethod != "GET" || appKey == null) return reply(exchange, 404, "")
            val configs = Json.parseToJsonElement(dataFile.readText()).jsonObject
            val config = configs[appKey] as? JsonObject ?: return reply(exchange, 404, "")
            val body = config.toString()
            exchange.responseHeaders.add("ETag", "\"" + Integer.toHexString(body.hashCode()) + "\"")
            reply(exchange, 200, body)
        }
    }
}

/** Serves `/app-messages/subscriber?sdk_key=<appKey>` from [dataFile], read on each request, in a response wrapper. */
class AppMessagesHandler(private val dataFile: File) : HttpHandler {
    override fun handle(exchange: HttpExchange) {
        exchange.use {
            val appKey = exchange.requestURI.query.orEmpty().split("&").firstOrNull { it.startsWith("sdk_key=") }?.substringAfter("=")
            val messages = Json.parseToJsonElement(dataFile.readText()).jsonObject[appKey]
            if (exchange.requestMethod != "GET" || exchange.requestURI.path != "/app-messages/subscriber" || messages == null) return reply(exchange, 404, "")
            reply(exchange, 200, JsonObject(mapOf("status" to JsonPrimitive("success"), "data" to messages)).toString())
        }
    }
}

/** Takes the tracked events POSTed to `/allow` and `/event-stream` and keeps their bodies in [received]. */
object TrackedEventsHandler : HttpHandler {
    /** The bodies received, oldest first: a PNTrackedEvent, or an array of them. */
    val received: MutableList<String> = CopyOnWriteArrayList()

    override fun handle(exchange: HttpExchange) {
        exchange.use {
            if (exchange.requestMethod != "POST" || exchange.requestURI.path !in listOf("/allow", "/event-stream")) return reply(exchange, 404, "")
            received += exchange.requestBody.readBytes().decodeToString()
            reply(exchange, 202, "")
        }
    }
}

private fun reply(exchange: HttpExchange, code: Int, body: String) {
    val bytes = body.toByteArray()
    exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
    exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
    if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
}

/** Starts the stand-in on localhost at [port] (0 picks a free one); see `server.address.port`. */
fun startConfigServer(dataFile: File, port: Int): HttpServer {
    val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    server.createContext("/domain-settings/", ConfigHandler(dataFile))
    server.createContext("/app-messages/", AppMessagesHandler(File(dataFile.parentFile, "velsarix-app-messages.json")))
    server.createContext("/allow", TrackedEventsHandler)
    server.createContext("/event-stream", TrackedEventsHandler)
    server.start()
    return server
}

/** Runs alone: `ConfigServerKt <data.json> [port]`. */
fun main(args: Array<String>) {
    val server = startConfigServer(File(args[0]), args.getOrNull(1)?.toInt() ?: 8089)
    println("Velsarix config stand-in on http://localhost:${server.address.port}/domain-settings/")
}
