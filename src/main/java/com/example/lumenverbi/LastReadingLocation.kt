/*
 * Holds the book and chapter where reading stopped, plus an optional verse number.
 */
package com.example.lumenverbi

data class LastReadingLocation(
    val bookId: String,
    val chapterNumber: Int,
    val verseNumber: Int?,
)
