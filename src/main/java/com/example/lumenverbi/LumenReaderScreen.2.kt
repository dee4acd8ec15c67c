package com.example.lumenverbi

import androidx.compose.runtime.MutableState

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
    // Locations must not be empty: with none, lastIndex is -1 and coerceIn throws on the range
    // 0..-1.
    val target = newIndex.coerceIn(0, BibleLibrary.locations.lastIndex)
    // 1 when moving forward or staying, -1 when moving back.
    direction.value = if (target >= state.value) 1 else -1
    state.value = target
    selectedLight.value = null
    // Plain chapter steps pass no highlight, so any earlier highlight is cleared.
    highlightVerse.value = highlight
}

/** Steps back one chapter, if the reader is not already at the first location. */
fun goToPreviousChapter(
    state: MutableState<Int>,
    direction: MutableState<Int>,
    selectedLight: MutableState<LumenLight?>,
    highlightVerse: MutableState<Int?>
) {
    // At the first location this is a no-op and direction keeps its last value.
    if (state.value > 0) goToIndex(direction, state, selectedLight, highlightVerse, state.value - 1)
}

/** Steps forward one chapter, if the reader is not already at the last location. */
fun goToNextChapter(
    state: MutableState<Int>,
    direction: MutableState<Int>,
    selectedLight: MutableState<LumenLight?>,
    highlightVerse: MutableState<Int?>
) {
    if (state.value < BibleLibrary.locations.lastIndex) goToIndex(direction, state, selectedLight, highlightVerse, state.value + 1)
}

/**
 * Jumps to [bookName] chapter [chapter], optionally highlighting [highlight],
 * and sets [view] to false once the chapter is found.
 */
private fun goToChapter(
    view: MutableState<Boolean>,
    direction: MutableState<Int>,
    locationState: MutableState<Int>,
    selectedLight: MutableState<LumenLight?>,
    highlightVerse: MutableState<Int?>,
    bookName: String,
    chapter: Int,
    highlight: Int? = null
) {
    val index = BibleLibrary.indexOf(bookName, chapter)
    // A negative index means the book and chapter were not found; then nothing changes and view
    // stays as it was.
    if (index >= 0) {
        goToIndex(direction, locationState, selectedLight, highlightVerse, index, highlight)
        view.value = false
    }
}
