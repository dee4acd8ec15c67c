/*
 * Defines the two translation definitions and lists them in all. It also names which one serves as
 * the release default and which as the compatibility fallback, and looks one up by id.
 */
package com.example.lumenverbi

/**
 * Catálogo de versiones bíblicas disponibles.
 */
object BibleTranslationCatalog {
    const val PDDPT_ID = "pddpt"
    const val RVR1909_ID = "rvr1909"

    val rvr1909 = BibleTranslationDefinition(
        id = RVR1909_ID,
        displayName = "Reina-Valera 1909",
        abbreviation = "RVR1909",
        assetRoot = "bible",
        copyrightNotice = "Reina-Valera 1909 · dominio público",
        licenseName = "Public Domain",
        licenseUrl = "https://ebible.org/spaRV1909/copyright.htm",
        sourceUrl = "https://ebible.org/spaRV1909/",
        releaseCandidate = false,
    )

    /**
     * The only definition marked as a release candidate, and the one chosen as releaseDefault.
     */
    val pddpt = BibleTranslationDefinition(
        id = PDDPT_ID,
        displayName = "Palabra de Dios para ti",
        abbreviation = "PdDpt",
        assetRoot = "translations/pddpt/bible",
        copyrightNotice = "© 2020 Asociación Bíblica Latinoamericana",
        licenseName = "Creative Commons Attribution 4.0",
        licenseUrl = "https://creativecommons.org/licenses/by/4.0/",
        sourceUrl = "https://ebible.org/spapddpt/",
        releaseCandidate = true,
    )

    /**
     * byId searches this list in order; the ids are distinct, so at most one entry matches.
     */
    val all: List<BibleTranslationDefinition> = listOf(pddpt, rvr1909)

    /** Traducción predeterminada cuando no hay una selección guardada. */
    val releaseDefault: BibleTranslationDefinition = pddpt

    /** Traducción de respaldo cuando la elegida no está instalada. */
    val compatibilityDefault: BibleTranslationDefinition = rvr1909

    /**
     * Returns null for an unknown id, which BibleLibrary treats either as a reason to fall back to
     * a default or as a failed selection.
     */
    fun byId(id: String): BibleTranslationDefinition? = all.find { it.id == id }
}
