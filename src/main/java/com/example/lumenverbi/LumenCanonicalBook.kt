/*
 * Immutable record of one book's identifiers, two display names, chapter count and two
 * availability flags, compared by value.
 */
package com.example.lumenverbi

data class LumenCanonicalBook(
    val id: String,
    val canonicalCode: String,
    val webSlug: String,
    val osisCode: String,
    val nameEs: String,
    val nameEn: String,
    val chaptersCount: Int,
    val availableOfflineAndroid: Boolean,
    val availableApi: Boolean,
)
