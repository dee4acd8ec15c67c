package com.example.lumenverbi

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// This file holds one section of the reader screen's top-level functions: the
// page content shown for each chapter, the chapter transition, and small
// callbacks for sharing, navigation, reading state, and notes.

internal fun shareFromReader(context: Context) {
    shareApp(context)
}

internal fun openPanel(state: MutableState<Boolean>) {
    state.value = true
}

// Slides forward when the last navigation moved ahead, backward otherwise.
internal fun AnimatedContentTransitionScope<Int>.chapterTransition(
    directionState: MutableState<Int>
): ContentTransform {
    // Zero counts as forward, so a page with no prior navigation slides in from the right. The
    // fade (220 ms) ends before the slide (360 ms), so the outgoing page is gone before it
    // finishes moving.
    if (directionState.value >= 0) {
        return (slideInHorizontally(tween(360)) { fullWidth -> fullWidth } + fadeIn(tween(220))) togetherWith
            (slideOutHorizontally(tween(360)) { fullWidth -> -fullWidth } + fadeOut(tween(220)))
    }
    return (slideInHorizontally(tween(360)) { fullWidth -> -fullWidth } + fadeIn(tween(220))) togetherWith
        (slideOutHorizontally(tween(360)) { fullWidth -> fullWidth } + fadeOut(tween(220)))
}

@Composable
internal fun AnimatedContentScope.ChapterPage(
    readChapters: MutableState<Set<String>>,
    favoriteLights: MutableState<Set<String>>,
    focusedVerse: MutableState<Int?>,
    context: Context,
    pageState: MutableState<Int>,
    directionState: MutableState<Int>,
    lightState: MutableState<LumenLight>,
    pageIndex: Int
) {
    // Each lookup falls back instead of failing, so an out-of-range pageIndex or a missing book or
    // chapter still renders a page.
    val location = BibleLibrary.locationAt(pageIndex) ?: BibleLibrary.firstLocation()
    val book = BibleLibrary.getBook(location.bookId) ?: BibleLibrary.genesis
    val chapter = BibleLibrary.getChapter(location.bookId, location.chapterNumber)
        ?: emptyGenesisChapter(location.chapterNumber)
    val readSet = readChapters.value
    val isRead = ReadingProgressStore.isRead(readSet, location.bookId, location.chapterNumber)
    val totalChapters = BibleLibrary.locations.size
    val totalRead = ReadingProgressStore.countRead(readSet, BibleLibrary.locations)
    // Progress is bounded by completedThroughChapter, not chapterCount, so chapters not yet in the
    // library don't count as unread.
    val bookRead = ReadingProgressStore.countReadForBook(readSet, location.bookId, book.completedThroughChapter)
    // Only Torah books present in BibleLibrary.books count. For example, if only genesis exists
    // with completedThroughChapter 50, torahAvailable is 50.
    val torahIds = setOf("genesis", "exodus", "leviticus", "numbers", "deuteronomy")
    val torahBooks = BibleLibrary.books.filter { torahIds.contains(it.id) }
    var torahAvailable = 0
    for (torahBook in torahBooks) {
        torahAvailable += torahBook.completedThroughChapter
    }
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
        // Previous and next are enabled from pageIndex. If locations is empty, lastIndex is -1, so
        // next is disabled.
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
        BibleReaderCard(
            book.name,
            chapter,
            focusedVerse.value,
            remember { { light: LumenLight -> lightState.value = light } }
        )
        Spacer(Modifier.height(18.dp))
        ChapterReadActionCard(
            book.name,
            location.chapterNumber,
            isRead,
            remember(context, location) {
                { toggleCurrentChapterRead(readChapters, context, location.bookId, location.chapterNumber) }
            }
        )
        Spacer(Modifier.height(18.dp))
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

internal fun clearSelection(state: MutableState<LumenLight?>) {
    // Null means no light is selected.
    state.value = null
}

internal fun openReference(
    menuOpen: MutableState<Boolean>,
    pageState: MutableState<Int>,
    directionState: MutableState<Int>,
    lightState: MutableState<LumenLight>,
    focusedVerse: MutableState<Int?>,
    target: BibleReferenceTarget
) {
    goToChapter(
        menuOpen,
        pageState,
        directionState,
        lightState,
        focusedVerse,
        target.bookId,
        target.chapterNumber,
        target.verseNumber
    )
}

internal fun toggleFavorite(favoriteLights: MutableState<Set<String>>, context: Context, light: LumenLight) {
    // The store returns a new set, and replacing the state value triggers recomposition.
    favoriteLights.value = PersonalStore.toggleFavoriteLight(context, favoriteLights.value, light)
}

internal fun addNote(context: Context, light: LumenLight, notesVersion: MutableState<Int>, noteText: String) {
    PersonalStore.addLightNote(context, light, noteText)
    // The store write isn't observable, so bumping notesVersion after it makes readers reload. The
    // value only has to change.
    notesVersion.value = notesVersion.value + 1
}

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

internal fun deleteNote(context: Context, light: LumenLight, notesVersion: MutableState<Int>, noteIndex: Int) {
    PersonalStore.deleteLightNote(context, light, noteIndex)
    notesVersion.value = notesVersion.value + 1
}
