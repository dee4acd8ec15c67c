/*
 * Builds the reader UI in Compose. LumenApp chooses between a one-time welcome screen, a support
 * screen and the reader. LumenReaderRoot owns the reader's state holders: chapter index, slide
 * direction, open light, highlighted verse, library flag, read chapters, favorites and a notes
 * counter. Those MutableState objects are passed down by reference, so dialogs and buttons write
 * to them directly and recomposition redraws the page. Button, library and reference moves all go
 * through goToIndex, and a LaunchedEffect then saves the position and scrolls. Read marks,
 * favorites and notes are written through ReadingProgressStore and PersonalStore, and the returned
 * values are stored back into state.
 */
package com.example.lumenverbi

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.heightIn
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.lumenverbi.ui.theme.LumenColors

/**
 * Top-level switch between the three screens. The welcome flag is read from private
 * SharedPreferences only when this composable first enters composition. Because of the order of
 * the when branches, the welcome screen wins over the support screen if both flags are true.
 */
@Composable
fun LumenApp() {
    val context = LocalContext.current
    // remember keeps one SharedPreferences reference across recompositions instead of looking it
    // up on every one.
    val preferences = remember {
        context.getSharedPreferences("lumen_verbi_preferences", Context.MODE_PRIVATE)
    }
    var showWelcome by remember {
        // Negated because the stored key records that the welcome was already seen. On a fresh
        // install the default false gives showWelcome = true.
        mutableStateOf(!preferences.getBoolean("has_seen_welcome", false))
    }
    // Held only in remember, so it resets to false whenever this composition is recreated.
    var showSupport by remember { mutableStateOf(false) }

    when {
        // apply() writes the flag asynchronously. The local state is flipped at once, so the
        // reader appears without waiting for the write.
        showWelcome -> WelcomeScreen(
            onStart = {
                preferences.edit().putBoolean("has_seen_welcome", true).apply()
                showWelcome = false
            }
        )
        // Leaving the reader for support removes LumenReaderRoot from composition. Coming back
        // re-runs its remember blocks, so its state is reloaded from the stores.
        showSupport -> SupportScreen(onBack = { showSupport = false })
        else -> LumenReaderRoot(onOpenSupport = { showSupport = true })
    }
}

/**
 * Owns all reader state and picks the starting chapter. The store reads in the remember blocks
 * happen only when this enters composition; later changes travel through the state holders.
 */
@Composable
fun LumenReaderRoot(onOpenSupport: () -> Unit) {
    val context = LocalContext.current
    // Null when nothing was saved. When present, its verse also seeds the highlighted verse below.
    val lastReading = remember { PersonalStore.loadLastReading(context) }
    val currentIndex = remember {
        // The start index is the saved book and chapter if BibleLibrary still finds them (a
        // non-negative index). Otherwise it is Genesis 1, and if even that is not found, index 0
        // through coerceAtLeast. Example: a saved chapter that yields -1 becomes null through
        // takeIf, so the Genesis fallback is used.
        mutableStateOf(
            lastReading?.let { BibleLibrary.indexOf(it.bookId, it.chapterNumber).takeIf { index -> index >= 0 } }
                ?: BibleLibrary.indexOf("genesis", 1).coerceAtLeast(0)
        )
    }
    // The light whose dialog is open; null means no dialog is shown.
    val selectedLight = remember { mutableStateOf<LumenLight?>(null) }
    val showLibrary = remember { mutableStateOf(false) }
    // The verse to highlight and scroll to. Null means scroll to the top of the page.
    val selectedVerseNumber = remember { mutableStateOf<Int?>(lastReading?.verseNumber) }
    // +1 after forward or same-index moves, -1 after backward moves. chapterTransition reads it to
    // choose the slide side.
    val moveDirection = remember { mutableStateOf(1) }
    // Shared by the scrolling column and the LaunchedEffect, so the effect can move the view after
    // a chapter change.
    val readerScrollState = rememberScrollState()
    // The set of chapter keys kept by ReadingProgressStore. It is replaced as a whole on each
    // toggle, so Compose sees a new value.
    val readChapters = remember { mutableStateOf(ReadingProgressStore.loadReadChapters(context)) }
    // Favorite light keys, replaced with the set returned by PersonalStore on each toggle.
    val favoriteLights = remember { mutableStateOf(PersonalStore.loadFavoriteLights(context)) }
    // A counter bumped after every note add, update or delete. It is used only as a remember key,
    // so the open light dialog reloads its notes.
    val notesVersion = remember { mutableStateOf(0) }

    // Save the reading position and scroll to the selected verse (or the top).
    LaunchedEffect(currentIndex.value, selectedVerseNumber.value) {
        // The effect restarts only when the index or the verse changes. Reopening the same chapter
        // with the same verse, or with none, does not rerun it. A null location skips the save,
        // but the scroll still runs.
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
            readerScrollState.animateScrollTo(0)
        } else {
            // The scroll target is estimated, not measured: a fixed 280 px for the cards above the
            // verses plus 72 px for each earlier verse. Verse 5 gives 280 + 4 × 72 = 568 px. The
            // values are pixels because animateScrollTo takes pixels, and the real position drifts
            // when verses wrap to more or fewer lines.
            val cardOffset = 280
            val approxVerseHeight = 72
            val verseOffset = (verseNumber - 1) * approxVerseHeight
            readerScrollState.animateScrollTo(cardOffset + verseOffset)
        }
    }

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = LumenColors.Night
    ) {
        // Each holder is passed as the MutableState itself, not its value, so children can write
        // to it. The call is positional, so this order must match the parameter order of
        // LumenReaderRootContent.
        LumenReaderRootContent(currentIndex, moveDirection, selectedLight, selectedVerseNumber, readerScrollState, showLibrary, readChapters, context, onOpenSupport, favoriteLights, notesVersion)
    }
}

/**
 * Stores the set returned by ReadingProgressStore.toggleChapter back into state. That recomposes
 * the chapter card and the progress overview.
 */
