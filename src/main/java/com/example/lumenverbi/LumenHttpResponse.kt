/*
 * HTTP status code and full response body as text, as returned by a LumenHttpTransport.
 */
package com.example.lumenverbi

data class LumenHttpResponse(
    val statusCode: Int,
    val body: String,
)
