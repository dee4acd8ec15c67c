/*
 * Checks LumenApiClient in two ways: against a LumenApiStub server on a local port that reads its
 * replies from a properties file, and with transport lambdas that return a response or throw, so
 * that each failure is mapped to its reason.
 */
package com.example.lumenverbi

import java.io.IOException
import java.net.SocketTimeoutException
import java.nio.file.Path
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LumenApiClientTest {
    @Test
    fun fetchesStatusAndConfigFromTheStandInServer() {
        // Port 0 lets the system pick a free port, which the client URL reads back; finally stops
        // the server even when an assertion fails.
        val server = LumenApiStub.start(0, Path.of("stubs/lumen-api.properties"))
        try {
            val client = LumenApiClient(baseUrl = "http://127.0.0.1:${server.address.port}/api")
            val status = (client.fetchStatus() as LumenApiResult.Success).value
            assertTrue(status.ok)
            assertEquals("1", status.apiVersion)
            val config = (client.fetchConfig() as LumenApiResult.Success).value
            assertTrue(config.ok)
            assertEquals(listOf("genesis", "exodus", "psalms", "john"), config.books.map { it.id })
            assertEquals("Éxodo", config.books[1].nameEs)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun mapsEachFailureToItsReason() {
        fun reasonOf(transport: LumenHttpTransport): LumenApiFailureReason =
            (LumenApiClient(baseUrl = "http://localhost/api", transport = transport).fetchConfig() as LumenApiResult.Failure).reason

        assertEquals(LumenApiFailureReason.HttpError, reasonOf { _, _, _ -> LumenHttpResponse(500, "{}") })
        assertEquals(LumenApiFailureReason.Offline, reasonOf { _, _, _ -> throw IOException("no route") })
        // SocketTimeoutException is an IOException, yet it must give Timeout rather than Offline.
        assertEquals(LumenApiFailureReason.Timeout, reasonOf { _, _, _ -> throw SocketTimeoutException("slow") })
        assertEquals(LumenApiFailureReason.InvalidResponse, reasonOf { _, _, _ -> LumenHttpResponse(200, "not json") })
    }
}
