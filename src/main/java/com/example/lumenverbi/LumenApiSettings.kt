/*
 * Supplies the default base URL and environment label for the client constructor.
 */
package com.example.lumenverbi

object LumenApiSettings {
    val baseUrl: String = "https://api.service.example/api"
    val environment: String = "production"
}