private fun toggleCurrentChapterRead(
    readChapters: MutableState<Set<String>>,
    context: Context,
    bookId: String,
    chapterNumber: Int
) {
    readChapters.value = ReadingProgressStore.toggleChapter(
        context = context,
        readChapters = readChapters.value,
        bookId = bookId,
        chapterNumber = chapterNumber
    )
}

/**
 * Sends a plain-text share, with ShareConfig's subject and message, through the system chooser.
 */
private fun shareApp(context: Context) {
    val shareIntent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_SUBJECT, ShareConfig.shareSubject)
        putExtra(Intent.EXTRA_TEXT, ShareConfig.shareMessage)
    }

    try {
        context.startActivity(Intent.createChooser(shareIntent, "Compartir Lumen Verbi"))
    } catch (e: Exception) {
        // Any exception from startActivity, such as no activity able to handle the chooser, is
        // caught and shown as a long toast instead of ending the app.
        Toast.makeText(context, "No se pudo abrir el panel de compartir.", Toast.LENGTH_LONG).show()
    }
}

/**
 * The reader's entry to shareApp, wired to the header's left button.
 */
internal fun shareFromReader(context: Context) {
    shareApp(context)
}

/**
 * Opens a dialog by setting its flag. The header uses it for the library.
 */
internal fun openPanel(state: MutableState<Boolean>) {
    state.value = true
}

// Slides forward when the last navigation moved ahead, backward otherwise.
internal fun AnimatedContentTransitionScope<Int>.chapterTransition(
    directionState: MutableState<Int>
): ContentTransform {
    // A direction of 0 counts as forward. Forward: the new page enters from the right edge (offset
    // +fullWidth) while the old one leaves to the left; backward mirrors both. Slides take 360 ms
    // and fades 220 ms, so the fade finishes before the slide.
    if (directionState.value >= 0) {
        return (slideInHorizontally(tween(360)) { fullWidth -> fullWidth } + fadeIn(tween(220))) togetherWith
            (slideOutHorizontally(tween(360)) { fullWidth -> -fullWidth } + fadeOut(tween(220)))
    }
    return (slideInHorizontally(tween(360)) { fullWidth -> -fullWidth } + fadeIn(tween(220))) togetherWith
        (slideOutHorizontally(tween(360)) { fullWidth -> fullWidth } + fadeOut(tween(220)))
}

/**
 * Draws the chapter for pageIndex, the AnimatedContent target, not pageState's current value. A
 * page sliding out therefore keeps showing its own chapter. The progress numbers for the overview
 * card are worked out again on each recomposition.
 */
@Composable
internal fun AnimatedContentScope.ChapterPage(
    readChapters: MutableState<Set<String>>,
    favoriteLights: MutableState<Set<String>>,
    focusedVerse: MutableState<Int?>,
    context: Context,
    pageState: MutableState<Int>,
    directionState: MutableState<Int>,
    lightState: MutableState<LumenLight?>,
    pageIndex: Int
) {
    // Each lookup has a fallback, so the page always has something to draw: the first location,
    // then Genesis, then an empty chapter numbered like the location.
    val location = BibleLibrary.locationAt(pageIndex) ?: BibleLibrary.firstLocation()
    val book = BibleLibrary.getBook(location.bookId) ?: BibleLibrary.genesis
    val chapter = BibleLibrary.getChapter(location.bookId, location.chapterNumber)
        ?: emptyGenesisChapter(location.chapterNumber)
    val readSet = readChapters.value
    val isRead = ReadingProgressStore.isRead(readSet, location.bookId, location.chapterNumber)
    // The total is the number of listed locations, which is every chapter that navigation can
    // reach.
    val totalChapters = BibleLibrary.locations.size
    val totalRead = ReadingProgressStore.countRead(readSet, BibleLibrary.locations)
    // Counted only up to completedThroughChapter, the same limit the library dialog uses to enable
    // chapter buttons. So this book's denominator is that number, not chapterCount.
    val bookRead = ReadingProgressStore.countReadForBook(readSet, location.bookId, book.completedThroughChapter)
    // Pentateuch totals. The five ids are matched against BibleLibrary.books, so a book the
    // library lacks adds nothing. Example: if Genesis has completedThroughChapter 50, Exodus 12
    // and the rest 0, torahAvailable is 62.
    val torahIds = setOf("genesis", "exodus", "leviticus", "numbers", "deuteronomy")
    val torahBooks = BibleLibrary.books.filter { torahIds.contains(it.id) }
    var torahAvailable = 0
    for (torahBook in torahBooks) {
        torahAvailable += torahBook.completedThroughChapter
    }
    // Read chapters are summed per book with the same per-book limits as the denominator above.
    var torahRead = 0
    for (torahBook in torahBooks) {
        torahRead += ReadingProgressStore.countReadForBook(readSet, torahBook.id, torahBook.completedThroughChapter)
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ChapterHeader(book.name, chapter)
        Spacer(Modifier.height(16.dp))
        // Top navigation. The enable flags repeat the bounds that goToPreviousChapter and
        // goToNextChapter also check themselves. The click lambdas are remembered without keys.
        // That works because they capture the MutableState holders, which stay the same objects,
        // and read their values only when clicked.
        ChapterNavigation(
            book.name,
            location.chapterNumber,
            book.chapterCount,
            pageIndex > 0,
            pageIndex < BibleLibrary.locations.lastIndex,
            remember { { goToPreviousChapter(pageState, directionState, lightState, focusedVerse) } },
            remember { { goToNextChapter(pageState, directionState, lightState, focusedVerse) } }
        )
        Spacer(Modifier.height(14.dp))
        // Passes completedThroughChapter sums as the book and Pentateuch totals, so the
        // percentages measure progress through the chapters with a chapter limit, not through
        // chapterCount.
        ReadingProgressOverview(
            book.name,
            bookRead,
            book.completedThroughChapter,
            torahRead,
            torahAvailable,
            totalRead,
            totalChapters,
            favoriteLights.value.size
        )
        Spacer(Modifier.height(16.dp))
        // Tapping a light's button stores it in lightState, which makes the root content show
        // LightDialog.
        BibleReaderCard(
            book.name,
            chapter,
            focusedVerse.value,
            remember { { light: LumenLight -> lightState.value = light } }
        )
        Spacer(Modifier.height(18.dp))
        // The toggle lambda is keyed on context and location, so it is rebuilt when this page's
        // chapter changes instead of marking the earlier chapter.
        ChapterReadActionCard(
            book.name,
            location.chapterNumber,
            isRead,
            remember(context, location) {
                { toggleCurrentChapterRead(readChapters, context, location.bookId, location.chapterNumber) }
            }
        )
        Spacer(Modifier.height(18.dp))
        // The same navigation repeated at the end of the page, with its own remembered lambdas.
        EndOfChapterNavigation(
            book.name,
            location.chapterNumber,
            book.chapterCount,
            pageIndex > 0,
            pageIndex < BibleLibrary.locations.lastIndex,
            remember { { goToPreviousChapter(pageState, directionState, lightState, focusedVerse) } },
            remember { { goToNextChapter(pageState, directionState, lightState, focusedVerse) } }
        )
    }
}

