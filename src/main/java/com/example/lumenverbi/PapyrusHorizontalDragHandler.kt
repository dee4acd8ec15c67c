/*
 * Sums the horizontal movement of one drag and, only when the drag ends, turns a net swipe beyond
 * the threshold into a move to the next or previous chapter; shorter drags are ignored.
 */
package com.example.lumenverbi

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class PapyrusHorizontalDragHandler(
    private val currentLocationIndex: MutableState<Int>,
    private val moveDirection: MutableState<Int>,
    private val selectedLight: MutableState<LumenLight?>,
    private val selectedVerseNumber: MutableState<Int?>
) : PointerInputEventHandler {
    override suspend operator fun PointerInputScope.invoke() {
        // Because the comparisons are strict, a total of exactly plus or minus 140 changes
        // nothing.
        val dragThreshold = 140f
        // Reset in onDragStart so each gesture starts from zero; it lives only as long as this
        // pointer-input invocation.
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
