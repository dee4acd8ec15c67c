/*
 * Holds the parsed status response plus the environment label the client supplies.
 */
package com.example.lumenverbi

data class LumenApiStatus(
    val ok: Boolean,
    val platform: String,
    val version: String,
    val apiVersion: String,
    val environment: String
)
