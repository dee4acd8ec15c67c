/*
 * Tests the reader through MainActivity launched past the welcome screen: the opening chapter,
 * moving by buttons and swipes across books, resuming after a restart, read marks, the library's
 * book, chapter and verse steps, and choosing a translation. A restart closes the activity and
 * launches a new one with BibleLibrary reset, so only stored state carries over.
 */
package com.example.lumenverbi

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReaderTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Opens the library, then clicks each step inside the dialog in order; for example, Éxodo, 1,
     * 3 picks book, chapter and verse.
     */
    private fun openInLibrary(vararg steps: String) {
        compose.onNodeWithText("Biblioteca").performScrollTo().performClick()
        for (step in steps) compose.onNode(inDialog(step)).performScrollTo().performClick()
    }

    private fun assertChapter(bookHeading: String, title: String) {
        compose.onNodeWithText(bookHeading).assertExists()
        compose.onNodeWithText(title).assertExists()
    }

    @Test
    fun readsTheOpeningChapterOfTheActiveTranslation() {
        // PdDpt is the active translation at launch, so its sample text is expected.
        launchApp(skipWelcome = true)
        assertChapter("GÉNESIS", "Dios crea el mundo")
        compose.onAllNodesWithText("1")[0].assertIsDisplayed()
        compose.onNodeWithText("Palabra de Dios para ti").assertIsDisplayed()
        compose.onNodeWithText("Texto de muestra PDT: todo empieza aquí.").assertIsDisplayed()
        compose.onNodeWithText("Texto de muestra PDT: pasa la tarde y la mañana del primer día.").assertExists()
    }

    @Test
    fun buttonsAndSwipesMoveBetweenChaptersAcrossBooks() {
        launchApp(skipWelcome = true)
        // Each button is labelled with the chapter it goes to, as in Génesis 2  ›; with no chapter
        // before Genesis 1, the back button shows only ‹ and is disabled.
        compose.onAllNodesWithText("‹")[0].assertIsNotEnabled()
        compose.onAllNodesWithText("Génesis 2  ›")[0].performClick()
        assertChapter("GÉNESIS", "El séptimo día")
        compose.onAllNodesWithText("‹  Génesis 1")[0].assertIsEnabled()
        compose.onAllNodesWithText("Éxodo 1  ›")[0].performClick()
        assertChapter("ÉXODO", "Los israelitas en Egipto")
        // From Exodus 1 the next chapter is Psalms 1.
        compose.onAllNodesWithText("Salmos 1  ›")[0].performClick()
        // Psalms 1 is done in the index but has no file: the empty placeholder chapter.
        assertChapter("SALMOS", "Capítulo preparado para contenido")
        // Psalms 1 is the last chapter, so the forward button is bare and disabled.
        compose.onAllNodesWithText("›")[0].assertIsNotEnabled()

        // Swipes follow the drag handler's rule: one spanning 100 px keeps Psalms, 200 px right
        // moves back to Exodus, and 200 px left moves forward again.
        compose.onRoot().performTouchInput { swipeRight(startX = centerX - 50f, endX = centerX + 50f) }
        compose.onNodeWithText("SALMOS").assertIsDisplayed()
        compose.onRoot().performTouchInput { swipeRight(startX = centerX - 100f, endX = centerX + 100f) }
        assertChapter("ÉXODO", "Los israelitas en Egipto")
        compose.onRoot().performTouchInput { swipeLeft(startX = centerX + 100f, endX = centerX - 100f) }
        compose.onNodeWithText("SALMOS").assertIsDisplayed()
    }

    @Test
    fun restartResumesAtTheLastBookChapterAndVerse() {
        var app = launchApp(skipWelcome = true)
        compose.onAllNodesWithText("Génesis 2  ›")[0].performClick()
        // The restart must resume at Genesis 2; then a verse chosen in the library is saved as
        // exodus 1:3 and survives the second restart.
        app = app.restart(compose)
        assertChapter("GÉNESIS", "El séptimo día")

        openInLibrary("Éxodo", "1", "3")
        assertChapter("ÉXODO", "Los israelitas en Egipto")
        app.restart(compose)
        assertChapter("ÉXODO", "Los israelitas en Egipto")
        assertEquals(LastReadingLocation("exodus", 1, 3), PersonalStore.loadLastReading(context))
    }

    @Test
    fun readMarksAreKeptAcrossRestartsAndShownInTheLibrary() {
        var app = launchApp(skipWelcome = true)
        // A read mark shows in the chapter line, as a ✓ button label after a restart, and as ✓1 in
        // the library's chapter list.
        compose.onNodeWithText("Marcar como leído").performScrollTo().performClick()
        compose.onNodeWithText("Génesis 1 · leído").assertExists()
        app = app.restart(compose)
        compose.onNodeWithText("✓ Marcado como leído").performScrollTo().assertIsDisplayed()
        openInLibrary("Génesis")
        compose.onNode(inDialog("✓1")).assertExists()
        compose.onNode(inDialog("Cerrar")).performClick()

        // Clicking the marked button clears the mark; after a restart, the button and the library
        // show chapter 1 unmarked.
        compose.onNodeWithText("✓ Marcado como leído").performScrollTo().performClick()
        app.restart(compose)
        compose.onNodeWithText("Marcar como leído").performScrollTo().assertIsDisplayed()
        openInLibrary("Génesis")
        compose.onNode(inDialog("1")).assertExists()
    }

    @Test
    fun libraryGoesFromBookToChapterToVerseAndBack() {
        launchApp(skipWelcome = true)
        openInLibrary("Génesis", "2")
        compose.onNode(inDialog("Génesis 2")).assertIsDisplayed()
        // Each Atrás goes back one level, from verses to chapters to books.
        compose.onNode(inDialog("Atrás")).performScrollTo().performClick()
        compose.onNode(inDialog("Escoge un capítulo")).assertIsDisplayed()
        compose.onNode(inDialog("Atrás")).performScrollTo().performClick()
        compose.onNode(inDialog("Escoge un libro")).assertIsDisplayed()
        compose.onNode(inDialog("Génesis")).performClick()
        // Chapter 3 of Genesis can't be chosen, while Capítulo completo opens chapter 2 without a
        // verse.
        compose.onNode(inDialog("3")).assertIsNotEnabled()
        compose.onNode(inDialog("2")).performClick()
        compose.onNode(inDialog("Capítulo completo")).performClick()
        assertChapter("GÉNESIS", "El séptimo día")

        // A done chapter without verses opens at once.
        openInLibrary("Salmos", "1")
        assertChapter("SALMOS", "Capítulo preparado para contenido")
    }

    @Test
    fun choosingATranslationReloadsTheChapterAndIsKept() {
        val app = launchApp(skipWelcome = true)
        // The selector lists the active translation with ✓ and its licence and source; picking
        // RVR1909 reloads Genesis 1 with that translation's title and text.
        compose.onNodeWithText("PdDpt ▾").performClick()
        compose.onNode(inDialog("✓ Palabra de Dios para ti (PdDpt)")).assertIsDisplayed()
        compose.onNode(inDialog("Creative Commons Attribution 4.0")).assertExists()
        compose.onNode(inDialog("Fuente: https://ebible.org/spapddpt/")).assertExists()
        compose.onNode(inDialog("Reina-Valera 1909 (RVR1909)")).performClick()
        assertChapter("GÉNESIS", "La creación")
        compose.onNodeWithText("Reina-Valera 1909").assertIsDisplayed()
        compose.onNodeWithText("Texto de muestra RVR: el relato abre con el principio de todo.").assertIsDisplayed()

        app.restart(compose)
        compose.onNodeWithText("RVR1909 ▾").assertIsDisplayed()
        assertChapter("GÉNESIS", "La creación")
        // An id outside the catalog is refused and leaves the active translation as it was.
        assertFalse(BibleLibrary.selectTranslation("nvi"))
        assertEquals(BibleTranslationCatalog.RVR1909_ID, BibleLibrary.activeTranslation.id)
    }

    @Test
    fun translationSelectorToastsAndKeepsTheDialogForATranslationNotInstalled() {
        launchApp(skipWelcome = true)
        // PapyrusTranslationSelector is called directly with its own states; launchApp has
        // initialized the library first.
        val activeId = mutableStateOf(BibleTranslationCatalog.PDDPT_ID)
        val dialogShown = mutableStateOf(true)
        // For a copy of rvr1909 whose id is nvi and assetRoot is missing, the selector shows a
        // toast and keeps the dialog open.
        val missing = BibleTranslationCatalog.rvr1909.copy(id = "nvi", abbreviation = "NVI", assetRoot = "missing")
        PapyrusTranslationSelector(activeId, dialogShown, mutableStateOf(null), context)(missing)
        assertEquals("La versión NVI no está instalada.", ShadowToast.getTextOfLatestToast())
        assertTrue(dialogShown.value)

        // An installed translation becomes the active id and closes the dialog.
        PapyrusTranslationSelector(activeId, dialogShown, mutableStateOf(null), context)(BibleTranslationCatalog.rvr1909)
        assertEquals(BibleTranslationCatalog.RVR1909_ID, activeId.value)
        assertFalse(dialogShown.value)
    }
}