/**
 * Closes the light dialog.
 */
internal fun clearSelection(state: MutableState<LumenLight?>) {
    state.value = null
}

/**
 * Follows a reference from inside a light dialog. goToChapter clears the selected light, which
 * closes the dialog, sets the target verse as highlighted and sets the library flag to false.
 */
internal fun openReference(
    menuOpen: MutableState<Boolean>,
    directionState: MutableState<Int>,
    pageState: MutableState<Int>,
    lightState: MutableState<LumenLight?>,
    focusedVerse: MutableState<Int?>,
    target: BibleReferenceTarget
) {
    goToChapter(
        menuOpen,
        directionState,
        pageState,
        lightState,
        focusedVerse,
        target.bookId,
        target.chapterNumber,
        target.verseNumber
    )
}

/**
 * Replaces the favorites with PersonalStore's result, so the favorite count and the dialog's
 * favorite mark update.
 */
internal fun toggleFavorite(favoriteLights: MutableState<Set<String>>, context: Context, light: LumenLight) {
    favoriteLights.value = PersonalStore.toggleFavoriteLight(context, favoriteLights.value, light)
}

/**
 * Notes are not held in state. Bumping notesVersion after the write is what makes the open dialog
 * reload them, so the write must come first or the reload would read the old list.
 */
internal fun addNote(context: Context, light: LumenLight, notesVersion: MutableState<Int>, noteText: String) {
    PersonalStore.addLightNote(context, light, noteText)
    notesVersion.value = notesVersion.value + 1
}

/**
 * noteIndex is passed through unchanged. Its meaning is the position in the list that
 * PersonalStore.loadLightNotes gave the dialog.
 */
internal fun updateNote(
    context: Context,
    light: LumenLight,
    notesVersion: MutableState<Int>,
    noteIndex: Int,
    noteText: String
) {
    PersonalStore.updateLightNote(context, light, noteIndex, noteText)
    notesVersion.value = notesVersion.value + 1
}

/**
 * Uses the same order as addNote: write first, then bump the counter.
 */
internal fun deleteNote(context: Context, light: LumenLight, notesVersion: MutableState<Int>, noteIndex: Int) {
    PersonalStore.deleteLightNote(context, light, noteIndex)
    notesVersion.value = notesVersion.value + 1
}

/**
 * Moves the reading position in [state] to [newIndex], clamped to the library's locations,
 * and records the travel [direction].
 */
private fun goToIndex(
    direction: MutableState<Int>,
    state: MutableState<Int>,
    selectedLight: MutableState<LumenLight?>,
    highlightVerse: MutableState<Int?>,
    newIndex: Int,
    highlight: Int? = null
) {
    // The library must not be empty. With no locations, lastIndex is -1, the range 0..-1 is empty
    // and coerceIn throws. Example: newIndex 999 with 60 locations becomes 59.
    val target = newIndex.coerceIn(0, BibleLibrary.locations.lastIndex)
    // 1 when moving forward or staying, -1 when moving back.
    direction.value = if (target >= state.value) 1 else -1
    // Direction is computed against the old index, so the line above must run before this
    // assignment. Example: 7 to 7 gives 1, 7 to 3 gives -1.
    state.value = target
    // Every move closes any open light dialog.
    selectedLight.value = null
    // The default null makes the LaunchedEffect scroll to the top. A verse number makes it scroll
    // to that verse.
    highlightVerse.value = highlight
}

/** Steps back one chapter, if the reader is not already at the first location. */
fun goToPreviousChapter(
    state: MutableState<Int>,
    direction: MutableState<Int>,
    selectedLight: MutableState<LumenLight?>,
    highlightVerse: MutableState<Int?>
) {
    // At index 0 the call does nothing, so neither the direction nor the selection changes.
    if (state.value > 0) goToIndex(direction, state, selectedLight, highlightVerse, state.value - 1)
}

/** Steps forward one chapter, if the reader is not already at the last location. */
fun goToNextChapter(
    state: MutableState<Int>,
    direction: MutableState<Int>,
    selectedLight: MutableState<LumenLight?>,
    highlightVerse: MutableState<Int?>
) {
    // At the last index the call does nothing, with the same effect as the guard in
    // goToPreviousChapter.
    if (state.value < BibleLibrary.locations.lastIndex) goToIndex(direction, state, selectedLight, highlightVerse, state.value + 1)
}

/**
 * Jumps to [bookId] chapter [chapter], optionally highlighting [highlight],
 * and sets [libraryOpen] to false once the chapter is found.
 */
private fun goToChapter(
    libraryOpen: MutableState<Boolean>,
    direction: MutableState<Int>,
    locationState: MutableState<Int>,
    selectedLight: MutableState<LumenLight?>,
    highlightVerse: MutableState<Int?>,
    bookId: String,
    chapter: Int,
    highlight: Int? = null
) {
    val index = BibleLibrary.indexOf(bookId, chapter)
    // A negative index means the book and chapter were not found; then nothing changes and
    // libraryOpen stays as it was.
    if (index >= 0) {
        // The optional highlight reaches the reader's selected verse through goToIndex.
        goToIndex(direction, locationState, selectedLight, highlightVerse, index, highlight)
        // Set after the move, so the dialog closes only when the jump succeeds.
        libraryOpen.value = false
    }
}

