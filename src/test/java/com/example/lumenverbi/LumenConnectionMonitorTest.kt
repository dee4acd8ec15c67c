/*
 * Runs LumenConnectionMonitor.checkInBackground with a given client and reads the snapshot it
 * stores, once for a reachable LumenApiStub server and once for a transport that throws.
 */
package com.example.lumenverbi

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.io.IOException
import java.nio.file.Path
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LumenConnectionMonitorTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * The check runs in the background, so the snapshot is polled until checkedAtMillis is
     * non-zero or 10 s pass.
     */
    private fun checkAndLoad(client: LumenApiClient): LumenConnectionSnapshot {
        LumenConnectionMonitor.checkInBackground(context, client)
        return awaitConnectionSnapshot(context)
    }

    @Test
    fun storesAConnectedSnapshotAfterReachingTheApi() {
        val server = LumenApiStub.start(0, Path.of("stubs/lumen-api.properties"))
        try {
            val snapshot = checkAndLoad(LumenApiClient(baseUrl = "http://127.0.0.1:${server.address.port}/api"))
            assertTrue(snapshot.isConnected)
            assertEquals("1", snapshot.apiVersion)
            assertEquals("1.0.0", snapshot.platformVersion)
            assertNull(snapshot.failureReason)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun storesTheFailureReasonWhenTheApiIsOffline() {
        // Default base URL with a transport that throws IOException: the stored reason is the name
        // Offline, and no API version is kept.
        val snapshot = checkAndLoad(LumenApiClient(transport = { _, _, _ -> throw IOException("offline") }))
        assertFalse(snapshot.isConnected)
        assertEquals("Offline", snapshot.failureReason)
        assertNull(snapshot.apiVersion)
    }
}
