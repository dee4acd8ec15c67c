/*
 * Tests LumenApp and PapyrusHorizontalDragHandler in a compose rule of their own, without
 * MainActivity, so each test resets and initializes BibleLibrary by hand before setting content.
 * The first test walks the reader: welcome, progress counters, chapter navigation, a light's note
 * and the library. The second feeds swipes of two lengths to the drag handler alone.
 */
package com.example.lumenverbi

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LumenAppTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun earlierReaderReadsNavigatesTracksProgressAndOpensItsDialogs() {
        // Nothing else starts the library here, since no activity is launched.
        resetBibleLibrary()
        BibleLibrary.initialize(ApplicationProvider.getApplicationContext<Context>())
        compose.setContent { LumenApp() }
        compose.onNodeWithContentDescription("Bienvenida Lumen Verbi").performClick()
        compose.onNodeWithText("Génesis 1").assertExists()
        compose.onNodeWithText("Dios crea el mundo").assertExists()
        compose.onNodeWithText("Tu progreso").assertExists()
        compose.onNodeWithText("0 / 3 capítulos · 0%").assertExists()

        // One read mark updates three counters at once: 1 of 2 is 50%, 1 of 3 shows 33 (from 33.3)
        // and 1 of 4 is 25%.
        compose.onNodeWithText("Marcar lido").performScrollTo().performClick()
        compose.onNodeWithText("1 / 2 capítulos · 50%").assertExists()
        compose.onNodeWithText("1 / 3 capítulos · 33%").assertExists()
        compose.onNodeWithText("1 / 4 capítulos · 25%").assertExists()

        // Several nodes carry Siguiente and Anterior, so the first one is taken.
        compose.onAllNodesWithText("Siguiente")[0].performScrollTo().performClick()
        compose.onNodeWithText("Génesis 2").assertExists()
        compose.onAllNodesWithText("Anterior")[0].performScrollTo().performClick()
        compose.onNodeWithText("Génesis 1").assertExists()

        // The ✦ node opens the light dialog, where a saved note shows the heading Nota 1.
        compose.onAllNodesWithText("✦")[0].performScrollTo().performClick()
        compose.onNode(inDialog("El principio")).assertExists()
        compose.onNode(hasSetTextAction() and hasText("Nueva nota personal")).performTextInput("Mi nota")
        compose.onNodeWithText("Guardar nota").performScrollTo().performClick()
        compose.onNodeWithText("Nota 1").assertExists()
        compose.onNodeWithText("Cerrar").performClick()

        compose.onAllNodesWithText("Biblioteca")[0].performScrollTo().performClick()
        // The library lists Éxodo with 1/40 chapters; picking it offers Abrir Éxodo 1, which moves
        // the reader there.
        compose.onNode(inDialog("Éxodo · 1/40 capítulos")).performScrollTo().performClick()
        compose.onNodeWithText("Abrir Éxodo 1").performScrollTo().performClick()
        compose.onNodeWithText("Éxodo 1").assertExists()
    }

    @Test
    fun papyrusDragHandlerMovesOnlyForSwipesOf140PixelsOrMore() {
        resetBibleLibrary()
        BibleLibrary.initialize(ApplicationProvider.getApplicationContext<Context>())
        val index = mutableStateOf(1)
        // Only the index state is read back; it starts at 1, and the handler is driven by a Box
        // that fills the screen.
        val handler = PapyrusHorizontalDragHandler(index, mutableStateOf(1), mutableStateOf(null), mutableStateOf(null))
        compose.setContent { Box(Modifier.fillMaxSize().pointerInput(Unit, handler)) }
        // A swipe spanning 100 px leaves the index at 1; 200 px to the left raises it to 2, and
        // 200 px to the right brings it back to 1.
        compose.onRoot().performTouchInput { swipeLeft(startX = centerX + 50f, endX = centerX - 50f) }
        assertEquals(1, index.value)
        compose.onRoot().performTouchInput { swipeLeft(startX = centerX + 100f, endX = centerX - 100f) }
        assertEquals(2, index.value)
        compose.onRoot().performTouchInput { swipeRight(startX = centerX - 100f, endX = centerX + 100f) }
        assertEquals(1, index.value)
    }
}
