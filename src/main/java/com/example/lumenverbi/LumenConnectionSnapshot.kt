/*
 * One connection check's outcome; version fields are null after a failure, and failureReason is
 * null after a success.
 */
package com.example.lumenverbi

data class LumenConnectionSnapshot(
    val isConnected: Boolean,
    val checkedAtMillis: Long,
    val apiVersion: String?,
    val platformVersion: String?,
    val failureReason: String?,
)
