/*
 * Decides which of three screens fills the app and runs the Bible reader that is its main screen.
 * LumenPapyrusApp picks the welcome screen, the support screen or PapyrusReaderRoot from a stored
 * preference flag and two in-memory flags. PapyrusReaderRoot owns the reading state: chapter
 * index, focused verse, open dialogs, active translation, read chapters, favourites and a notes
 * revision counter. Its local navigation functions are the only writers of that state. A
 * LaunchedEffect saves the position through PersonalStore and scrolls after each change, while the
 * light, library and translation dialogs are drawn over the chapter column and send the user's
 * actions back through callbacks.
 */
package com.example.lumenverbi

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.example.lumenverbi.ui.theme.LumenVerbiTheme

/**
 * The app's root, as MainActivity shows it: the papyrus screens in their theme.
 */
@Composable
fun LumenVerbiApp() {
    LumenVerbiTheme {
        LumenPapyrusApp()
    }
}

/**
 * The order of the when branches sets priority: the welcome screen wins over support, and the
 * reader shows only when neither flag is set. While support is shown, PapyrusReaderRoot leaves
 * composition and loses its remembered state. On return it rebuilds from the stores, so the
 * position comes back from the saved last reading.
 */
@Composable
fun LumenPapyrusApp() {
    val ctx = LocalContext.current
    // Remembered so recompositions reuse one preferences handle instead of looking it up again.
    val prefs = remember {
        ctx.getSharedPreferences("lumen_verbi_preferences", Context.MODE_PRIVATE)
    }
    var showWelcome by remember {
        // The stored flag is read only when this state is first created; later changes come only
        // from the onStart callback below.
        mutableStateOf(!prefs.getBoolean("has_seen_welcome", false))
    }
    var showSupport by remember { mutableStateOf(false) }

    when {
        showWelcome -> {
            // onStart writes the flag with apply(), which writes in the background, and then hides
            // the screen at once without waiting for the write.
            WelcomeScreen(
                onStart = {
                    prefs.edit().putBoolean("has_seen_welcome", true).apply()
                    showWelcome = false
                }
            )
        }
        showSupport -> {
            // The support flag is held only in memory, so a restart always reopens on the reader
            // or the welcome screen.
            SupportScreen(onBack = { showSupport = false })
        }
        else -> {
            PapyrusReaderRoot(onOpenSupport = { showSupport = true })
        }
    }
}

/**
 * Reader screen: one scrolling column holding a top bar and an animated chapter card, with swipe
 * and button navigation, plus dialogs that overlay it while their flags or selectedLight are set.
 */
