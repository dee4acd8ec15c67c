/*
 * Holds the app-wide reading state as a singleton. initialize picks a BibleRepository for the
 * saved translation, and each getter below reads through that repository. Before initialization,
 * the getters fall back to the compatibility translation and BibleRepository.fallbackBooks.
 * appContext and repository are the shared state, and initialize must run first, since
 * selectTranslation returns false while appContext is null. resolveReferenceLabel parses a text
 * label with referencePattern, matches the book name, checks that the chapter and verse exist, and
 * returns a BibleReferenceTarget.
 */
package com.example.lumenverbi

import android.content.Context
import java.util.Locale

object BibleLibrary {
    private var appContext: Context? = null
    private var repository: BibleRepository? = null
    /**
     * Matches a book, a chapter, an optional verse and an optional range end. The lazy book group
     * lets numbered books parse, so "1 Samuel 3:4-6" yields book "1 Samuel", chapter 3, verse 4
     * and end 6.
     */
    private val referencePattern = Regex("""^\s*(.+?)\s+(\d+)(?::(\d+)(?:-(\d+))?)?\s*$""")
    /**
     * Keys are already normalized names, and values are book ids that are tried before the usual
     * name match.
     */
    private val referenceBookAliases = mapOf(
        "salmo" to "psalms",
    )

    fun initialize(context: Context) {
        // Runs only once: later calls keep the existing repository, even when given another
        // context.
        if (repository != null) return
        // Keeps the application context rather than the caller's, since it is stored for the life
        // of this object.
        val safeContext = context.applicationContext
        appContext = safeContext
        val selectedId = BibleTranslationStore.loadSelectedId(safeContext)
        // A missing or unknown saved id falls back to the release default.
        val selectedTranslation = selectedId
            ?.let(BibleTranslationCatalog::byId)
            ?: BibleTranslationCatalog.releaseDefault
        val preferredRepository = BibleRepository(safeContext, selectedTranslation)
        // The saved id is not rewritten when the fallback is taken, so activeTranslation can
        // differ from the stored choice.
        repository = if (preferredRepository.isTranslationInstalled(selectedTranslation)) {
            preferredRepository
        } else {
            // Si la traducción elegida no está instalada se usa la de compatibilidad.
            BibleRepository(safeContext, BibleTranslationCatalog.compatibilityDefault)
        }
    }

    val activeTranslation: BibleTranslationDefinition
        get() = repository?.translation ?: BibleTranslationCatalog.compatibilityDefault

    val installedTranslations: List<BibleTranslationDefinition>
        get() = repository?.installedTranslations()
            ?: listOf(BibleTranslationCatalog.compatibilityDefault)

    /**
     * Returns false and changes nothing if initialize has not run, the id is unknown, or the
     * translation is not installed. Only on success is the old cache cleared and the id saved.
     */
    fun selectTranslation(translationId: String): Boolean {
        val safeContext = appContext ?: return false
        val translation = BibleTranslationCatalog.byId(translationId) ?: return false
        val nextRepository = BibleRepository(safeContext, translation)
        if (!nextRepository.isTranslationInstalled(translation)) return false
        repository?.clearCache()
        repository = nextRepository
        BibleTranslationStore.saveSelectedId(safeContext, translation.id)
        return true
    }

    val books: List<BibleBookEntry>
        get() = repository?.books ?: BibleRepository.fallbackBooks

    val genesis: BibleBookEntry
        get() = books.find { it.id == "genesis" } ?: BibleRepository.fallbackBooks.first()

    /**
     * Unlike genesis, this fallback throws NoSuchElementException if no fallback book has the id
     * exodus.
     */
    val exodus: BibleBookEntry
        get() = books.find { it.id == "exodus" } ?: BibleRepository.fallbackBooks.first { it.id == "exodus" }

    /**
     * Without a repository, builds one entry for each chapter from 1 through chapterCount of every
     * fallback book, anew on each read.
     */
    val locations: List<BibleChapterLocation>
        get() = repository?.locations ?: BibleRepository.fallbackBooks.flatMap { book ->
            (1..book.chapterCount).map { chapterNumber ->
                BibleChapterLocation(book.id, book.name, book.abbreviation, chapterNumber)
            }
        }

    fun getBook(bookId: String): BibleBookEntry? = books.find { it.id == bookId }

    fun getChapter(bookId: String, chapterNumber: Int): GenesisChapter? =
        repository?.getChapter(bookId, chapterNumber)

    /**
     * Returns -1 when the chapter is not in locations.
     */
    fun indexOf(bookId: String, chapterNumber: Int): Int =
        locations.indexOfFirst { it.bookId == bookId && it.chapterNumber == chapterNumber }

    fun locationAt(index: Int): BibleChapterLocation? = locations.getOrNull(index)

    /**
     * Throws NoSuchElementException if locations is empty.
     */
    fun firstLocation(): BibleChapterLocation = locations.first()

    fun resolveReference(reference: BibleReference): BibleReferenceTarget? =
        resolveReferenceLabel(reference.label)

    fun resolveReferenceLabel(label: String): BibleReferenceTarget? {
        val match = referencePattern.matchEntire(label) ?: return null
        val bookName = match.groupValues[1].trim()
        val chapterNumber = match.groupValues[2].toIntOrNull() ?: return null
        // An unmatched optional group gives an empty string, so a label without a verse yields
        // null here.
        val verseNumber = match.groupValues.getOrNull(3)
            ?.takeIf { it.isNotBlank() }
            ?.toIntOrNull()
        val book = findBookByName(bookName) ?: return null
        // Without a repository, a chapter counts as available only from 1 through the book's
        // completedThroughChapter.
        val available = repository?.isChapterAvailable(book.id, chapterNumber)
            ?: (chapterNumber in 1..book.completedThroughChapter)
        if (!available) return null
        if (verseNumber != null) {
            // A verse is rejected only when its chapter loads and lacks that number. If the
            // chapter cannot be loaded, the target is still returned.
            val chapter = repository?.getChapter(book.id, chapterNumber)
            if (chapter != null && chapter.verses.none { it.number == verseNumber }) return null
        }
        return BibleReferenceTarget(book.id, book.name, chapterNumber, verseNumber)
    }

    private fun findBookByName(bookName: String): BibleBookEntry? {
        val normalized = normalizeBookName(bookName)
        // The alias is tried first: "Salmo" normalizes to "salmo" and maps to the id psalms. If no
        // such book is loaded, the normal name match still runs.
        val aliasId = referenceBookAliases[normalized]
        if (aliasId != null) {
            val aliasedBook = books.find { it.id == aliasId }
            if (aliasedBook != null) return aliasedBook
        }
        // The first book whose name, abbreviation or id normalizes to an equal string wins.
        return books.firstOrNull { book ->
            normalized == normalizeBookName(book.name) ||
                normalized == normalizeBookName(book.abbreviation) ||
                normalized == normalizeBookName(book.id)
        }
    }

    /**
     * Lowercases with the root locale before replacing accents, so "Éxodo." becomes "exodo". Only
     * these accented letters and periods are folded.
     */
    internal fun normalizeBookName(value: String): String =
        value.trim()
            .lowercase(Locale.ROOT)
            .replace("á", "a")
            .replace("é", "e")
            .replace("í", "i")
            .replace("ó", "o")
            .replace("ú", "u")
            .replace("ü", "u")
            .replace("ñ", "n")
            .replace(".", "")
}
