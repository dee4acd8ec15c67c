/*
 * Holds the parsed configuration response together with its canonical book list.
 */
package com.example.lumenverbi

data class LumenApiConfig(
    val ok: Boolean,
    val platform: String,
    val version: String,
    val apiVersion: String,
    val defaultLocale: String,
    val books: List<LumenCanonicalBook>
)
