package com.example.lumenverbi

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.lumenverbi.ui.theme.LumenColors
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

// Library dialog: the book list, the chapter grid, the verse grid and the bottom buttons.
@Composable
private fun LibraryDialog(
    progress: ReadingProgress,
    bibleIndex: BibleIndex?,
    readVerses: Set<String>,
    onDismiss: () -> Unit,
    onChapterSelected: (Int, Int?) -> Unit,
    onConfirmVerse: (Int, Int?, Int?) -> Unit
) {
    // Keeps only books whose id is in ACTIVE_BIBLE_BOOK_IDS. If none match, it shows the whole
    // index rather than an empty list. With no index at all, it falls back to
    // LibraryCatalog.fallbackBooks().
    val books = remember(progress, bibleIndex) {
        bibleIndex?.books
            ?.let { allBooks -> allBooks.filter { it.id in ACTIVE_BIBLE_BOOK_IDS }.ifEmpty { allBooks } }
            ?: LibraryCatalog.fallbackBooks()
    }
    // Has no remember keys, so the picked book survives recomposition. It starts from
    // progress.currentBook and does not follow later changes to progress.
    val activeBookState = remember { mutableStateOf(progress.currentBook) }
    // Keyed on the active book, so this state is recreated from progress.currentChapter each time
    // the active book changes.
    val selectedChapterState = remember(progress.currentChapter, activeBookState.value) { mutableStateOf(progress.currentChapter) }
    val selectedChapterFile = remember(activeBookState.value, selectedChapterState.value, bibleIndex) {
        bibleIndex?.chapterFile(activeBookState.value.id, selectedChapterState.value)
    }
    // Decoding reruns only when the chapter file changes. A missing file or JSON that fails to
    // parse gives null, and the placeholder text is shown instead of the verse grid.
    val selectedChapter = remember(selectedChapterFile) {
        selectedChapterFile?.let { file ->
            runCatching { Json.decodeFromString<GenesisChapter>(BibleJson.decodeToString(file)) }.getOrNull()
        }
    }
    val selectedBook = activeBookState.value
    // Confirms the current chapter with both verse arguments null.
    val continueReading: () -> Unit = { onConfirmVerse(selectedChapterState.value, null, null) }

    // The confirm slot is empty because all buttons live inside the card. The transparent
    // container lets the card's rounded gold border show as the dialog's edge.
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = Color.Transparent,
        tonalElevation = 0.dp,
        confirmButton = {},
        text = {
            Card(
                colors = CardDefaults.cardColors(containerColor = LumenColors.panelSolid),
                shape = RoundedCornerShape(34.dp),
                border = BorderStroke(1.2.dp, LumenColors.gold),
                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
            ) {
                // The height cap together with verticalScroll lets long book, chapter and verse
                // lists scroll inside the dialog instead of growing it.
                Column(
                    modifier = Modifier
                        .heightIn(max = 560.dp)
                        .verticalScroll(rememberScrollState())
                ) {
                    Text(
                        text = "ANTIGUO TESTAMENTO",
                        color = LumenColors.gold,
                        fontSize = 13.sp
                    )
                    Spacer(Modifier.height(6.dp))
                    Text(
                        text = "Pentateuco",
                        color = LumenColors.textSecondary,
                        fontSize = 13.sp
                    )
                    Spacer(Modifier.height(8.dp))

                    books.forEach { book ->
                        val selected = book.id == selectedBook.id
                        TextButton(
                            onClick = {
                                activeBookState.value = book
                                selectedChapterState.value = 1
                            },
                            modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.textButtonColors(
                                containerColor = if (selected) LumenColors.gold else Color.Transparent,
                                contentColor = if (selected) LumenColors.night else LumenColors.gold
                            )
                        ) { Text(book.name, fontWeight = FontWeight.Bold) }
                    }

                    Spacer(Modifier.height(22.dp))
                    Text(
                        text = "CAPÍTULO · ${selectedBook.name}",
                        color = LumenColors.gold,
                        fontSize = 13.sp
                    )
                    Spacer(Modifier.height(8.dp))
                    (1..selectedBook.chapterCount).chunked(5).forEach { row ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            row.forEach { chapterNumber ->
                                val selected = chapterNumber == selectedChapterState.value
                                // Chapters past completedThroughChapter are disabled. They can
                                // still be the selected chapter when progress points there.
                                val readable = chapterNumber <= selectedBook.completedThroughChapter
                                // Read chapters get a check mark before the number; this does not
                                // change whether they are enabled.
                                val isRead = ReadingProgressStore.isRead(readVerses, selectedBook.id, chapterNumber)
                                TextButton(
                                    onClick = {
                                        selectedChapterState.value = chapterNumber
                                    },
                                    modifier = Modifier.weight(1f),
                                    enabled = readable,
                                    colors = ButtonDefaults.textButtonColors(
                                        containerColor = if (selected) LumenColors.gold else Color.Transparent,
                                        contentColor = when {
                                            // The selected check comes first, so a selected
                                            // chapter uses the selected colours even when it is
                                            // not readable.
                                            selected -> LumenColors.night
                                            readable -> LumenColors.gold
                                            else -> LumenColors.disabled
                                        }
                                    )
                                ) {
                                    Text(if (isRead) "✓ $chapterNumber" else "$chapterNumber", fontWeight = FontWeight.Bold)
                                }
                            }
                            // Pads a short last row with empty weighted spacers so every button
                            // keeps one fifth of the width. For example, 7 chapters give rows of 5
                            // and 2, and the second row gets 3 spacers. A chapterCount of 0 gives
                            // no rows.
                            repeat(5 - row.size) { Spacer(Modifier.weight(1f)) }
                        }
                    }
                    Spacer(Modifier.height(12.dp))
                    // Passes the chapter with no second value; the verse is picked only from the
                    // verse grid.
                    TextButton(
                        onClick = { onChapterSelected(selectedChapterState.value, null) },
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.textButtonColors(
                            containerColor = LumenColors.gold,
                            contentColor = LumenColors.night
                        )
                    ) {
                        Text("Ir a ${selectedBook.name} ${selectedChapterState.value}", fontWeight = FontWeight.ExtraBold)
                    }
                    // The verse grid needs a decoded chapter with at least one verse. Otherwise
                    // only the placeholder is shown.
                    if (selectedChapter != null && selectedChapter.verses.isNotEmpty()) {
                        Spacer(Modifier.height(22.dp))
                        Text(
                            text = "VERSÍCULO · ${selectedBook.name} ${selectedChapterState.value}",
                            color = LumenColors.gold,
                            fontSize = 13.sp
                        )
                        Spacer(Modifier.height(8.dp))
                        selectedChapter.verses.chunked(6).forEach { row ->
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                row.forEach { verse ->
                                    TextButton(
                                        onClick = { onConfirmVerse(selectedChapterState.value, verse.verse, null) },
                                        modifier = Modifier.weight(1f),
                                        colors = ButtonDefaults.textButtonColors(
                                            contentColor = LumenColors.gold
                                        )
                                    ) {
                                        Text("${verse.verse}", fontWeight = FontWeight.Bold)
                                    }
                                }
                                // Same padding as the chapter grid, but for rows of 6. For
                                // example, 31 verses give five full rows and a row of 1 with 5
                                // spacers.
                                repeat(6 - row.size) { Spacer(Modifier.weight(1f)) }
                            }
                        }
                    } else {
                        Spacer(Modifier.height(18.dp))
                        Text(
                            text = "Este capítulo está preparado como espacio de trabajo. Todavía no tiene texto cargado.",
                            color = LumenColors.textSecondary,
                            fontSize = 13.sp,
                            lineHeight = 19.sp
                        )
                    }

                    Spacer(Modifier.height(24.dp))
                    Text(
                        text = "LUMEN VERBI",
                        color = LumenColors.gold,
                        fontSize = 13.sp
                    )
                    Spacer(Modifier.height(8.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        TextButton(
                            onClick = onDismiss,
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.textButtonColors(
                                containerColor = Color.Transparent,
                                contentColor = LumenColors.gold
                            )
                        ) { Text("Cerrar", fontWeight = FontWeight.ExtraBold) }
                        TextButton(
                            onClick = continueReading,
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.textButtonColors(
                                containerColor = Color.Transparent,
                                contentColor = LumenColors.textSecondary
                            )
                        ) { Text("Continuar", fontWeight = FontWeight.ExtraBold) }
                    }
                }
            }
        }
    )
}
