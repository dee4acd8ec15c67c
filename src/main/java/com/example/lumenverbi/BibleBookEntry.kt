/*
 * Immutable book record; as a data class, its equality, hashing and copy cover all six fields.
 */
package com.example.lumenverbi

data class BibleBookEntry(
    val id: String,
    val name: String,
    val abbreviation: String,
    val testament: String,
    val chapterCount: Int,
    val completedThroughChapter: Int
)
