/*
 * Performs a blocking HTTP GET through HttpURLConnection, asking for JSON, and returns the status
 * code with the body text. For responses outside 2xx it reads the error stream instead. The
 * finally block disconnects the connection even when reading throws.
 */
package com.example.lumenverbi

import java.net.HttpURLConnection
import java.net.URL

class UrlConnectionLumenHttpTransport : LumenHttpTransport {
    override fun get(
        url: String,
        connectTimeoutMillis: Int,
        readTimeoutMillis: Int,
    ): LumenHttpResponse {
        val connection = (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod = "GET"
            connectTimeout = connectTimeoutMillis
            readTimeout = readTimeoutMillis
            setRequestProperty("Accept", "application/json")
        }

        return try {
            val statusCode = connection.responseCode
            val stream = if (statusCode in 200..299) {
                connection.inputStream
            } else {
                connection.errorStream
            }

            // A null error stream yields an empty body rather than an exception.
            val body = stream?.bufferedReader()?.use { reader -> reader.readText() }.orEmpty()
            LumenHttpResponse(statusCode, body)
        } finally {
            connection.disconnect()
        }
    }
}