@Composable
fun PapyrusReaderRoot(onOpenSupport: () -> Unit) {
    val ctx = LocalContext.current
    // Read once per composition of this screen; later saves by the LaunchedEffect do not feed back
    // into this value.
    val lastReading = remember { PersonalStore.loadLastReading(ctx) }
    // indexOf returns a negative value for an unknown location, so takeIf drops it and Genesis 1
    // is used instead. For example, a saved book id that no longer exists gives -1, which leads to
    // Genesis 1. coerceAtLeast(0) makes a missing Genesis fall back to index 0.
    val initialIndex = remember {
        lastReading?.let { BibleLibrary.indexOf(it.bookId, it.chapterNumber) }
            ?.takeIf { it >= 0 }
            ?: BibleLibrary.indexOf("genesis", 1).coerceAtLeast(0)
    }

    var currentChapterIndex by remember { mutableStateOf(initialIndex) }
    var selectedLight by remember { mutableStateOf<LumenLight?>(null) }
    var showLibrary by remember { mutableStateOf(false) }
    var showTranslations by remember { mutableStateOf(false) }
    // Holds only the id; the definition is looked up again on each recomposition below.
    var selectedTranslationId by remember { mutableStateOf(BibleLibrary.activeTranslation.id) }
    // Restoring the saved verse makes the first run of the LaunchedEffect scroll to it instead of
    // to the top.
    var focusedVerse by remember { mutableStateOf(lastReading?.verseNumber) }
    // +1 forward/next chapter, -1 backward/previous chapter
    var navDirection by remember { mutableStateOf(1) }
    // Shared by the column's verticalScroll and the LaunchedEffect, which drives it
    // programmatically.
    val scrollState = rememberScrollState()
    // Reading progress: chapters marked as read.
    var readChapters by remember { mutableStateOf(ReadingProgressStore.loadReadChapters(ctx)) }
    // Held as a value; toggleFavoriteLight returns the new set, which replaces this state so the
    // dialog recomposes.
    var favoriteLights by remember { mutableStateOf(PersonalStore.loadFavoriteLights(ctx)) }
    // Verse notes live in the store; a revision counter re-reads them.
    var notesRevision by remember { mutableStateOf(0) }

    // Falls back to the library's active translation when the selected id is not in the catalogue.
    val currentTranslation = BibleTranslationCatalog.byId(selectedTranslationId)
        ?: BibleLibrary.activeTranslation

    // Opens the system share chooser with the configured subject and text. Any exception from
    // startActivity is caught and shown as a toast rather than ending the activity.
    fun shareApp(context: Context) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, ShareConfig.shareSubject)
            putExtra(Intent.EXTRA_TEXT, ShareConfig.shareMessage)
        }
        try {
            context.startActivity(Intent.createChooser(intent, "Compartir Lumen Verbi"))
        } catch (e: Exception) {
            Toast.makeText(context, "No se pudo abrir el panel de compartir.", Toast.LENGTH_LONG).show()
        }
    }

    // The single writer of chapter position. It clamps the index to the locations list, sets
    // navDirection before the index so the transition reads the right direction, closes any open
    // light, and replaces the focused verse. For example, moving from 7 to 5 gives direction -1,
    // and a same-index call gives +1. A null verse makes the effect scroll to the top.
    fun goToIndex(index: Int, verseNumber: Int? = null) {
        val target = index.coerceIn(0, BibleLibrary.locations.lastIndex)
        navDirection = if (target >= currentChapterIndex) 1 else -1
        currentChapterIndex = target
        selectedLight = null
        focusedVerse = verseNumber
    }

    // Does nothing at the first chapter, so a swipe or tap there neither moves nor animates.
    fun goToPreviousChapter() {
        if (currentChapterIndex > 0) {
            goToIndex(currentChapterIndex - 1)
        }
    }

    // Does nothing at the last chapter, mirroring the guard above.
    fun goToNextChapter() {
        if (currentChapterIndex < BibleLibrary.locations.lastIndex) {
            goToIndex(currentChapterIndex + 1)
        }
    }

    // An unknown book or chapter is ignored and leaves the library dialog open; only a found
    // location navigates and closes it.
    fun goToChapter(bookId: String, chapterNumber: Int, verseNumber: Int? = null) {
        val index = BibleLibrary.indexOf(bookId, chapterNumber)
        if (index >= 0) {
            goToIndex(index, verseNumber)
            showLibrary = false
        }
    }

    // There are three outcomes. Picking the current translation only closes the dialog. A
    // successful switch updates the id, which re-keys the chapter text, closes any open light and
    // closes the dialog. A failed switch shows a toast and leaves the dialog open.
    fun selectTranslation(translation: BibleTranslationDefinition) {
        if (translation.id == selectedTranslationId) {
            showTranslations = false
            return
        }
        if (BibleLibrary.selectTranslation(translation.id)) {
            selectedTranslationId = translation.id
            selectedLight = null
            showTranslations = false
            return
        }
        Toast.makeText(ctx, "La versión ${translation.abbreviation} no está instalada.", Toast.LENGTH_LONG).show()
    }

    // Keyed on both chapter and verse, so either change saves the position and scrolls. A new
    // change cancels a still-running run, including its scroll animation. An index with no
    // location skips the save but still scrolls.
    LaunchedEffect(currentChapterIndex, focusedVerse) {
        val location = BibleLibrary.locationAt(currentChapterIndex)
        if (location != null) {
            PersonalStore.saveLastReading(
                context = ctx,
                bookId = location.bookId,
                chapterNumber = location.chapterNumber,
                verseNumber = focusedVerse
            )
        }

        // The offset is in pixels, on the assumption of a 220 px header and 72 px per verse. For
        // example, verse 4 gives 220 + 3 × 72 = 436.
        val target = focusedVerse
        if (target == null) {
            scrollState.animateScrollTo(0)
        } else {
            // Approximate offset of the focused verse below the chapter header.
            scrollState.animateScrollTo(220 + ((target - 1) * 72))
        }
    }

    // The column and the dialogs share this Surface, so each dialog composes only while its own
    // condition holds.
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(currentChapterIndex) {
                    // The drag total lives inside the gesture block, and keying on
                    // currentChapterIndex restarts the block after each chapter change. The total
                    // resets at start, on cancel and at the end. Only the net distance at release
                    // counts, with a 140 px threshold: -200 goes to the next chapter, +150 to the
                    // previous one, and -100 does nothing.
                    var horizontalDrag = 0f
                    detectHorizontalDragGestures(
                        onDragStart = { horizontalDrag = 0f },
                        onHorizontalDrag = { _, dragAmount -> horizontalDrag += dragAmount },
                        onDragCancel = { horizontalDrag = 0f },
                        onDragEnd = {
                            val distance = horizontalDrag
                            horizontalDrag = 0f
                            if (distance <= -140f) {
                                goToNextChapter()
                            } else if (distance >= 140f) {
                                goToPreviousChapter()
                            }
                        }
                    )
                }
                .verticalScroll(scrollState)
                .padding(horizontal = 18.dp, vertical = 14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The top bar only raises flags or shares; it does not navigate by itself.
            PapyrusReaderTopBar(
                activeTranslationAbbreviation = currentTranslation.abbreviation,
                onOpenTranslation = { showTranslations = true },
                onShareApp = { shareApp(ctx) },
                onOpenLibrary = { showLibrary = true }
            )
            // Separates the top bar from the animated chapter area.
            Spacer(modifier = Modifier.height(10.dp))

            // Swipe / arrow change slides the chapter card sideways.
            AnimatedContent(
                targetState = currentChapterIndex,
                transitionSpec = {
                    if (navDirection >= 0) {
                        (slideInHorizontally(tween(320)) { it } + fadeIn(tween(180))) togetherWith
                            (slideOutHorizontally(tween(320)) { -it } + fadeOut(tween(180)))
                    } else {
                        (slideInHorizontally(tween(320)) { -it } + fadeIn(tween(180))) togetherWith
                            (slideOutHorizontally(tween(320)) { it } + fadeOut(tween(180)))
                    }
                },
                label = "papyrus-chapter-transition"
            ) { targetIndex ->
                val chapterLocation = BibleLibrary.locationAt(targetIndex) ?: BibleLibrary.firstLocation()
                // Each lookup has a fallback, so a missing location, book or chapter still renders
                // something: the first location, Genesis, or an empty chapter.
                val book = BibleLibrary.getBook(chapterLocation.bookId) ?: BibleLibrary.genesis
                // Cached per index and translation id, so switching translation reloads the
                // chapter text while other recompositions reuse it.
                val active = remember(targetIndex, selectedTranslationId) {
                    BibleLibrary.getChapter(chapterLocation.bookId, chapterLocation.chapterNumber)
                        ?: emptyGenesisChapter(chapterLocation.chapterNumber)
                }
                // Derived from the readChapters state, so toggling below recomposes this label
                // straight away.
                val isRead = ReadingProgressStore.isRead(
                    readChapters = readChapters,
                    bookId = chapterLocation.bookId,
                    chapterNumber = chapterLocation.chapterNumber
                )
                // Out-of-range neighbours come back null. At index 0 the previous label is
                // therefore null, and so is the next label at the last index.
                val previous = BibleLibrary.locationAt(targetIndex - 1)
                val next = BibleLibrary.locationAt(targetIndex + 1)
                // Uses the book's display name and falls back to the raw book id when the book is
                // not found.
                val previousLabel = previous?.let { "${BibleLibrary.getBook(it.bookId)?.name ?: it.bookId} ${it.chapterNumber}" }
                val nextLabel = next?.let { "${BibleLibrary.getBook(it.bookId)?.name ?: it.bookId} ${it.chapterNumber}" }

                // Lays out the card from top to bottom: heading, navigation, verses, read toggle
                // and navigation again.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Shows the number and title of the loaded chapter and the display name of the
                    // current translation.
                    PapyrusChapterHeading(
                        bookName = book.name,
                        chapterNumber = active.number,
                        chapterTitle = active.title,
                        translationLabel = currentTranslation.displayName
                    )
                    // The top navigation row is identical to the bottom one, so both show the same
                    // labels and call the same guarded functions.
                    PapyrusChapterNavigation(
                        previousLabel = previousLabel,
                        nextLabel = nextLabel,
                        onPrevious = { goToPreviousChapter() },
                        onNext = { goToNextChapter() }
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    // Tapping a light only sets selectedLight; the light dialog below reacts to
                    // that state.
                    PapyrusScriptureCard(
                        chapter = active,
                        selectedVerseNumber = focusedVerse,
                        onOpenLight = { selectedLight = it }
                    )
                    // Gap between the verse card and the read toggle.
                    Spacer(modifier = Modifier.height(14.dp))
                    // Mark / unmark the open chapter as read.
                    PapyrusReadAction(
                        bookName = book.name,
                        chapterNumber = chapterLocation.chapterNumber,
                        isRead = isRead,
                        onToggle = {
                            readChapters = ReadingProgressStore.toggleChapter(
                                context = ctx,
                                readChapters = readChapters,
                                bookId = chapterLocation.bookId,
                                chapterNumber = chapterLocation.chapterNumber
                            )
                        }
                    )
                    // Gap before the bottom navigation row.
                    Spacer(modifier = Modifier.height(14.dp))
                    PapyrusChapterNavigation(
                        previousLabel = previousLabel,
                        nextLabel = nextLabel,
                        onPrevious = { goToPreviousChapter() },
                        onNext = { goToNextChapter() }
                    )
                }
            }

            // Extra space below the card so the last controls are not flush with the screen edge.
            Spacer(modifier = Modifier.height(28.dp))
        }

        // Copied into a local value so the null check smart-casts for the rest of the block.
        val light = selectedLight
        if (light != null) {
            // The light's store key, used with the revision counter to key the notes cache.
            val lightKey = PersonalStore.lightKey(light)
            // The notes are re-read only when the light or notesRevision changes. Each add, update
            // and delete below increments the revision after writing, which makes this reload
            // them.
            val notes = remember(lightKey, notesRevision) {
                PersonalStore.loadLightNotes(ctx, light)
            }
            // Checked against the in-memory favourites state, not read from storage.
            val isFavorite = PersonalStore.isLightFavorite(favoriteLights, light)
            // The callbacks are passed by position in this order: close, navigate, toggle
            // favourite, then add, update and delete a note. Navigating goes through goToChapter,
            // and because goToIndex clears selectedLight, a successful jump also closes this
            // dialog.
            PapyrusLightDialog(
                light,
                isFavorite,
                notes,
                { selectedLight = null },
                { target -> goToChapter(target.bookId, target.chapterNumber, target.verseNumber) },
                { favoriteLights = PersonalStore.toggleFavoriteLight(ctx, favoriteLights, light) },
                { noteText ->
                    PersonalStore.addLightNote(ctx, light, noteText)
                    // The revision bump comes after the store write so the reload sees the new
                    // note.
                    notesRevision += 1
                },
                { index, noteText ->
                    PersonalStore.updateLightNote(ctx, light, index, noteText)
                    // The same reload trigger as the add path.
                    notesRevision += 1
                },
                { index ->
                    PersonalStore.deleteLightNote(ctx, light, index)
                    // The same reload trigger as the add path.
                    notesRevision += 1
                }
            )
        }

        // Opens the library at the current chapter, or at the first location when the index has no
        // location.
        if (showLibrary) {
            val location = BibleLibrary.locationAt(currentChapterIndex) ?: BibleLibrary.firstLocation()
            // Arguments are passed by position, so their order must match the dialog's parameters.
            // Both chapter and verse picks go through goToChapter, which closes the dialog only on
            // a hit.
            PapyrusLibraryFlowDialog(
                location.bookId,
                location.chapterNumber,
                BibleLibrary.books,
                { bookId, chapterNumber -> goToChapter(bookId, chapterNumber) },
                { bookId, chapterNumber, verseNumber -> goToChapter(bookId, chapterNumber, verseNumber) },
                readChapters,
                { shareApp(ctx) },
                {
                    // Closes the library first so it is not still set if this screen stays
                    // composed, then asks the parent to show support.
                    showLibrary = false
                    onOpenSupport()
                },
                { showLibrary = false }
            )
        }

        // Lists only installed translations; picking one goes through selectTranslation and its
        // three outcomes.
        if (showTranslations) {
            PapyrusTranslationDialog(
                activeTranslationId = selectedTranslationId,
                translations = BibleLibrary.installedTranslations,
                onSelect = ::selectTranslation,
                onClose = { showTranslations = false }
            )
        }
    }
}

