package com.example.lumenverbi

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.lumenverbi.ui.theme.LumenColors

/**
 * Button state comes only from canGoPrevious and canGoNext, never from chapterNumber and
 * totalChapters, so the caller must keep them consistent.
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
        // Disabled buttons stay in the layout, so the label does not shift on the first or last
        // chapter.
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

        // The two equal weights split the leftover width evenly, so the label sits midway between
        // the buttons rather than at the exact center of the row.
        Spacer(modifier = Modifier.weight(1f))
        // The numbers are shown as given, with no range check; bookName "Génesis", chapter 3 and
        // total 50 give "Génesis 3 de 50".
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
            // Reuses the same row so the end-of-chapter controls keep the same labels, enabling
            // and callbacks as any other ChapterNavigation.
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
        // this is the Card's ColumnScope, passed so the helper can lay out its content as the
        // card's column children.
        bibleReaderCardContent(
            chapter,
            bookName,
            selectedVerseNumber,
            onOpenLight,
            this
        )
    }
}
