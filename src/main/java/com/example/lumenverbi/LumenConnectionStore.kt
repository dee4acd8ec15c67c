/*
 * Persists a single connection snapshot in a private SharedPreferences file and rebuilds it on
 * demand. Each save writes all five keys, so only the latest check is kept, and load reads the
 * same keys back with defaults.
 */
package com.example.lumenverbi

import android.content.Context

object LumenConnectionStore {
    private const val PREFS_NAME = "lumen_verbi_api_connection"
    private const val KEY_CONNECTED = "connected"
    private const val KEY_CHECKED_AT = "checked_at"
    private const val KEY_API_VERSION = "api_version"
    private const val KEY_PLATFORM_VERSION = "platform_version"
    private const val KEY_FAILURE_REASON = "failure_reason"

    /**
     * apply() writes to disk asynchronously, so save returns before that write finishes, though
     * later reads through the same preferences see the new values. A null string passed to
     * putString removes that key, which load then returns as null.
     */
    fun save(context: Context, snapshot: LumenConnectionSnapshot) {
        context.applicationContext
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(KEY_CONNECTED, snapshot.isConnected)
            .putLong(KEY_CHECKED_AT, snapshot.checkedAtMillis)
            .putString(KEY_API_VERSION, snapshot.apiVersion)
            .putString(KEY_PLATFORM_VERSION, snapshot.platformVersion)
            .putString(KEY_FAILURE_REASON, snapshot.failureReason)
            .apply()
    }

    /**
     * Before any save, the defaults give isConnected false and checkedAtMillis 0, so a zero
     * timestamp marks a state that was never checked.
     */
    fun load(context: Context): LumenConnectionSnapshot {
        val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return LumenConnectionSnapshot(
            isConnected = prefs.getBoolean(KEY_CONNECTED, false),
            checkedAtMillis = prefs.getLong(KEY_CHECKED_AT, 0L),
            apiVersion = prefs.getString(KEY_API_VERSION, null),
            platformVersion = prefs.getString(KEY_PLATFORM_VERSION, null),
            failureReason = prefs.getString(KEY_FAILURE_REASON, null),
        )
    }
}