// Root content of the reader screen: the full-screen gradient background, the scrolling
// column with the header and chapter pages, and the light and library dialogs.
@Composable
private fun LumenReaderRootContent(
    chapterIndex: MutableState<Int>,
    direction: MutableState<Int>,
    selectedLight: MutableState<LumenLight?>,
    selectedVerseNumber: MutableState<Int?>,
    scrollState: ScrollState,
    libraryOpen: MutableState<Boolean>,
    readChapters: MutableState<Set<String>>,
    context: Context,
    onOpenSupport: () -> Unit,
    favoriteLights: MutableState<Set<String>>,
    noteVersion: MutableState<Int>
) {
    // Created once and kept. It receives the state holders themselves, so it works on their
    // current values rather than on copies.
    val pageGesture = remember {
        HorizontalDragHandler(
            currentLocationIndex = chapterIndex,
            moveDirection = direction,
            selectedLight = selectedLight,
            selectedVerseNumber = selectedVerseNumber
        )
    }

    // pointerInput restarts its gesture handling whenever one of its keys changes, so keying on
    // chapterIndex.value restarts it after each chapter move.
    Box(
        modifier = Modifier.fillMaxSize().background(
            Brush.verticalGradient(
                listOf(LumenColors.NightTop, LumenColors.NightMid, LumenColors.Night)
            )
        ).pointerInput(chapterIndex.value, pageGesture)
    ) {
        // Padding comes after verticalScroll, so it lies inside the scrolled content and scrolls
        // with it.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(scrollState).padding(22.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(34.dp))
            AppHeader(
                { shareFromReader(context) },
                { openPanel(libraryOpen) }
            )
            Spacer(Modifier.height(24.dp))

            // Keyed on the index, so each chapter move animates. The transition reads direction at
            // that moment to choose the slide side.
            AnimatedContent(
                targetState = chapterIndex.value,
                transitionSpec = { chapterTransition(direction) },
                label = "chapter-page-animation"
            ) { targetIndex ->
                ChapterPage(
                    readChapters = readChapters,
                    favoriteLights = favoriteLights,
                    focusedVerse = selectedVerseNumber,
                    context = context,
                    pageState = chapterIndex,
                    directionState = direction,
                    lightState = selectedLight,
                    pageIndex = targetIndex
                )
            }

            Spacer(Modifier.height(40.dp))
        }

        // The dialog exists only while a light is selected. Clearing selectedLight, from Close or
        // from any goToIndex move, removes it.
        selectedLight.value?.let { light ->
            val lightKey = PersonalStore.lightKey(light)
            val version = noteVersion.value
            // Notes are reloaded only when the light key or the version counter changes, not on
            // every recomposition. Example: adding a note bumps the version from 2 to 3, the key
            // changes and loadLightNotes runs again.
            val notes = remember(lightKey, version) {
                PersonalStore.loadLightNotes(context, light)
            }
            LightDialog(
                light = light,
                isFavorite = PersonalStore.isLightFavorite(favoriteLights.value, light),
                personalNotes = notes,
                onClose = { clearSelection(selectedLight) },
                onOpenReference = { target ->
                    openReference(libraryOpen, direction, chapterIndex, selectedLight, selectedVerseNumber, target)
                },
                onToggleFavorite = { toggleFavorite(favoriteLights, context, light) },
                onAddNote = { note -> addNote(context, light, noteVersion, note) },
                onUpdateNote = { index, text -> updateNote(context, light, noteVersion, index, text) },
                onDeleteNote = { index -> deleteNote(context, light, noteVersion, index) }
            )
        }

        // The library opens on the current chapter, or on the first location if the index has no
        // location.
        if (libraryOpen.value) {
            val location = BibleLibrary.locationAt(chapterIndex.value)
                ?: BibleLibrary.firstLocation()
            LibraryDialog(
                currentBookId = location.bookId,
                currentChapterNumber = location.chapterNumber,
                books = BibleLibrary.books,
                onSelectChapter = { bookId, chapter ->
                    lumenReaderRootChapterSelected(libraryOpen, direction, chapterIndex, selectedLight, selectedVerseNumber, bookId, chapter)
                },
                onSelectVerse = { bookId, chapter, verse ->
                    lumenReaderRootVerseSelected(libraryOpen, direction, chapterIndex, selectedLight, selectedVerseNumber, bookId, chapter, verse)
                },
                readChapterKeys = readChapters.value,
                onShareApp = { lumenReaderRootShare(context) },
                onOpenSupport = { lumenReaderRootConfirm(libraryOpen, onOpenSupport) },
                onClose = { lumenReaderRootDismiss(libraryOpen) }
            )
        }
    }
}

/**
 * A library chapter pick has no verse, so goToChapter leaves the highlight null and the page
 * scrolls to the top.
 */
private fun lumenReaderRootChapterSelected(
    showDialog: MutableState<Boolean>,
    direction: MutableState<Int>,
    chapterIndex: MutableState<Int>,
    selectedLight: MutableState<LumenLight?>,
    highlightVerse: MutableState<Int?>,
    bookId: String,
    chapter: Int
) {
    goToChapter(
        libraryOpen = showDialog,
        direction = direction,
        locationState = chapterIndex,
        selectedLight = selectedLight,
        highlightVerse = highlightVerse,
        bookId = bookId,
        chapter = chapter
    )
}

/**
 * Same as the chapter variant except that it forwards the chosen verse explicitly.
 */
private fun lumenReaderRootVerseSelected(
    showDialog: MutableState<Boolean>,
    direction: MutableState<Int>,
    chapterIndex: MutableState<Int>,
    selectedLight: MutableState<LumenLight?>,
    highlightVerse: MutableState<Int?>,
    bookId: String,
    chapter: Int,
    verse: Int
) {
    goToChapter(
        libraryOpen = showDialog,
        direction = direction,
        locationState = chapterIndex,
        selectedLight = selectedLight,
        highlightVerse = highlightVerse,
        bookId = bookId,
        chapter = chapter,
        highlight = verse
    )
}

private fun lumenReaderRootShare(context: Context) {
    shareApp(context)
}

