package com.example.lumenverbi

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.example.lumenverbi.ui.theme.LumenColors

@Composable
fun LumenApp() {
    val context = LocalContext.current
    val preferences = remember {
        context.getSharedPreferences("lumen_verbi_preferences", Context.MODE_PRIVATE)
    }
    var showWelcome by remember {
        mutableStateOf(!preferences.getBoolean("has_seen_welcome", false))
    }
    var showSupport by remember { mutableStateOf(false) }

    when {
        // The welcome screen takes priority over support. Its flag is written before it is hidden,
        // so it is shown only until the first start.
        showWelcome -> WelcomeScreen(
            onStart = {
                preferences.edit().putBoolean("has_seen_welcome", true).apply()
                showWelcome = false
            }
        )
        showSupport -> SupportScreen(onBack = { showSupport = false })
        else -> LumenReaderRoot(onOpenSupport = { showSupport = true })
    }
}

@Composable
fun LumenReaderRoot(onOpenSupport: () -> Unit) {
    val context = LocalContext.current
    val lastReading = remember { PersonalStore.loadLastReading(context) }
    // Falls back to Genesis 1 when there is no saved reading or its chapter is not found. If
    // Genesis 1 is also missing, coerceAtLeast(0) keeps the index from being -1.
    val currentIndex = remember {
        mutableStateOf(
            lastReading?.let { BibleLibrary.indexOf(it.bookId, it.chapterNumber).takeIf { index -> index >= 0 } }
                ?: BibleLibrary.indexOf("genesis", 1).coerceAtLeast(0)
        )
    }
    val selectedLight = remember { mutableStateOf<LumenLight?>(null) }
    val phoneExpanded = remember { mutableStateOf(false) }
    // Restoring the saved verse makes the first run of the effect scroll straight to it.
    val selectedVerseNumber = remember { mutableStateOf<Int?>(lastReading?.verseNumber) }
    val currentChapterVerseCount = remember { mutableStateOf(1) }
    val readerListState = rememberScrollState()
    val readChapters = remember { mutableStateOf(ReadingProgressStore.loadReadChapters(context)) }
    val favoriteLights = remember { mutableStateOf(PersonalStore.loadFavoriteLights(context)) }
    val selectedTab = remember { mutableStateOf(0) }

    // Save the reading position and scroll to the selected verse (or the top).
    LaunchedEffect(currentIndex.value, selectedVerseNumber.value) {
        // A change to either key cancels the running scroll and restarts this block. If the index
        // has no location, nothing is saved, but the scroll still runs.
        val location = BibleLibrary.locationAt(currentIndex.value)
        val verseNumber = selectedVerseNumber.value
        if (location != null) {
            PersonalStore.saveLastReading(
                context = context,
                bookId = location.bookId,
                chapterNumber = location.chapterNumber,
                verseNumber = verseNumber
            )
        }
        if (verseNumber == null) {
            readerListState.animateScrollTo(0)
        } else {
            // Offsets are estimated pixels, not measured ones, so long verses can land off target.
            // Verse 3 scrolls to 280 + (3 - 1) * 72 = 424.
            val cardOffset = 280
            val approxVerseHeight = 72
            val verseOffset = (verseNumber - 1) * approxVerseHeight
            readerListState.animateScrollTo(cardOffset + verseOffset)
        }
    }

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = LumenColors.night
    ) {
        rootContent(currentIndex, currentChapterVerseCount, selectedLight, selectedVerseNumber, readerListState, phoneExpanded, readChapters, context, onOpenSupport, favoriteLights, selectedTab)
    }
}

private fun toggleCurrentChapterRead(
    readChapters: MutableState<Set<String>>,
    context: Context,
    bookId: String,
    chapterNumber: Int
) {
    // The state takes the returned set, so the UI always shows what the store computed.
    readChapters.value = ReadingProgressStore.toggleChapter(
        context = context,
        currentSet = readChapters.value,
        bookId = bookId,
        chapterNumber = chapterNumber
    )
}

private fun shareApp(context: Context) {
    val shareIntent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_SUBJECT, "Lumen Verbi")
        putExtra(Intent.EXTRA_TEXT, ShareConfig.shareMessage)
    }

    // If no app can handle the chooser, a toast is shown instead of a crash.
    try {
        context.startActivity(Intent.createChooser(shareIntent, "Compartir Lumen Verbi"))
    } catch (e: Exception) {
        Toast.makeText(context, "No se pudo abrir el panel de compartir.", Toast.LENGTH_LONG).show()
    }
}
