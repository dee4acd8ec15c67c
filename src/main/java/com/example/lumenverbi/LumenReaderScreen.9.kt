package com.example.lumenverbi

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.lumenverbi.ui.theme.LumenColors

/**
 * Stores the book's id, not a position, and always resets the chapter to 1, so a chapter picked in
 * the previous book is never carried into the new one.
 */
fun selectBook(
    selectedBookIndex: MutableState<String>,
    book: BibleBookEntry,
    selectedChapter: MutableState<Int>
) {
    selectedBookIndex.value = book.id
    selectedChapter.value = 1
}

/**
 * With completedThroughChapter 3 and chapterCount 50 this shows "name · 3/50 capítulos". Neither
 * value is clamped, so the text shows them exactly as stored.
 */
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

/**
 * A selected chapter 7 reads "✓ 7"; an unselected one reads just "7".
 */
@Composable
fun ChapterLabel(selected: Boolean, chapter: Int, ignored: RowScope) {
    Text(
        if (selected) "✓ $chapter" else chapter.toString(),
        fontSize = 15.sp
    )
}

/**
 * Reads the chapter at click time, so the callback gets whatever chapter is selected at that
 * moment, not the one shown at composition.
 */
fun openBook(onOpen: (String, Int) -> Unit, book: BibleBookEntry, selectedChapter: MutableState<Int>) {
    onOpen(book.id, selectedChapter.value)
}

@Composable
fun OpenBookLabel(book: BibleBookEntry, selectedChapter: MutableState<Int>, ignored: RowScope) {
    Text("Abrir ${book.name} ${selectedChapter.value}")
}

/**
 * Passes book id, the current chapter and the verse number, in that order.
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
 * The title line joins bookName with chapter.number, so the header shows whatever name the caller
 * passes.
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