/**
 * Closes the library before switching screens. In LumenApp, onConfirm is what sets showSupport,
 * which replaces the whole reader.
 */
private fun lumenReaderRootConfirm(
    showDialog: MutableState<Boolean>,
    onConfirm: () -> Unit
) {
    showDialog.value = false
    onConfirm()
}

/**
 * Closes the library without moving the reader.
 */
private fun lumenReaderRootDismiss(showDialog: MutableState<Boolean>) {
    showDialog.value = false
}

/**
 * Three progress rows and the favorites count. All counts arrive already computed; only the
 * percentages are derived here, each through ReadingProgressStore.progressPercent.
 */
@Composable
fun ReadingProgressOverview(
    currentBookName: String,
    bookReadChapters: Int,
    bookTotalChapters: Int,
    pentateuchReadChapters: Int,
    pentateuchTotalChapters: Int,
    totalReadChapters: Int,
    totalAvailableChapters: Int,
    favoriteLightCount: Int
) {
    val bookPercent = ReadingProgressStore.progressPercent(
        readCount = bookReadChapters,
        totalCount = bookTotalChapters
    )

    val pentateuchPercent = ReadingProgressStore.progressPercent(
        readCount = pentateuchReadChapters,
        totalCount = pentateuchTotalChapters
    )

    val totalPercent = ReadingProgressStore.progressPercent(
        readCount = totalReadChapters,
        totalCount = totalAvailableChapters
    )

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(
            containerColor = LumenColors.Surface
        ),
        border = BorderStroke(
            width = 1.dp,
            color = LumenColors.BorderSoft
        )
    ) {
        Column(
            modifier = Modifier.padding(16.dp)
        ) {
            Text(
                text = "Tu progreso",
                modifier = Modifier.fillMaxWidth(),
                color = LumenColors.Gold,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(12.dp))

            ProgressLine(
                label = currentBookName,
                valueText = "$bookReadChapters / $bookTotalChapters capítulos · $bookPercent%",
                percent = bookPercent
            )

            Spacer(modifier = Modifier.height(12.dp))

            ProgressLine(
                label = "Pentateuco",
                valueText = "$pentateuchReadChapters / $pentateuchTotalChapters capítulos · $pentateuchPercent%",
                percent = pentateuchPercent
            )

            Spacer(modifier = Modifier.height(12.dp))

            ProgressLine(
                label = "Biblia disponible",
                valueText = "$totalReadChapters / $totalAvailableChapters capítulos · $totalPercent%",
                percent = totalPercent
            )

            Spacer(modifier = Modifier.height(10.dp))

            Text(
                text = "Luces favoritas: $favoriteLightCount",
                modifier = Modifier.fillMaxWidth(),
                color = LumenColors.TextSecondary,
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * A label row above a track whose gold fill covers a fraction of the width.
 */
@Composable
fun ProgressLine(label: String, valueText: String, percent: Int) {
    Column {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(label, color = LumenColors.TextPrimary, fontSize = 14.sp)
            Spacer(Modifier.weight(1f))
            Text(valueText, color = LumenColors.TextSecondary, fontSize = 12.sp, textAlign = TextAlign.End)
        }
        Spacer(Modifier.height(7.dp))
        Box(modifier = Modifier.fillMaxWidth().height(8.dp).background(LumenColors.NightMid, RoundedCornerShape(99.dp))) {
            // The fill fraction is percent / 100 clamped to 0..1. For example, 37 fills 37% of the
            // track, 0 leaves it empty and anything above 100 is capped at full. The 99.dp radius
            // rounds the 8.dp-high bars into pills.
            Box(modifier = Modifier.fillMaxWidth((percent / 100f).coerceIn(0f, 1f)).height(8.dp).background(LumenColors.Gold, RoundedCornerShape(99.dp)))
        }
    }
}

/**
 * Card with one button that marks or unmarks the current chapter. Every text, color and border
 * switches on isRead, and the same onToggleRead handles both directions.
 */
@Composable
fun ChapterReadActionCard(
    bookName: String,
    chapterNumber: Int,
    isRead: Boolean,
    onToggleRead: () -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = if (isRead) LumenColors.BlueGlowSoft else LumenColors.Surface),
        border = BorderStroke(1.dp, if (isRead) LumenColors.Gold else LumenColors.BorderSoft)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = if (isRead) "Capítulo terminado" else "Concluir capítulo",
                    color = LumenColors.TextPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Black
                )
                Spacer(Modifier.height(3.dp))
                Text(
                    text = if (isRead) {
                        "$bookName, capítulo $chapterNumber já está marcado como lido."
                    } else {
                        "Marque quando terminar $bookName, capítulo $chapterNumber."
                    },
                    color = LumenColors.TextSecondary,
                    fontSize = 12.sp,
                    lineHeight = 17.sp
                )
            }

            Spacer(Modifier.width(12.dp))

            // Solid gold when the chapter is read, the softer gold otherwise; the text is always
            // night-colored.
            Button(
                onClick = onToggleRead,
                modifier = Modifier.height(46.dp),
                shape = RoundedCornerShape(999.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (isRead) LumenColors.Gold else LumenColors.GoldSoft,
                    contentColor = LumenColors.Night
                ),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp)
            ) {
                Text(
                    text = if (isRead) "Tirar ✓" else "Marcar lido",
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Black
                )
            }
        }
    }
}

/**
 * A second overload with isRead as its first parameter. Kotlin picks between the two by argument
 * types, so a call that starts with the book name, like ChapterPage's, resolves to the overload
 * above.
 */
