/*
 * Describes one canonical Bible book: its names and codes in several schemes, its testament and
 * its chapter count.
 */
package com.example.lumenverbi

data class CanonicalBibleBook(
    val id: String,
    val code: String,
    val webSlug: String,
    val osisCode: String,
    val spanishName: String,
    val englishName: String,
    val abbreviation: String,
    val testament: String,
    val chapterCount: Int,
)
