/*
 * Checks BibleLibrary against the bundled test assets: how a reference label resolves to a book,
 * chapter and verse, how the repository merges a chapter's lights, how a saved translation id
 * outside the catalog falls back, and a few small lookups. Every test starts from a library that
 * is reset and then initialized with the application context, so values left in BibleLibrary's
 * fields by an earlier test in the same process are not seen.
 */
package com.example.lumenverbi

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BibleRulesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun initializeLibrary() {
        // Resetting first clears the repository and context fields, so initialize starts from the
        // same state in every test.
        resetBibleLibrary()
        BibleLibrary.initialize(context)
    }

    @Test
    fun resolvesReferenceLabelsAgainstTheInstalledBooks() {
        assertEquals(BibleReferenceTarget("exodus", "Éxodo", 1, 2), BibleLibrary.resolveReferenceLabel(" ÉXODO. 1:2 "))
        // An abbreviation with a dot and a verse range also resolve; only the first verse of 3-5
        // is kept.
        assertEquals(BibleReferenceTarget("genesis", "Génesis", 1, 3), BibleLibrary.resolveReferenceLabel("Gn. 1:3-5"))
        assertEquals(BibleReferenceTarget("psalms", "Salmos", 1, null), BibleLibrary.resolveReferenceLabel("Salmo 1"))
        // Psalms 1 has no chapter file, so its verse can't be checked and is accepted.
        assertEquals(BibleReferenceTarget("psalms", "Salmos", 1, 7), BibleLibrary.resolveReferenceLabel("Salmos 1:7"))
        // Each of these must give null: a book outside the installed set, chapter 3 of Genesis,
        // verse 9 of Genesis 2, and a book name with no chapter.
        assertNull(BibleLibrary.resolveReferenceLabel("Mateo 5:3"))
        assertNull(BibleLibrary.resolveReferenceLabel("Génesis 3:1"))
        assertNull(BibleLibrary.resolveReferenceLabel("Génesis 2:9"))
        assertNull(BibleLibrary.resolveReferenceLabel("Génesis"))
    }

    @Test
    fun repositoryMergesLightsByIdAndReferencesByLabel() {
        val chapter = BibleRepository(context, BibleTranslationCatalog.rvr1909).getChapter("genesis", 1)!!
        assertEquals(listOf("genesis-1-principio", "genesis-1-luz"), chapter.lights.map { it.id })
        val principio = chapter.lights.first()
        // lights/genesis.json wins over the legacy file with the same id.
        assertEquals("El principio", principio.title)
        // The supplement replaces the embedded reference of the same label in its place.
        assertEquals(listOf(" génesis 2:1 ", "Mateo 5:3", "Éxodo 1:2"), principio.references.map { it.label })
        assertEquals("El relato de la creación se cierra en el descanso.", principio.references.first().reason)
    }

    @Test
    fun aSavedTranslationIdNoLongerInTheCatalogFallsBackToTheReleaseDefault() {
        // The id is saved before the fresh initialize, so initialize finds an id the catalog no
        // longer has.
        BibleTranslationStore.saveSelectedId(context, "nvi")
        resetBibleLibrary()
        BibleLibrary.initialize(context)
        assertEquals(BibleTranslationCatalog.releaseDefault, BibleLibrary.activeTranslation)
        assertEquals(listOf("pddpt", "rvr1909"), BibleLibrary.installedTranslations.map { it.id })
    }

    @Test
    fun smallPublicCallsReadTheLibrary() {
        assertEquals("GEN.1.3", BibleCanon.verseId("genesis", 1, 3))
        assertNull(BibleCanon.verseId("Genesis", 1, 3))
        assertEquals("Dios crea el mundo", getGenesisContentChapter(1).title)
        assertEquals("Los israelitas en Egipto", getExodusContentChapter(1).title)
        assertEquals(emptyGenesisChapter(2), getExodusContentChapter(2))
    }
}
