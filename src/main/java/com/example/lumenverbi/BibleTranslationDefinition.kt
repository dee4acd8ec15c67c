/*
 * Describes a Bible translation and derives its asset paths from assetRoot.
 */
package com.example.lumenverbi

data class BibleTranslationDefinition(
    val id: String,
    val displayName: String,
    val abbreviation: String,
    val assetRoot: String,
    val copyrightNotice: String,
    val licenseName: String,
    val licenseUrl: String,
    val sourceUrl: String,
    val releaseCandidate: Boolean,
) {
    val indexAssetPath: String
        get() = "$assetRoot/index.json"

    fun chapterAssetPath(bookId: String, chapterNumber: Int): String {
        // Chapter numbers are padded to three digits, so book genesis, chapter 7 gives
        // assetRoot/genesis/007.json.
        return "$assetRoot/$bookId/${chapterNumber.toString().padStart(3, '0')}.json"
    }
}
