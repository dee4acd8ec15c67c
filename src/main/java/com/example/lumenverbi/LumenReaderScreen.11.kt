package com.example.lumenverbi

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.lumenverbi.ui.theme.LumenColors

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
            color = LumenColors.textPrimary,
            fontSize = 18.sp,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(10.dp))

        Text(
            text = "El espacio ya está preparado. Aquí agregaremos el capítulo cuando sigamos llenando el libro.",
            color = LumenColors.textSecondary,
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
        // With no verses, only the message is shown, so any lights in the chapter are not
        // displayed.
        if (chapter.verses.isEmpty()) {
            EmptyChapterMessage(
                bookName = bookName,
                chapterNumber = chapter.number
            )
        } else {
            // Each verse is highlighted when its number falls inside any light's inclusive
            // start..end range, so a light over 3..5 marks verses 3, 4 and 5 and is listed once,
            // under verse 5. If startVerse is greater than endVerse, the range is empty and
            // nothing is highlighted, but the light is still listed under its endVerse.
            chapter.verses.forEach { verse ->
                val verseHasLight = chapter.lights.any { light ->
                    verse.number in light.startVerse..light.endVerse
                }

                // A light is listed under the verse where its range ends.
                val lightsForVerse = chapter.lights.filter { light ->
                    verse.number == light.endVerse
                }

                // A null selectedVerse matches no verse number, so no row is shown as selected.
                BibleVerseRow(
                    verse,
                    verseHasLight,
                    selectedVerse == verse.number,
                    lightsForVerse,
                    onLightSelected
                )

                // The spacer also follows the last verse.
                Spacer(modifier = Modifier.height(13.dp))
            }
        }
    }
}