/**
 * Top bar with share on the left and library on the right. The centre column takes the remaining
 * width through weight(1f) and holds the title and the translation switch.
 */
@Composable
private fun PapyrusReaderTopBar(
    activeTranslationAbbreviation: String,
    onOpenTranslation: () -> Unit,
    onShareApp: () -> Unit,
    onOpenLibrary: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextButton(onClick = onShareApp) {
            Text("Compartir")
        }
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "LUMEN VERBI",
                color = MaterialTheme.colorScheme.onBackground,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                text = "Escritura · Luz · Comunidad",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelSmall
            )
            // Shows the active abbreviation with a drop-down marker; tapping it only asks the
            // parent to open the translation dialog.
            TextButton(onClick = onOpenTranslation) {
                Text(
                    text = "$activeTranslationAbbreviation ▾",
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
        TextButton(onClick = onOpenLibrary) {
            Text("Biblioteca")
        }
    }
}

@Composable
private fun PapyrusTranslationDialog(
    activeTranslationId: String,
    translations: List<BibleTranslationDefinition>,
    onSelect: (BibleTranslationDefinition) -> Unit,
    onClose: () -> Unit
) {
    // Falls back to the library's active translation when the active id is not in the installed
    // list, so the legal notices always have a definition to show.
    val active = translations.firstOrNull { it.id == activeTranslationId }
        ?: BibleLibrary.activeTranslation

    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = {
            TextButton(onClick = onClose) {
                Text("Cerrar")
            }
        },
        title = { Text("Versión de la Biblia") },
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                Text(
                    text = "Cambiar la versión conserva el mismo libro, capítulo, Luces, favoritos, notas y progreso.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
                Spacer(modifier = Modifier.height(12.dp))
                // Every row calls onSelect, including the active one, which gets a check mark and
                // is handled by the caller.
                for (translation in translations) {
                    TextButton(
                        onClick = { onSelect(translation) },
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(
                            text = if (translation.id == activeTranslationId) {
                                "✓ ${translation.displayName} (${translation.abbreviation})"
                            } else {
                                "${translation.displayName} (${translation.abbreviation})"
                            },
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Start
                        )
                    }
                }
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = active.copyrightNotice,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall
                )
                Text(
                    text = active.licenseName,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall
                )
                Text(
                    text = "Licencia: ${active.licenseUrl}",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall
                )
                Text(
                    text = "Fuente: ${active.sourceUrl}",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = "El texto bíblico se incluye sin modificaciones editoriales; la importación solo transforma mecánicamente el formato.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    )
}

/**
 * Shows the chapter's read status with a toggle button; the caller owns the state and the
 * persistence.
 */
@Composable
private fun PapyrusReadAction(
    bookName: String,
    chapterNumber: Int,
    isRead: Boolean,
    onToggle: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // When read it names the book and chapter; otherwise it shows a prompt.
        Text(
            text = if (isRead) "$bookName $chapterNumber · leído" else "¿Terminaste este capítulo?",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall
        )
        TextButton(
            onClick = onToggle,
            colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.primary)
        ) {
            Text(if (isRead) "✓ Marcado como leído" else "Marcar como leído")
        }
    }
}