@Composable
fun ChapterReadActionCard(
    isRead: Boolean,
    bookName: String,
    chapter: Int,
    onMarkRead: () -> Unit
) {
    Card {
        Column(
            modifier = Modifier.padding(18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = if (isRead) "Capítulo marcado como leído" else "Marca tu avance",
                color = if (isRead) LumenColors.GoldSoft else LumenColors.Gold,
                fontSize = 17.sp,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(7.dp))

            Text(
                text = if (isRead) {
                    "$bookName $chapter ya cuenta en tu progreso personal."
                } else {
                    "Cuando termines $bookName $chapter, puedes guardarlo como leído."
                },
                color = LumenColors.TextSecondary,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                lineHeight = 19.sp
            )

            Spacer(modifier = Modifier.height(12.dp))

            // The container is transparent until the chapter is read, then filled gold with
            // night-colored text.
            TextButton(
                onClick = onMarkRead,
                colors = ButtonDefaults.textButtonColors(
                    containerColor = if (isRead) LumenColors.Gold else Color.Transparent,
                    contentColor = if (isRead) LumenColors.Night else LumenColors.Gold
                )
            ) {
                Text(
                    text = if (isRead) "✓ Leído" else "Marcar como leído",
                    fontSize = 16.sp
                )
            }
        }
    }
}

/**
 * Header row: the left button calls onShareApp, the centered column holds the title and tagline,
 * and the right button calls onOpenLibrary. weight(1f) gives the title column all the width the
 * buttons leave.
 */
