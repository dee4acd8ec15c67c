/*
 * Changes chapter once per horizontal swipe: the drag callbacks only add up the horizontal
 * movement, and the sum is judged when the drag ends, so even a long swipe moves a single chapter.
 */
package com.example.lumenverbi

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class HorizontalDragHandler(
    private val currentLocationIndex: MutableState<Int>,
    private val moveDirection: MutableState<Int>,
    private val selectedLight: MutableState<LumenLight?>,
    private val selectedVerseNumber: MutableState<Int?>
) : PointerInputEventHandler {
    override suspend operator fun PointerInputScope.invoke() {
        // A net drag of exactly 140 in either direction does nothing, because both tests are
        // strict.
        val dragThreshold = 140f
        // Shared by the three callbacks and zeroed at each drag start, so one swipe's total never
        // carries into the next.
        var totalDrag = 0f
        detectHorizontalDragGestures(
            onDragStart = {
                totalDrag = 0f
            },
            // Swiping left moves to the next chapter, swiping right to the previous one.
            onDragEnd = {
                if (totalDrag < -dragThreshold) {
                    goToNextChapter(currentLocationIndex, moveDirection, selectedLight, selectedVerseNumber)
                } else if (totalDrag > dragThreshold) {
                    goToPreviousChapter(currentLocationIndex, moveDirection, selectedLight, selectedVerseNumber)
                }
            },
            onHorizontalDrag = { _: PointerInputChange, dragAmount: Float ->
                totalDrag += dragAmount
            }
        )
    }
}
