/*
 * Keeps the set of Bible chapters the user has marked read as "bookId:chapterNumber" strings in
 * one string set in private SharedPreferences. Callers load the set once, pass it to the pure
 * lookup and count helpers, and replace their copy with what toggleChapter returns, since
 * toggleChapter is the only path that writes. Progress counts read keys against locations or a
 * chapter range, then turns the ratio into a whole percent.
 */
package com.example.lumenverbi

import android.content.Context
import kotlin.math.roundToInt

object ReadingProgressStore {
    private const val PREFS_NAME = "lumen_verbi_reading_progress"
    private const val READ_CHAPTERS_KEY = "read_chapters"

    fun chapterKey(bookId: String, chapterNumber: Int): String = "$bookId:$chapterNumber"

    fun loadReadChapters(context: Context): Set<String> {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getStringSet(READ_CHAPTERS_KEY, emptySet())
            ?.toSet()
            .orEmpty()
    }

    fun isRead(readChapters: Set<String>, bookId: String, chapterNumber: Int): Boolean {
        return chapterKey(bookId, chapterNumber) in readChapters
    }

    fun toggleChapter(
        context: Context,
        readChapters: Set<String>,
        bookId: String,
        chapterNumber: Int,
    ): Set<String> {
        val key = chapterKey(bookId, chapterNumber)
        val updated = readChapters.toMutableSet()
        // add returns false when the key is already present, so a second toggle removes it.
        if (!updated.add(key)) {
            updated.remove(key)
        }

        val snapshot = updated.toSet()
        saveReadChapters(context, snapshot)
        return snapshot
    }

    fun countRead(readChapters: Set<String>, locations: List<BibleChapterLocation>): Int {
        val validKeys = locations
            .map { chapterKey(it.bookId, it.chapterNumber) }
            .toSet()

        // Keys outside the given locations are ignored.
        return readChapters.count { value -> value in validKeys }
    }

    fun countReadForBook(
        readChapters: Set<String>,
        bookId: String,
        chapterCount: Int,
    ): Int {
        return (1..chapterCount).count { chapterNumber ->
            isRead(readChapters, bookId, chapterNumber)
        }
    }

    fun progressPercent(readCount: Int, totalCount: Int): Int {
        if (totalCount <= 0) return 0
        // For example, 1 of 3 gives 33.3, which rounds to 33, and 2 of 3 gives 67; coerceIn caps
        // the result at 100 if readCount exceeds totalCount.
        return ((readCount.toDouble() / totalCount.toDouble()) * 100).roundToInt().coerceIn(0, 100)
    }

    private fun saveReadChapters(context: Context, readChapters: Set<String>) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putStringSet(READ_CHAPTERS_KEY, readChapters)
            .apply()
    }
}
