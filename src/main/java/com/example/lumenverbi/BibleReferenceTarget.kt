/*
 * A resolved reference location; verseNumber is null when the label named only a chapter.
 */
package com.example.lumenverbi

data class BibleReferenceTarget(
    val bookId: String,
    val bookName: String,
    val chapterNumber: Int,
    val verseNumber: Int?,
)
