/*
 * Runs one API status check off the calling thread and persists the outcome instead of returning
 * it. A background thread calls the client's fetchStatus, maps success or failure into a
 * LumenConnectionSnapshot and passes it to LumenConnectionStore.save. Callers read the result
 * later through LumenConnectionStore.load.
 */
package com.example.lumenverbi

import android.content.Context

object LumenConnectionMonitor {
    fun checkInBackground(context: Context, client: LumenApiClient = LumenApiClient()) {
        // The application context is captured so the worker thread keeps no reference to a
        // shorter-lived context such as an Activity while the request runs.
        val appContext = context.applicationContext
        Thread {
            // A success whose ok is false still yields isConnected false but keeps both version
            // fields, while a failure stores only the reason's name.
            val snapshot = when (val result = client.fetchStatus()) {
                is LumenApiResult.Success -> LumenConnectionSnapshot(
                    isConnected = result.value.ok,
                    checkedAtMillis = System.currentTimeMillis(),
                    apiVersion = result.value.apiVersion,
                    platformVersion = result.value.version,
                    failureReason = null,
                )

                is LumenApiResult.Failure -> LumenConnectionSnapshot(
                    isConnected = false,
                    checkedAtMillis = System.currentTimeMillis(),
                    apiVersion = null,
                    platformVersion = null,
                    failureReason = result.reason.name,
                )
            }
            LumenConnectionStore.save(appContext, snapshot)
        }.apply {
            name = "lumen-api-status-check"
            // As a daemon thread, a pending check does not keep the process from exiting.
            isDaemon = true
            start()
        }
    }
}
