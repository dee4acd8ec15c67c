package com.example.lumenverbi

import android.content.Context
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider

/**
 * Test helpers: start MainActivity as a new process would, with BibleLibrary not yet initialized,
 * and optionally past the welcome screen.
 */
fun launchApp(skipWelcome: Boolean = false): ActivityScenario<MainActivity> {
    resetBibleLibrary()
    if (skipWelcome) {
        ApplicationProvider.getApplicationContext<Context>()
            .getSharedPreferences("lumen_verbi_preferences", Context.MODE_PRIVATE)
            .edit().putBoolean("has_seen_welcome", true).commit()
    }
    return ActivityScenario.launch(MainActivity::class.java)
}

/** Once the screen is idle, closes the running activity and starts a new one, as a restart. */
fun ActivityScenario<MainActivity>.restart(compose: ComposeTestRule): ActivityScenario<MainActivity> {
    compose.waitForIdle()
    close()
    return launchApp()
}

/** Forgets BibleLibrary's repository and context, as a new process starts without them. */
fun resetBibleLibrary() {
    for (name in listOf("repository", "appContext")) {
        BibleLibrary::class.java.getDeclaredField(name).apply { isAccessible = true }.set(BibleLibrary, null)
    }
}

/** Waits, at most 10 s, until a connection check has stored its snapshot, and returns it. */
fun awaitConnectionSnapshot(context: Context): LumenConnectionSnapshot {
    val deadline = System.currentTimeMillis() + 10_000
    while (LumenConnectionStore.load(context).checkedAtMillis == 0L && System.currentTimeMillis() < deadline) {
        Thread.sleep(20)
    }
    return LumenConnectionStore.load(context)
}

/** A node with this text inside a dialog. */
fun inDialog(text: String): SemanticsMatcher = hasText(text) and hasAnyAncestor(isDialog())
