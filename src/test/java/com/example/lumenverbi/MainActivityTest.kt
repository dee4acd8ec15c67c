package com.example.lumenverbi

import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun startShowsTheWelcomeScreenFirst() {
        launchApp()
        compose.onNodeWithContentDescription("Bienvenida Lumen Verbi").assertIsDisplayed()
    }

    @Test
    fun tapOnWelcomeOpensReaderAndRestartSkipsIt() {
        val app = launchApp()
        compose.onNodeWithContentDescription("Bienvenida Lumen Verbi").performClick()
        compose.onNodeWithText("LUMEN VERBI").assertIsDisplayed()
        val prefs = ApplicationProvider.getApplicationContext<Context>()
            .getSharedPreferences("lumen_verbi_preferences", Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean("has_seen_welcome", false))

        app.restart()
        compose.onNodeWithContentDescription("Bienvenida Lumen Verbi").assertDoesNotExist()
        compose.onNodeWithText("LUMEN VERBI").assertIsDisplayed()
    }
}