@Composable
fun AppHeader(
    onShareApp: () -> Unit,
    onOpenLibrary: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextButton(
            onClick = onShareApp,
            colors = ButtonDefaults.textButtonColors(contentColor = LumenColors.Gold)
        ) {
            Text(
                text = "App",
                fontSize = 22.sp,
                fontWeight = FontWeight.Medium
            )
        }

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Lumen Verbi",
                color = LumenColors.Gold,
                fontSize = 34.sp,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(6.dp))

            Text(
                text = "Lee la Biblia. Abre la luz.",
                color = LumenColors.TextSecondary,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
        }

        TextButton(
            onClick = onOpenLibrary,
            colors = ButtonDefaults.textButtonColors(contentColor = LumenColors.Gold)
        ) {
            Text(
                text = "Biblioteca",
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

// The library dialog lists books, chapters and verses and lets the reader pick one.
// OpenButton is its close button.
@Composable
fun LibraryDialog(
    currentBookId: String,
    currentChapterNumber: Int,
    books: List<BibleBookEntry>,
    onSelectChapter: (String, Int) -> Unit,
    onSelectVerse: (String, Int, Int) -> Unit,
    readChapterKeys: Set<String>,
    onShareApp: () -> Unit,
    onOpenSupport: () -> Unit,
    onClose: () -> Unit,
) {
    // Browsing state inside the dialog, separate from the reader's position: picking books and
    // chapters here moves nothing until a chapter or verse is opened. The book resets when the
    // current book changes; the chapter resets when either the book or the chapter changes.
    val selectedBookId = remember(currentBookId) { mutableStateOf(currentBookId) }
    val selectedChapterNumber = remember(currentBookId, currentChapterNumber) {
        mutableStateOf(currentChapterNumber)
    }
    // An unknown id falls back to the first book. books must not be empty, because first() throws
    // NoSuchElementException on an empty list.
    val selectedBook = books.firstOrNull { it.id == selectedBookId.value } ?: books.first()
    // The browsed chapter, which feeds the verse grid. Falls back to an empty chapter when the
    // lookup fails.
    val selectedChapter = BibleLibrary.getChapter(selectedBook.id, selectedChapterNumber.value)
        ?: emptyGenesisChapter(selectedChapterNumber.value)

    // Both the button and a dismiss outside the dialog call onClose, which clears the library
    // flag.
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = { OpenButton(onClose) },
        title = { LibraryDialogTitle() },
        text = {
            LibraryDialogContent(
                books = books,
                selectedBook = selectedBook,
                onSelectChapter = onSelectChapter,
                selectedChapterNumber = selectedChapterNumber,
                selectedChapter = selectedChapter,
                selectedBookId = selectedBookId,
                readChapterKeys = readChapterKeys,
                onSelectVerse = onSelectVerse,
                onShareApp = onShareApp,
                onOpenSupport = onOpenSupport,
            )
        },
        containerColor = LumenColors.SurfaceStrong,
    )
}

@Composable
private fun LibraryDialogTitle() {
    Text("Biblioteca", color = LumenColors.Gold, fontSize = 24.sp)
}

/**
 * The books, the chosen book's chapters (those past completedThroughChapter disabled, read ones in
 * the softer gold), the button that opens the chosen chapter, its verses, then share and support.
 */
@Composable
private fun LibraryDialogContent(
    books: List<BibleBookEntry>,
    selectedBook: BibleBookEntry,
    onSelectChapter: (String, Int) -> Unit,
    selectedChapterNumber: MutableState<Int>,
    selectedChapter: GenesisChapter,
    selectedBookId: MutableState<String>,
    readChapterKeys: Set<String>,
    onSelectVerse: (String, Int, Int) -> Unit,
    onShareApp: () -> Unit,
    onOpenSupport: () -> Unit,
) {
    // Height is capped at 560.dp and the column scrolls, so long book lists and verse grids stay
    // inside the dialog.
    Column(modifier = Modifier.heightIn(max = 560.dp).verticalScroll(rememberScrollState())) {
        // Each book button changes only the browsing selection. The browsed book is drawn in the
        // softer gold.
        books.forEach { book ->
            TextButton(
                onClick = { selectBook(selectedBookId, book, selectedChapterNumber) },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.textButtonColors(
                    contentColor = if (book.id == selectedBook.id) LumenColors.GoldSoft else LumenColors.TextSecondary
                )
            ) {
                BookSummaryLabel(book, this)
            }
        }
        Spacer(Modifier.height(14.dp))
        (1..selectedBook.chapterCount).chunked(5).forEach { row ->
            Row(modifier = Modifier.fillMaxWidth()) {
                // Chapters are laid out five per row. Example: 12 chapters give rows 1–5, 6–10 and
                // 11–12.
                row.forEach { chapter ->
                    val read = ReadingProgressStore.isRead(readChapterKeys, selectedBook.id, chapter)
                    // Chapters past completedThroughChapter are disabled and shown in the disabled
                    // color, and read chapters use the softer gold. A tap only sets the browsed
                    // chapter.
                    TextButton(
                        onClick = { setChapter(selectedChapterNumber, chapter) },
                        modifier = Modifier.weight(1f),
                        enabled = chapter <= selectedBook.completedThroughChapter,
                        colors = ButtonDefaults.textButtonColors(
                            contentColor = if (read) LumenColors.GoldSoft else LumenColors.Gold,
                            disabledContentColor = LumenColors.Disabled
                        )
                    ) {
                        // A check mark marks the browsed chapter.
                        ChapterLabel(chapter == selectedChapterNumber.value, chapter, this)
                    }
                }
                // Pads a short last row with weighted spacers so its buttons keep the width of the
                // rows above. For the 11–12 row this adds 5 - 2 = 3 spacers.
                repeat(5 - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
        Spacer(Modifier.height(10.dp))
        // Opens the browsed book and chapter through onSelectChapter. In the reader that jumps and
        // closes the dialog, but only when the chapter is found.
        TextButton(
            onClick = { openBook(onSelectChapter, selectedBook, selectedChapterNumber) },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.textButtonColors(containerColor = LumenColors.Gold, contentColor = LumenColors.Night)
        ) {
            OpenBookLabel(selectedBook, selectedChapterNumber, this)
        }
        Spacer(Modifier.height(10.dp))
        // The browsed chapter's verses, six per row, with the same trailing-spacer padding. Each
        // button jumps straight to that verse and highlights it.
        selectedChapter.verses.chunked(6).forEach { row ->
            Row(modifier = Modifier.fillMaxWidth()) {
                row.forEach { verse ->
                    TextButton(
                        onClick = { openVerse(onSelectVerse, selectedBook, selectedChapterNumber, verse) },
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.textButtonColors(contentColor = LumenColors.Gold)
                    ) {
                        VerseNumberLabel(verse, this)
                    }
                }
                repeat(6 - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
        Spacer(Modifier.height(14.dp))
        // Share, and support; support closes the dialog first through lumenReaderRootConfirm.
        Row(modifier = Modifier.fillMaxWidth()) {
            TextButton(onClick = onShareApp, modifier = Modifier.weight(1f)) {
                Text("Compartir", color = LumenColors.Gold)
            }
            TextButton(onClick = onOpenSupport, modifier = Modifier.weight(1f)) {
                Text("Apoyar", color = LumenColors.Gold)
            }
        }
    }
}

/**
 * Switching books always restarts at chapter 1, so a chapter number from the previous book is not
 * carried over.
 */
fun selectBook(
    selectedBookId: MutableState<String>,
    book: BibleBookEntry,
    selectedChapter: MutableState<Int>
) {
    selectedBookId.value = book.id
    selectedChapter.value = 1
}

@Composable
fun BookSummaryLabel(book: BibleBookEntry, ignored: RowScope) {
    Text(
        "${book.name} · ${book.completedThroughChapter}/${book.chapterCount} capítulos",
        fontSize = 16.sp,
        textAlign = TextAlign.Center
    )
}

fun setChapter(selectedChapter: MutableState<Int>, chapter: Int) {
    selectedChapter.value = chapter
}

@Composable
fun ChapterLabel(selected: Boolean, chapter: Int, ignored: RowScope) {
    Text(
        if (selected) "✓ $chapter" else chapter.toString(),
        fontSize = 15.sp
    )
}

/**
 * Reads the browsed chapter when clicked, not when the button was composed.
 */
fun openBook(onOpen: (String, Int) -> Unit, book: BibleBookEntry, selectedChapter: MutableState<Int>) {
    onOpen(book.id, selectedChapter.value)
}

@Composable
fun OpenBookLabel(book: BibleBookEntry, selectedChapter: MutableState<Int>, ignored: RowScope) {
    Text("Abrir ${book.name} ${selectedChapter.value}")
}

/**
 * Sends verse.number together with the browsed book and chapter.
 */
fun openVerse(onOpen: (String, Int, Int) -> Unit, book: BibleBookEntry, selectedChapter: MutableState<Int>, verse: BibleVerse) {
    onOpen(book.id, selectedChapter.value, verse.number)
}

@Composable
fun VerseNumberLabel(verse: BibleVerse, ignored: RowScope) {
    Text(
        verse.number.toString(),
        fontSize = 14.sp
    )
}

@Composable
fun OpenButton(onClick: () -> Unit) {
    TextButton(
        onClick = onClick,
        colors = ButtonDefaults.textButtonColors(
            contentColor = LumenColors.Gold
        )
    ) {
        Text("Cerrar")
    }
}

/**
 * Card showing the book name with the chapter number, the chapter title and the source-text line.
 */
@Composable
fun ChapterHeader(
    bookName: String,
    chapter: GenesisChapter
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(
            containerColor = LumenColors.Surface
        ),
        border = BorderStroke(
            1.dp,
            LumenColors.BorderSoft
        )
    ) {
        Column(
            modifier = Modifier.padding(22.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                "$bookName ${chapter.number}",
                color = LumenColors.TextPrimary,
                fontSize = 28.sp,
                textAlign = TextAlign.Center
            )

            Spacer(Modifier.height(8.dp))

            Text(
                chapter.title,
                color = LumenColors.Gold,
                fontSize = 17.sp,
                textAlign = TextAlign.Center
            )

            Spacer(Modifier.height(10.dp))

            Text(
                "Texto base: Reina-Valera 1909 · Dominio público",
                color = LumenColors.TextSecondary,
                fontSize = 13.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Previous button, position text and next button. The position compares the chapter with
 * chapterCount, not with completedThroughChapter.
 */
@Composable
fun ChapterNavigation(
    bookName: String,
    chapterNumber: Int,
    totalChapters: Int,
    canGoPrevious: Boolean,
    canGoNext: Boolean,
    onPrevious: () -> Unit,
    onNext: () -> Unit
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth()
    ) {
        TextButton(
            onClick = onPrevious,
            enabled = canGoPrevious,
            colors = ButtonDefaults.textButtonColors(
                contentColor = LumenColors.Gold,
                disabledContentColor = LumenColors.Disabled
            )
        ) {
            Text(text = "Anterior", fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        }

        // Two weighted spacers split the leftover width equally, which centers the position text
        // between the buttons.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = "$bookName $chapterNumber de $totalChapters",
            color = LumenColors.TextSecondary,
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.weight(1f))

        TextButton(
            onClick = onNext,
            enabled = canGoNext,
            colors = ButtonDefaults.textButtonColors(
                contentColor = LumenColors.Gold,
                disabledContentColor = LumenColors.Disabled
            )
        ) {
            Text(text = "Siguiente", fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}

/**
 * End-of-page card that reuses ChapterNavigation with the same arguments, so both rows enable the
 * same buttons and trigger the same actions.
 */
@Composable
fun EndOfChapterNavigation(
    bookName: String,
    chapterNumber: Int,
    totalChapters: Int,
    canGoPrevious: Boolean,
    canGoNext: Boolean,
    onPrevious: () -> Unit,
    onNext: () -> Unit
) {
    Card(
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(
            containerColor = LumenColors.Surface
        ),
        border = BorderStroke(1.dp, LumenColors.BorderSoft),
        modifier = Modifier.fillMaxWidth()
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.padding(18.dp)
        ) {
            Text(
                text = "Fin de $bookName $chapterNumber",
                color = LumenColors.Gold,
                fontSize = 17.sp,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = "Desliza izquierda/derecha o usa los botones.",
                color = LumenColors.TextSecondary,
                fontSize = 13.sp,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(12.dp))
            ChapterNavigation(
                bookName = bookName,
                chapterNumber = chapterNumber,
                totalChapters = totalChapters,
                canGoPrevious = canGoPrevious,
                canGoNext = canGoNext,
                onPrevious = onPrevious,
                onNext = onNext
            )
        }
    }
}

/**
 * Outer card for the chapter text; BibleReaderCardContent draws the body.
 */
@Composable
fun BibleReaderCard(
    bookName: String,
    chapter: GenesisChapter,
    selectedVerseNumber: Int?,
    onOpenLight: (LumenLight) -> Unit
) {
    Card(
        shape = RoundedCornerShape(28.dp),
        colors = CardDefaults.cardColors(
            containerColor = LumenColors.Surface
        ),
        border = BorderStroke(1.dp, LumenColors.BorderSoft),
        modifier = Modifier.fillMaxWidth()
    ) {
        // Called on the Card's ColumnScope, so the helper lays out its content as the card's
        // column children.
        BibleReaderCardContent(
            chapter,
            bookName,
            selectedVerseNumber,
            onOpenLight
        )
    }
}

/**
 * Placeholder for a chapter with an empty verse list.
 */
@Composable
fun EmptyChapterMessage(
    bookName: String,
    chapterNumber: Int
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "$bookName $chapterNumber todavía no tiene texto cargado.",
            color = LumenColors.TextPrimary,
            fontSize = 18.sp,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(10.dp))

        Text(
            text = "El espacio ya está preparado. Aquí agregaremos el capítulo cuando sigamos llenando el libro.",
            color = LumenColors.TextSecondary,
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
            lineHeight = 22.sp
        )
    }
}

// Content of the reader card: the chapter's verses, or a message when the chapter has none.
@Composable
private fun ColumnScope.BibleReaderCardContent(
    chapter: GenesisChapter,
    bookName: String,
    selectedVerse: Int?,
    onLightSelected: (LumenLight) -> Unit
) {
    Column(
        modifier = Modifier.padding(22.dp)
    ) {
        // An empty verse list shows the placeholder and no verses or light buttons.
        if (chapter.verses.isEmpty()) {
            EmptyChapterMessage(
                bookName = bookName,
                chapterNumber = chapter.number
            )
        } else {
            // For each verse, two passes over the chapter's lights. Any range that includes the
            // verse turns its number gold, and the filter collects the lights that end exactly
            // here so they get buttons. Example: a light over verses 3..5 turns numbers 3, 4 and 5
            // gold and puts its button under verse 5.
            chapter.verses.forEach { verse ->
                val verseHasLight = chapter.lights.any { light ->
                    verse.number in light.startVerse..light.endVerse
                }

                // A light is listed under the verse where its range ends.
                val lightsForVerse = chapter.lights.filter { light ->
                    verse.number == light.endVerse
                }

                // Highlights the verse whose number equals the reader's selected verse, which a
                // library or reference jump sets.
                BibleVerseRow(
                    verse,
                    verseHasLight,
                    selectedVerse == verse.number,
                    lightsForVerse,
                    onLightSelected
                )

                Spacer(modifier = Modifier.height(13.dp))
            }
        }
    }
}

/**
 * One verse: a fixed-width number column, the text and, below it, one right-aligned button for
 * each light ending here.
 */
@Composable
fun BibleVerseRow(
    verse: BibleVerse,
    verseHasLight: Boolean,
    isSelectedVerse: Boolean,
    lightsEndingHere: List<LumenLight>,
    onOpenLight: (LumenLight) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = verse.number.toString(),
            modifier = Modifier.width(28.dp),
            color = if (verseHasLight) LumenColors.Gold else LumenColors.TextSecondary,
            fontSize = 13.sp
        )
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = verse.text,
                modifier = if (isSelectedVerse) {
                    // background comes before padding, so the tinted rounded area includes the
                    // 6.dp of padding around the text.
                    Modifier
                        .background(
                            LumenColors.BlueGlowSoft,
                            RoundedCornerShape(10.dp)
                        )
                        .padding(6.dp)
                } else {
                    // Unselected verses get no padding, so selecting a verse grows its row by that
                    // 6.dp on each side.
                    Modifier
                },
                color = LumenColors.TextPrimary,
                fontSize = 18.sp,
                lineHeight = 27.sp
            )
            if (lightsEndingHere.isNotEmpty()) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A leading weighted spacer pushes the ✦ buttons to the right edge.
                    Spacer(modifier = Modifier.weight(1f))
                    // Several lights ending on the same verse each get their own button, and each
                    // button passes its own light to onOpenLight.
                    lightsEndingHere.forEach { light ->
                        TextButton(
                            onClick = { onOpenLight(light) },
                            colors = ButtonDefaults.textButtonColors(
                                contentColor = LumenColors.Gold
                            )
                        ) {
                            Text(text = "✦", fontSize = 12.sp)
                        }
                    }
                }
            }
        }
    }
}
