package com.example.lumenverbi

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.lumenverbi.ui.theme.LumenColors

/**
 * Forwards to goToChapter without a verse, so goToChapter's default verse applies. The state
 * holders are passed through, not copied, so goToChapter writes the caller's state.
 */
private fun lumenReaderRootBookSelected(
    showDialog: MutableState<Boolean>,
    bookIndex: MutableState<Int>,
    chapterIndex: MutableState<Int>,
    selectedLight: MutableState<LumenLight>,
    verseIndex: MutableState<Int>,
    bookId: String,
    chapter: Int
) {
    goToChapter(
        showDialog = showDialog,
        bookIndex = bookIndex,
        chapterIndex = chapterIndex,
        selectedLight = selectedLight,
        verseIndex = verseIndex,
        bookId = bookId,
        chapter = chapter
    )
}

/**
 * Same as the book variant except that it forwards the chosen verse explicitly.
 */
private fun lumenReaderRootChapterSelected(
    showDialog: MutableState<Boolean>,
    bookIndex: MutableState<Int>,
    chapterIndex: MutableState<Int>,
    selectedLight: MutableState<LumenLight>,
    verseIndex: MutableState<Int>,
    bookId: String,
    chapter: Int,
    verse: Int
) {
    goToChapter(
        showDialog = showDialog,
        bookIndex = bookIndex,
        chapterIndex = chapterIndex,
        selectedLight = selectedLight,
        verseIndex = verseIndex,
        bookId = bookId,
        chapter = chapter,
        verse = verse
    )
}

private fun lumenReaderRootShare(context: Context) {
    lumenReaderRootShareApp(context)
}

private fun lumenReaderRootConfirm(
    showDialog: MutableState<Boolean>,
    onConfirm: () -> Unit
) {
    // The dialog is closed before onConfirm runs, so a callback that sets showDialog to true again
    // leaves the dialog open instead of being overridden.
    showDialog.value = false
    onConfirm()
}

private fun lumenReaderRootDismiss(showDialog: MutableState<Boolean>) {
    showDialog.value = false
}

/**
 * Shows three progress rows: the current book, the Pentateuch, and all available chapters. Every
 * count comes in as a parameter, and only the percentages are derived here.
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
    // All three percentages use the same helper, so the rows round and treat a zero total the same
    // way.
    val bookPercent = ReadingProgressStore.progressPercent(
        chaptersRead = bookReadChapters,
        totalChapters = bookTotalChapters
    )

    val pentateuchPercent = ReadingProgressStore.progressPercent(
        chaptersRead = pentateuchReadChapters,
        totalChapters = pentateuchTotalChapters
    )

    val totalPercent = ReadingProgressStore.progressPercent(
        chaptersRead = totalReadChapters,
        totalChapters = totalAvailableChapters
    )

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(
            containerColor = LumenColors.surface
        ),
        border = BorderStroke(
            width = 1.dp,
            color = LumenColors.borderSoft
        )
    ) {
        Column(
            modifier = Modifier.padding(16.dp)
        ) {
            Text(
                text = "Tu progreso",
                modifier = Modifier.fillMaxWidth(),
                color = LumenColors.gold,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(12.dp))

            // The percent shown in the text is the same value passed to the bar, so the label and
            // the bar always agree.
            ProgressLine(
                label = currentBookName,
                value = "$bookReadChapters / $bookTotalChapters capítulos · $bookPercent%",
                percent = bookPercent
            )

            Spacer(modifier = Modifier.height(12.dp))

            ProgressLine(
                label = "Pentateuco",
                value = "$pentateuchReadChapters / $pentateuchTotalChapters capítulos · $pentateuchPercent%",
                percent = pentateuchPercent
            )

            Spacer(modifier = Modifier.height(12.dp))

            ProgressLine(
                label = "Biblia disponible",
                value = "$totalReadChapters / $totalAvailableChapters capítulos · $totalPercent%",
                percent = totalPercent
            )

            Spacer(modifier = Modifier.height(10.dp))

            Text(
                text = "Luces favoritas: $favoriteLightCount",
                modifier = Modifier.fillMaxWidth(),
                color = LumenColors.textSecondary,
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
