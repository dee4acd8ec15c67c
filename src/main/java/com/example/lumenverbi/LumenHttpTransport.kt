/*
 * Blocking GET that may throw IOException; because it is a fun interface, a lambda can implement
 * it.
 */
package com.example.lumenverbi

import java.io.IOException

fun interface LumenHttpTransport {
    @Throws(IOException::class)
    fun get(url: String, connectTimeoutMillis: Int, readTimeoutMillis: Int): LumenHttpResponse
}
