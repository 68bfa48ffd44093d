// Stand-in for the Velsarix push SDK's configuration server (the domain-settings CDN that
// ApplicationConfigProvider asks for GET <base>/domain-settings/<appKey>/native/android/config).
// It serves, for each app key, the configuration held in a JSON data file: an object whose keys
// are app keys and whose values are the PNApplicationConfig objects to return. Localhost only.
package com.velsarix.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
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

    private fun reply(exchange: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }
}

/** Starts the stand-in on localhost at [port] (0 picks a free one); see `server.address.port`. */
fun startConfigServer(dataFile: File, port: Int): HttpServer {
    val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    server.createContext("/domain-settings/", ConfigHandler(dataFile))
    server.start()
    return server
}

/** Runs alone: `ConfigServerKt <data.json> [port]`. */
fun main(args: Array<String>) {
    val server = startConfigServer(File(args[0]), args.getOrNull(1)?.toInt() ?: 8089)
    println("Velsarix config stand-in on http://localhost:${server.address.port}/domain-settings/")
}
