package com.example.lumenverbi

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.example.lumenverbi.ui.theme.LumenColors

// Root content of the reader screen: the full-screen gradient background, the scrolling
// column with the header and chapter pages, and the light and library dialogs.
@Composable
private fun LumenReaderRootContent(
    chapterIndex: MutableState<Int>,
    direction: MutableState<Int>,
    selectedLight: MutableState<LumenLight?>,
    pageSwipeState: MutableState<Int>,
    scrollState: ScrollState,
    libraryOpen: MutableState<Boolean>,
    libraryFavorites: MutableState<Set<String>>,
    context: Context,
    onDismiss: () -> Unit,
    lightFavorites: MutableState<Set<LumenLight>>,
    noteVersion: MutableState<Int>
) {
    // Created once with no keys; the handler holds the MutableState objects themselves, so it
    // still sees current values across recompositions.
    val pageGesture = remember {
        rootPointerHandler(
            chapterIndex = chapterIndex,
            direction = direction,
            selectedLight = selectedLight,
            pageSwipeState = pageSwipeState
        )
    }

    // Keyed on chapterIndex.value, so the gesture block restarts with fresh pointer state whenever
    // the chapter changes, including changes made from dialogs.
    Box(
        modifier = Modifier.fillMaxSize().background(
            Brush.verticalGradient(
                listOf(LumenColors.NightTop, LumenColors.NightMid, LumenColors.Night)
            )
        ).pointerInput(chapterIndex.value, pageGesture)
    ) {
        // Padding comes after verticalScroll, so the 22.dp inset scrolls with the content.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(scrollState).padding(22.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(34.dp))
            AppHeader(
                { openLibraryHome(context) },
                { setLibraryOpen(libraryOpen) }
            )
            Spacer(Modifier.height(24.dp))

            // Keyed on the chapter index, so the transition runs only when the index changes, and
            // direction picks its side.
            AnimatedContent(
                targetState = chapterIndex.value,
                transitionSpec = { chapterTransition(direction) },
                label = "chapter-page-animation"
            ) { targetIndex ->
                chapterPageContent(
                    favorites = libraryFavorites.value,
                    lightFavorites = lightFavorites.value,
                    pageSwipeState = pageSwipeState,
                    context = context,
                    chapterIndex = chapterIndex,
                    direction = direction,
                    selectedLight = selectedLight,
                    contentScope = this,
                    targetIndex = targetIndex
                )
            }

            Spacer(Modifier.height(40.dp))
        }

        // Drawn after the Column inside the Box, so the dialogs sit above the scrolling page.
        // Nothing shows while no light is selected.
        selectedLight.value?.let { light ->
            val lightKey = PersonalStore.lightKey(light)
            // Reading noteVersion here ties this block's recomposition to that counter.
            val version = noteVersion.value
            // Notes are cached per light and per noteVersion, so each note, highlight or index
            // change must bump noteVersion or the dialog keeps showing the stale list.
            val notes = remember(lightKey, version) {
                PersonalStore.loadLightNotes(context, light)
            }
            LightDialog(
                light = light,
                favorite = PersonalStore.isLightFavorite(lightFavorites.value, light),
                notes = notes,
                onClose = { dismissLight(selectedLight) },
                onReference = { target ->
                    onBibleReference(libraryOpen, direction, chapterIndex, selectedLight, pageSwipeState, target)
                },
                onToggleFavorite = { toggleLightFavorite(lightFavorites, context, light) },
                onSaveNote = { note -> onLightNote(context, light, noteVersion, note) },
                onToggleHighlight = { index, color -> onLightHighlight(context, light, noteVersion, index, color) },
                onToggleIndex = { index -> onLightIndex(context, light, noteVersion, index) }
            )
        }

        if (libraryOpen.value) {
            // If the current index maps to no location, the library opens at the first location
            // instead of failing.
            val location = BibleLibrary.locationAt(chapterIndex.value)
                ?: BibleLibrary.firstLocation()
            LibraryDialog(
                activeBookId = location.bookId,
                activeChapter = location.chapterNumber,
                books = BibleLibrary.books,
                onChapter = { bookId, chapter ->
                    onLibraryChapterSelected(libraryOpen, direction, chapterIndex, selectedLight, pageSwipeState, bookId, chapter)
                },
                onVerse = { bookId, chapter, verse ->
                    onLibraryVerse(libraryOpen, direction, chapterIndex, selectedLight, pageSwipeState, bookId, chapter, verse)
                },
                favorites = libraryFavorites.value,
                onClose = { onLibraryClose(context) },
                onHide = { hideLibrary(libraryOpen, onDismiss) },
                onDismiss = { closeLibrary(libraryOpen) }
            )
        }
    }
}
