/*
 * Groups a book's identity and display names with one chapter number; equality compares all four
 * fields.
 */
package com.example.lumenverbi

data class BibleChapterLocation(
    val bookId: String,
    val bookName: String,
    val abbreviation: String,
    val chapterNumber: Int
)
