/*
 * Launches MainActivity through launchApp and checks the welcome screen and its stored dismissal,
 * the share chooser and the support screen's donation link. Robolectric's shadow application
 * records each started intent. After checkActivities(true), a start that no activity resolves
 * fails, and that is how the toast paths are reached.
 */
package com.example.lumenverbi

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun startShowsTheWelcomeScreenFirst() {
        // No skipWelcome, so the has_seen_welcome flag is unset and the welcome screen comes
        // first.
        launchApp()
        compose.onNodeWithContentDescription("Bienvenida Lumen Verbi").assertIsDisplayed()
        // The start also checks the API in the background; its host can't be reached here.
        val snapshot = awaitConnectionSnapshot(application)
        // A checkedAtMillis above zero shows the check finished and was stored; it is expected to
        // fail.
        assertTrue(snapshot.checkedAtMillis > 0)
        assertFalse(snapshot.isConnected)
    }

    @Test
    fun tapOnWelcomeOpensReaderAndRestartSkipsIt() {
        val app = launchApp()
        compose.onNodeWithContentDescription("Bienvenida Lumen Verbi").performClick()
        compose.onNodeWithText("LUMEN VERBI").assertIsDisplayed()
        val prefs = ApplicationProvider.getApplicationContext<Context>()
            .getSharedPreferences("lumen_verbi_preferences", Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean("has_seen_welcome", false))

        // restart calls launchApp without skipWelcome, so skipping the welcome rests only on the
        // stored flag.
        app.restart(compose)
        compose.onNodeWithContentDescription("Bienvenida Lumen Verbi").assertDoesNotExist()
        compose.onNodeWithText("LUMEN VERBI").assertIsDisplayed()
    }

    /**
     * Property initializers run when the test class is built, before any test method, so earlier
     * methods can use it.
     */
    private val application = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun shareSendsTheShareMessageThroughAChooserOrToastsWhenNothingTakesIt() {
        launchApp(skipWelcome = true)
        compose.onNodeWithText("Compartir").performClick()
        // nextStartedActivity takes the last recorded intent; the chooser wraps the ACTION_SEND
        // intent with the share message in EXTRA_INTENT.
        val chooser = shadowOf(application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // This getParcelableExtra overload with a class argument exists from API 33.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(ShareConfig.shareMessage, send.getStringExtra(Intent.EXTRA_TEXT))

        // From here the chooser start fails, and the app is expected to show a toast instead.
        shadowOf(application).checkActivities(true)
        compose.onNodeWithText("Compartir").performClick()
        assertEquals("No se pudo abrir el panel de compartir.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun supportScreenOpensPaypalAndBothBackButtonsReturnToTheReader() {
        launchApp(skipWelcome = true)
        // The support flow runs twice, once for each back label, and each run must reach the
        // reader again.
        for (back in listOf("Volver", "Volver a la app")) {
            compose.onNodeWithText("Biblioteca").performClick()
            compose.onNodeWithText("Apoyar").performScrollTo().performClick()
            compose.onNodeWithText("Apoya Lumen Verbi").assertIsDisplayed()
            compose.onNodeWithText("$10").performClick()
            compose.onNodeWithText("Apoyar con PayPal").performScrollTo().performClick()
            val view = shadowOf(application).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, view.action)
            // The $10 amount is chosen first, yet the opened ACTION_VIEW intent must equal
            // DonationConfig.paypalUrl exactly.
            assertEquals(Uri.parse(DonationConfig.paypalUrl), view.data)
            compose.onNodeWithText(back).performScrollTo().performClick()
            compose.onNodeWithText("LUMEN VERBI").assertIsDisplayed()
        }

        shadowOf(application).checkActivities(true)
        compose.onNodeWithText("Biblioteca").performClick()
        compose.onNodeWithText("Apoyar").performScrollTo().performClick()
        compose.onNodeWithText("Apoyar con PayPal").performScrollTo().performClick()
        assertEquals("No se pudo abrir PayPal en este dispositivo.", ShadowToast.getTextOfLatestToast())
    }
}
