/*
 * Fetches the status and configuration JSON documents over HTTP and turns them into typed results.
 * Both public fetches delegate to getJson, which joins the path to the base URL, calls the
 * injected transport with the two timeouts, rejects non-2xx codes, and hands the parsed body to a
 * per-endpoint mapper. Any exception during the request or mapping is returned as a Failure with a
 * reason rather than thrown.
 */
package com.example.lumenverbi

import java.io.IOException
import java.net.SocketTimeoutException
import org.json.JSONObject

class LumenApiClient(
    private val baseUrl: String = LumenApiSettings.baseUrl,
    private val environment: String = LumenApiSettings.environment,
    private val transport: LumenHttpTransport = UrlConnectionLumenHttpTransport(),
    private val connectTimeoutMillis: Int = 2_500,
    private val readTimeoutMillis: Int = 2_500
) {
    /**
     * The environment field comes from the constructor value, not from the response body.
     */
    fun fetchStatus(): LumenApiResult<LumenApiStatus> = getJson("lumen/status") { json ->
        LumenApiStatus(
            ok = json.optBoolean("ok", false),
            platform = json.optString("platform"),
            version = json.optString("version"),
            apiVersion = json.optString("api_version"),
            environment = environment
        )
    }

    fun fetchConfig(): LumenApiResult<LumenApiConfig> = getJson("lumen/config") { json ->
        val books = json.optJSONArray("canonical_books")
        LumenApiConfig(
            ok = json.optBoolean("ok", false),
            platform = json.optString("platform"),
            version = json.optString("version"),
            apiVersion = json.optString("api_version"),
            defaultLocale = json.optString("default_locale", ""),
            books = buildList {
                if (books != null) {
                    for (index in 0 until books.length()) {
                        // getJSONObject throws if an element is not an object; getJson catches
                        // that as InvalidResponse and the whole config fails.
                        val book = books.getJSONObject(index)
                        add(
                            LumenCanonicalBook(
                                id = book.optString("id"),
                                canonicalCode = book.optString("canonical_code"),
                                webSlug = book.optString("web_slug"),
                                osisCode = book.optString("osis_code"),
                                nameEs = book.optString("name_es"),
                                nameEn = book.optString("name_en"),
                                chaptersCount = book.optInt("chapters_count"),
                                availableOfflineAndroid = book.optBoolean("available_offline_android", false),
                                availableApi = book.optBoolean("available_api", false)
                            )
                        )
                    }
                }
            }
        )
    }

    private fun <T> getJson(path: String, mapper: (JSONObject) -> T): LumenApiResult<T> {
        // The path is appended after a slash, so a baseUrl ending in a slash produces a double
        // slash.
        val url = "$baseUrl/$path"
        return try {
            val response = transport.get(url, connectTimeoutMillis, readTimeoutMillis)
            // For example, a 404 returns HttpError with message "HTTP 404" and the body is never
            // parsed.
            if (response.statusCode !in 200..299) {
                return LumenApiResult.Failure(
                    reason = LumenApiFailureReason.HttpError,
                    message = "HTTP ${response.statusCode}"
                )
            }
            LumenApiResult.Success(mapper(JSONObject(response.body)))
        } catch (error: SocketTimeoutException) {
            LumenApiResult.Failure(LumenApiFailureReason.Timeout, error.message)
        } catch (error: IOException) {
            LumenApiResult.Failure(LumenApiFailureReason.Offline, error.message)
        } catch (error: Exception) {
            // Catches malformed JSON from the JSONObject constructor and anything the mapper
            // throws.
            LumenApiResult.Failure(LumenApiFailureReason.InvalidResponse, error.message)
        }
    }
}
