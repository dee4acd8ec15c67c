/*
 * Loads one translation's Bible text from bundled Android assets: a book index, one JSON file per
 * chapter, and per-book editorial lights whose reference lists are merged from separate supplement
 * files. The book list and chapter locations are built lazily on first use. Chapters pass through
 * a small least-recently-used cache, while lights and references are cached by book id until
 * clearCache. Loading a chapter parses its book's lights, and parsing each light pulls that book's
 * supplemental references. Asset read and JSON parse errors are caught: the index falls back to
 * the canon list, a chapter becomes null, and a bad light or reference file adds nothing.
 */
package com.example.lumenverbi

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

class BibleRepository(
    context: Context,
    val translation: BibleTranslationDefinition = BibleTranslationCatalog.compatibilityDefault,
) {
    private val appContext = context.applicationContext

    // Access-ordered map that drops the least recently used chapter once the limit is exceeded.
    private val chapterCache = object : LinkedHashMap<String, GenesisChapter>(8, 0.75f, true) {
        // Called after each put. With a limit of 5, caching a sixth distinct chapter evicts the
        // entry least recently read or written, because access order is enabled.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, GenesisChapter>?): Boolean {
            return size > MAX_CACHED_CHAPTERS
        }
    }
    /**
     * Keyed by book id only and holds every light of the book, already sorted by chapter then
     * start verse.
     */
    private val supplementalLightCache = mutableMapOf<String, List<LumenLight>>()
    /**
     * Book id, then light id, then that light's deduplicated supplemental references.
     */
    private val supplementalReferenceCache = mutableMapOf<String, Map<String, List<BibleReference>>>()

    /**
     * Falls back to fallbackBooks when the index asset is missing or malformed.
     */
    val books: List<BibleBookEntry> by lazy { loadBookIndex() }

    /**
     * One entry per chapter from 1 to completedThroughChapter. A book with completedThroughChapter
     * 3 yields chapters 1, 2 and 3, and a value of 0 yields none.
     */
    val locations: List<BibleChapterLocation> by lazy {
        books.flatMap { book ->
            (1..book.completedThroughChapter).map { chapterNumber ->
                BibleChapterLocation(book.id, book.name, book.abbreviation, chapterNumber)
            }
        }
    }

    fun getBook(bookId: String): BibleBookEntry? = books.firstOrNull { it.id == bookId }

    fun getChapter(bookId: String, chapterNumber: Int): GenesisChapter? {
        val book = getBook(bookId) ?: return null
        // Both limits apply. With chapterCount 50 and completedThroughChapter 10, chapter 12
        // returns null without touching assets.
        if (chapterNumber !in 1..book.chapterCount || chapterNumber > book.completedThroughChapter) {
            return null
        }

        val key = chapterKey(bookId, chapterNumber)
        // A read also marks the entry as recently used in the access-ordered map.
        chapterCache[key]?.let { return it }

        // Failed loads are not cached, so a missing or broken chapter asset is read again on every
        // call.
        val chapter = loadChapterFromAssets(bookId, book.name, chapterNumber) ?: return null
        chapterCache[key] = chapter
        return chapter
    }

    /**
     * Uses the same bounds as getChapter but reads no chapter asset, so true does not guarantee
     * that getChapter returns a chapter.
     */
    fun isChapterAvailable(bookId: String, chapterNumber: Int): Boolean {
        val book = getBook(bookId) ?: return false
        return chapterNumber in 1..book.chapterCount && chapterNumber <= book.completedThroughChapter
    }

    fun isTranslationInstalled(candidate: BibleTranslationDefinition): Boolean {
        // Checks only that the candidate's index asset can be opened, independent of this
        // repository's own translation.
        return readAssetText(candidate.indexAssetPath) != null
    }

    fun installedTranslations(): List<BibleTranslationDefinition> {
        // Keeps the catalog's order.
        return BibleTranslationCatalog.all.filter(::isTranslationInstalled)
    }

    /**
     * The lazy books and locations are not reset, so only chapter, light and reference data are
     * read again afterwards.
     */
    fun clearCache() {
        chapterCache.clear()
        supplementalLightCache.clear()
        supplementalReferenceCache.clear()
    }

    private fun loadBookIndex(): List<BibleBookEntry> {
        // Any missing key or wrong type in any book discards the whole parsed index in favour of
        // the fallback list.
        val text = readAssetText(translation.indexAssetPath) ?: return fallbackBooks
        return try {
            val root = JSONObject(text)
            root.getJSONArray("books").mapObjects { book ->
                BibleBookEntry(
                    id = book.getString("id"),
                    name = book.getString("name"),
                    abbreviation = book.getString("abbreviation"),
                    testament = book.getString("testament"),
                    chapterCount = book.getInt("chapterCount"),
                    completedThroughChapter = book.getInt("completedThroughChapter"),
                )
            }
        } catch (_: Exception) {
            fallbackBooks
        }
    }

    private fun loadChapterFromAssets(bookId: String, bookName: String, chapterNumber: Int): GenesisChapter? {
        val text = readAssetText(translation.chapterAssetPath(bookId, chapterNumber)) ?: return null
        return try {
            val root = JSONObject(text)
            // The name in the chapter file overrides the index name. Because lights are cached per
            // book, the name from the first chapter loaded becomes the default bookName of every
            // light in that book.
            val canonicalBookName = root.optString("bookName", bookName)
            // Parses the lights of the whole book, or reads them from the cache, then keeps only
            // this chapter's lights in verse order.
            val supplementalLights = loadSupplementalLights(bookId, canonicalBookName)
                .filter { it.chapter == chapterNumber }
                .sortedBy { it.startVerse }
            GenesisChapter(
                number = root.getInt("number"),
                title = root.getString("title"),
                verses = root.getJSONArray("verses").mapObjects { verse ->
                    BibleVerse(
                        number = verse.getInt("number"),
                        text = verse.getString("text"),
                    )
                },
                lights = supplementalLights,
            )
        } catch (_: Exception) {
            null
        }
    }

    private fun loadSupplementalLights(bookId: String, bookName: String): List<LumenLight> {
        return supplementalLightCache.getOrPut(bookId) {
            // Reads the legacy-embedded file first, then each supplemental file, and skips any
            // file that cannot be opened.
            editorialLightAssetPaths(bookId)
                .flatMap { assetPath ->
                    val text = readAssetText(assetPath) ?: return@flatMap emptyList()
                    try {
                        val root = JSONObject(text)
                        // One malformed light drops every light in that file.
                        root.optJSONArray("lights").orEmpty().mapObjects { light ->
                            parseLight(light, bookName, bookId)
                        }
                    } catch (_: Exception) {
                        emptyList()
                    }
                }
                .associateBy { it.id }
                .values
                .sortedWith(compareBy<LumenLight> { it.chapter }.thenBy { it.startVerse })
        }
    }

    private fun loadSupplementalReferences(bookId: String): Map<String, List<BibleReference>> {
        return supplementalReferenceCache.getOrPut(bookId) {
            // For the chronicles books, two files are read and their supplements are merged.
            supplementalReferenceAssetBookIds(bookId)
                .flatMap { referenceBookId ->
                    val assetPath = "light-references/$referenceBookId.json"
                    val text = readAssetText(assetPath) ?: return@flatMap emptyList()
                    try {
                        val root = JSONObject(text)
                        root.optJSONArray("supplements").orEmpty().mapObjects { supplement ->
                            supplement.getString("lightId") to supplement.optJSONArray("references").orEmpty()
                                .mapObjects(::parseReference)
                        }
                    } catch (_: Exception) {
                        emptyList()
                    }
                }
                .groupBy(
                    keySelector = { it.first },
                    valueTransform = { it.second },
                )
                .mapValues { (_, referenceSets) ->
                    referenceSets
                        .flatten()
                        .associateBy { it.label.trim().lowercase() }
                        .values
                        .toList()
                }
        }
    }

    private fun parseLight(light: JSONObject, defaultBookName: String, bookId: String): LumenLight {
        val lightId = light.getString("id")
        val embeddedReferences = light.optJSONArray("references").orEmpty().mapObjects { reference ->
            parseReference(reference)
        }
        // The supplement files are read once per book and then served from
        // supplementalReferenceCache.
        val supplementalReferences = loadSupplementalReferences(bookId)[lightId].orEmpty()
        // Embedded references come first. When a supplemental reference has the same normalized
        // label, its reason and availability replace the embedded one, but the entry keeps the
        // embedded one's position.
        val combinedReferences = (embeddedReferences + supplementalReferences)
            .associateBy { it.label.trim().lowercase() }
            .values
            .toList()
        return LumenLight(
            id = lightId,
            chapter = light.getInt("chapter"),
            startVerse = light.getInt("startVerse"),
            endVerse = light.getInt("endVerse"),
            title = light.getString("title"),
            summary = light.getString("summary"),
            context = light.getString("context"),
            application = light.getString("application"),
            question = light.getString("question"),
            references = combinedReferences,
            bookName = light.optString("bookName", defaultBookName),
        )
    }

    private fun parseReference(reference: JSONObject): BibleReference {
        return BibleReference(
            label = reference.getString("label"),
            reason = reference.getString("reason"),
            available = reference.optBoolean("available", false),
        )
    }

    private fun readAssetText(path: String): String? {
        return try {
            // Any failure, including a missing asset, yields null instead of throwing. The use
            // block closes the reader.
            appContext.assets.open(path).bufferedReader().use { it.readText() }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Includes the translation id, so keys cannot collide across translations.
     */
    private fun chapterKey(bookId: String, chapterNumber: Int): String = "${translation.id}:$bookId:$chapterNumber"

    private fun JSONArray?.orEmpty(): JSONArray = this ?: JSONArray()

    /**
     * getJSONObject throws when an element is not an object. Every caller wraps this in a try that
     * catches the exception.
     */
    private fun <T> JSONArray.mapObjects(transform: (JSONObject) -> T): List<T> {
        return MutableList(length()) { index ->
            transform(getJSONObject(index))
        }
    }

    companion object {
        /**
         * Limit for chapterCache.
         */
        private const val MAX_CACHED_CHAPTERS = 5

        internal fun editorialLightAssetPaths(bookId: String): List<String> {
            return buildList {
                // The legacy-embedded file is always listed first, so a later file with the same
                // light id overrides it.
                add("lights/legacy-embedded/$bookId.json")
                addAll(supplementalLightsAssetBookIds(bookId).map { "lights/$it.json" })
            }
        }

        internal fun supplementalLightsAssetBookIds(bookId: String): List<String> {
            // Books without a special case map to their own id. For example, "genesis" gives
            // lights/legacy-embedded/genesis.json and then lights/genesis.json.
            return when (bookId) {
                "proverbs" -> listOf(
                    "proverbs-1-3",
                    "proverbs-4-6",
                    "proverbs-7-9",
                    "proverbs-10",
                    "proverbs-11-1-17",
                    "proverbs-11-18-31",
                    "proverbs-12-1-16",
                    "proverbs-12-17-28",
                    "proverbs-13",
                    "proverbs-14",
                    "proverbs-15",
                    "proverbs-16",
                    "proverbs-17",
                    "proverbs-18",
                    "proverbs-19",
                    "proverbs-20",
                )
                "psalms" -> listOf(
                    "psalms",
                    "psalms-26-50",
                    "psalms-51-75",
                    "psalms-76-80",
                    "psalms-81-85",
                    "psalms-86-90",
                    "psalms-91-95",
                    "psalms-96-100",
                    "psalms-101-125",
                    "psalms-126-150",
                )
                "1-chronicles" -> listOf("1-cronicas")
                "2-chronicles" -> listOf("2-cronicas")
                else -> listOf(bookId)
            }
        }

        internal fun supplementalReferenceAssetBookIds(bookId: String): List<String> {
            return when (bookId) {
                "1-chronicles" -> listOf("1-chronicles", "1-cronicas")
                "2-chronicles" -> listOf("2-chronicles", "2-cronicas")
                else -> listOf(bookId)
            }
        }

        /**
         * Marks every chapter as completed, so when the index is unusable, every canon chapter
         * counts as available.
         */
        val fallbackBooks = BibleCanon.books.map { book ->
            BibleBookEntry(
                id = book.id,
                name = book.spanishName,
                abbreviation = book.abbreviation,
                testament = book.testament,
                chapterCount = book.chapterCount,
                completedThroughChapter = book.chapterCount,
            )
        }
    }
}
