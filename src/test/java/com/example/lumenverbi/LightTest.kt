/*
 * Drives the light dialog through the whole app: every test launches MainActivity past the welcome
 * screen, opens a light by the position of its 💡 button and acts on nodes inside the dialog.
 * Favourites and notes are checked across restarts, and a restart resets BibleLibrary, so only
 * what the app stored survives.
 */
package com.example.lumenverbi

import android.content.Context
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LightTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun openLight(index: Int) = compose.onAllNodesWithText("💡")[index].performScrollTo().performClick()

    private fun click(text: String) = compose.onNode(inDialog(text)).performScrollTo().performClick()

    /**
     * The empty input is found by its placeholder and a set-text action; once the note limit is
     * reached it is expected to be gone.
     */
    private val newNoteField = hasSetTextAction() and hasText("Nueva nota")

    @Test
    fun lightDialogShowsTheLightAndItsReferencesOpenTheirVerse() {
        launchApp(skipWelcome = true)
        openLight(0)
        for (text in listOf("El principio", "Génesis 1:1-2", "Resumen de la Luz «El principio».", "Contexto de la Luz «El principio».",
            "Aplicación de la Luz «El principio».", "¿Qué te enseña la Luz «El principio»?")) {
            compose.onNode(inDialog(text)).assertExists()
        }
        // A reference keeps its raw label, spaces included; one that resolves is enabled, while
        // Mateo 5:3, which BibleLibrary does not resolve, is disabled.
        compose.onNode(inDialog(" génesis 2:1 ")).assertIsEnabled()
        compose.onNode(inDialog("Mateo 5:3")).assertIsNotEnabled()
        compose.onNode(inDialog("Referencia no disponible todavía")).assertExists()

        // Following a reference closes the dialog, shows Exodus and saves exodus 1:2 as the last
        // reading.
        click("Éxodo 1:2")
        compose.onNode(inDialog("El principio")).assertDoesNotExist()
        compose.onNodeWithText("ÉXODO").assertExists()
        assertEquals(LastReadingLocation("exodus", 1, 2), PersonalStore.loadLastReading(context))
    }

    @Test
    fun favouriteStarTogglesAndIsKeptAcrossARestart() {
        val app = launchApp(skipWelcome = true)
        openLight(0)
        click("☆")
        compose.onNode(inDialog("★")).assertExists()
        // Each restart is followed by a click or check on the star as it was left, so the filled
        // state and then the empty state must both have been stored.
        app.restart(compose)
        openLight(0)
        click("★")
        compose.onNode(inDialog("☆")).assertExists()
        app.restart(compose)
        openLight(0)
        compose.onNode(inDialog("☆")).assertExists()
    }

    @Test
    fun notesAreAddedEditedDeletedAndKeptPerLight() {
        var app = launchApp(skipWelcome = true)
        openLight(0)
        // Blank text keeps save disabled; the 600-character note is saved and shows as 500
        // characters after the restart, so the note is cut to 500.
        compose.onNode(newNoteField).performTextInput("   ")
        compose.onNode(inDialog("GUARDAR NOTA")).assertIsNotEnabled()
        compose.onNode(newNoteField).performTextReplacement("a".repeat(600))
        click("GUARDAR NOTA")
        compose.onNode(newNoteField).performTextInput("Segunda nota")
        click("GUARDAR NOTA")
        // After two notes the heading Nota 2 appears and the input is gone, matching the limit of
        // two notes per light.
        compose.onNode(inDialog("Nota 2")).assertExists()
        compose.onNode(newNoteField).assertDoesNotExist()

        app = app.restart(compose)
        openLight(0)
        compose.onNode(inDialog("a".repeat(500))).assertExists()
        compose.onAllNodesWithText("EDITAR")[1].performScrollTo().performClick()
        compose.onNode(hasSetTextAction() and hasText("Editar nota")).performTextReplacement("Nota cambiada")
        click("GUARDAR")
        compose.onNode(inDialog("Nota cambiada")).assertExists()
        compose.onAllNodesWithText("EDITAR")[1].performScrollTo().performClick()
        // Saving a blank edit removes that note instead of storing empty text.
        compose.onNode(hasSetTextAction() and hasText("Editar nota")).performTextReplacement(" ")
        click("GUARDAR")
        compose.onNode(inDialog("Nota cambiada")).assertDoesNotExist()
        click("BORRAR")
        compose.onNode(inDialog("Nota 1")).assertDoesNotExist()
        compose.onNode(inDialog("CERRAR")).performClick()

        openLight(0)
        compose.onNode(newNoteField).performTextInput("Solo de El principio")
        click("GUARDAR NOTA")
        compose.onNode(inDialog("CERRAR")).performClick()
        // A note added to the first light must not appear on the light at index 2, titled La luz:
        // notes are kept per light.
        openLight(2)
        compose.onNode(inDialog("La luz")).assertExists()
        compose.onNode(inDialog("Nota 1")).assertDoesNotExist()
    }
}
