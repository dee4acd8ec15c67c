/*
 * Shows a dialog that walks the reader from a book to a chapter to a verse, or to a whole chapter.
 * Three local states drive it: `step` picks which list is shown, and `selectedBookId` and
 * `selectedChapter` carry the choice forward. Tapping a book moves to the chapter grid. Tapping a
 * chapter either reports it at once through `onSelectChapter` or opens a verse grid built from
 * `BibleLibrary` data. A shared footer offers back navigation plus share and support actions, and
 * the dialog never dismisses itself when something is chosen: closing happens only through
 * `onClose`.
 */
package com.example.lumenverbi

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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * `books` must not be empty, because the fallback below calls `first()`, which throws on an empty
 * list. `readChapterKeys` is only read through `ReadingProgressStore.isRead` to mark finished
 * chapters.
 */
@Composable
fun PapyrusLibraryFlowDialog(
    currentBookId: String,
    currentChapterNumber: Int,
    books: List<BibleBookEntry>,
    onSelectChapter: (bookId: String, chapterNumber: Int) -> Unit,
    onSelectVerse: (bookId: String, chapterNumber: Int, verseNumber: Int) -> Unit,
    readChapterKeys: Set<String>,
    onShareApp: () -> Unit,
    onOpenSupport: () -> Unit,
    onClose: () -> Unit,
) {
    // Not keyed on any argument, so the step survives changes to the current book or chapter and
    // always starts at `BOOK` on first composition.
    var step by remember { mutableStateOf(PapyrusLibraryStep.BOOK) }
    // Keyed on `currentBookId`, so if the caller moves the reader to another book while the dialog
    // is open, the selection snaps back to that book.
    var selectedBookId by remember(currentBookId) { mutableStateOf(currentBookId) }
    // Keyed on both current values, so a change to either one resets the selected chapter. Tapping
    // a book later overwrites it with 1.
    var selectedChapter by remember(currentBookId, currentChapterNumber) {
        mutableStateOf(currentChapterNumber)
    }
    // If `selectedBookId` matches no entry, for example when `currentBookId` is not in `books`,
    // the first book is used instead.
    val selectedBook = books.firstOrNull { it.id == selectedBookId } ?: books.first()
    // Recomputed on every recomposition from the selected book and chapter. It is only read in the
    // `VERSE` step and may be null.
    val selectedChapterContent = BibleLibrary.getChapter(selectedBook.id, selectedChapter)

    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = {
            TextButton(onClick = onClose) {
                // The close button and an outside dismissal both go through the same `onClose`.
                Text("Cerrar", style = MaterialTheme.typography.labelLarge)
            }
        },
        title = {
            Column {
                Text(
                    text = "BIBLIOTECA",
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelLarge,
                )
                Spacer(Modifier.height(5.dp))
                // The heading follows the step. In `VERSE` it joins name and number, so chapter 3
                // of a book named "X" reads "X 3".
                Text(
                    text = when (step) {
                        PapyrusLibraryStep.BOOK -> "Escoge un libro"
                        PapyrusLibraryStep.CHAPTER -> selectedBook.name
                        PapyrusLibraryStep.VERSE -> "${selectedBook.name} $selectedChapter"
                    },
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.headlineMedium,
                )
                Spacer(Modifier.height(6.dp))
                // A breadcrumb that grows by one level per step.
                Text(
                    text = when (step) {
                        PapyrusLibraryStep.BOOK -> "Libro"
                        PapyrusLibraryStep.CHAPTER -> "Libro  ›  Capítulo"
                        PapyrusLibraryStep.VERSE -> "Libro  ›  Capítulo  ›  Versículo"
                    },
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        },
        text = {
            Column(
                modifier = Modifier
                    .heightIn(max = 540.dp)
                    .verticalScroll(rememberScrollState()),
            ) {
                // Every step renders into the same scrollable column, capped at 540 dp, and is
                // followed by the shared footer row.
                when (step) {
                    // Tapping any book selects it, resets the chapter to 1 and advances. The
                    // highlight marks the reader's current book, not the one last selected.
                    PapyrusLibraryStep.BOOK -> books.forEach { book ->
                        val isCurrent = book.id == currentBookId
                        TextButton(
                            onClick = {
                                selectedBookId = book.id
                                selectedChapter = 1
                                step = PapyrusLibraryStep.CHAPTER
                            },
                            modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.textButtonColors(
                                containerColor = if (isCurrent) MaterialTheme.colorScheme.surfaceVariant else Color.Transparent,
                                contentColor = MaterialTheme.colorScheme.primary,
                            ),
                        ) {
                            // The weight pushes the progress figure to the right edge of the
                            // button.
                            Text(
                                text = book.name,
                                modifier = Modifier.weight(1f),
                                textAlign = TextAlign.Start,
                                style = MaterialTheme.typography.titleMedium,
                            )
                            // Progress shows as completed/total, e.g. "3/50" when chapters up to 3
                            // of 50 are done.
                            Text(
                                text = "${book.completedThroughChapter}/${book.chapterCount}",
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                    }

                    // Chapters are laid out five per row: 23 chapters give rows of 5, 5, 5, 5 and
                    // 3.
                    PapyrusLibraryStep.CHAPTER -> {
                        Text(
                            text = "Escoge un capítulo",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        Spacer(Modifier.height(12.dp))
                        (1..selectedBook.chapterCount).chunked(5).forEach { rowChapters ->
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                                verticalAlignment = Alignment.Top,
                            ) {
                                // Only chapters up to `completedThroughChapter` can be tapped.
                                // With a value of 4, chapters 1–4 are enabled and 5 onward are
                                // greyed out.
                                rowChapters.forEach { chapter ->
                                    val enabled = chapter <= selectedBook.completedThroughChapter
                                    // Read status is looked up per chapter and only changes the
                                    // label. It does not affect whether the button is enabled.
                                    val isRead = ReadingProgressStore.isRead(readChapterKeys, selectedBook.id, chapter)
                                    // The highlight needs both the book and the chapter to match
                                    // the reader's position, so the same chapter number in another
                                    // book stays plain.
                                    val isCurrent = selectedBook.id == currentBookId && chapter == currentChapterNumber
                                    // `selectedChapter` is set before branching. That way the
                                    // verse step, and a later Back into this grid, both see the
                                    // tapped chapter.
                                    TextButton(
                                        onClick = {
                                            selectedChapter = chapter
                                            // Chapters without verse data open directly.
                                            val content = BibleLibrary.getChapter(selectedBook.id, chapter)
                                            if (content == null || content.verses.isEmpty()) {
                                                // The dialog stays open and `step` is unchanged.
                                                // Closing is left to the caller.
                                                onSelectChapter(selectedBook.id, chapter)
                                            } else {
                                                // On the next recomposition `selectedChapterContent`
                                                // is reloaded for the newly selected chapter, and
                                                // its verses feed the grid below.
                                                step = PapyrusLibraryStep.VERSE
                                            }
                                        },
                                        enabled = enabled,
                                        modifier = Modifier.weight(1f),
                                        colors = ButtonDefaults.textButtonColors(
                                            containerColor = if (isCurrent) MaterialTheme.colorScheme.surfaceVariant else Color.Transparent,
                                            contentColor = if (enabled) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                                        ),
                                    ) {
                                        // A read chapter gets a leading check mark, e.g. "✓7".
                                        Text(
                                            if (isRead) "✓$chapter" else "$chapter",
                                        )
                                    }
                                }
                                repeat(5 - rowChapters.size) { Spacer(Modifier.weight(1f)) }
                            }
                        }
                    }

                    // Reached only when the chosen chapter has verse data.
                    PapyrusLibraryStep.VERSE -> {
                        Text(
                            text = "Escoge un versículo o abre el capítulo completo",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        Spacer(Modifier.height(12.dp))
                        // Opens the whole selected chapter through the same callback the chapter
                        // grid uses for verse-less chapters.
                        TextButton(
                            onClick = { onSelectChapter(selectedBook.id, selectedChapter) },
                            modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.textButtonColors(
                                containerColor = MaterialTheme.colorScheme.primary,
                                contentColor = MaterialTheme.colorScheme.onPrimary,
                            ),
                        ) {
                            Text("Capítulo completo")
                        }
                        Spacer(Modifier.height(14.dp))
                        // Verses sit six per row. If the content is null, no grid is drawn and
                        // only the full-chapter button remains.
                        selectedChapterContent?.verses?.chunked(6)?.forEach { verses ->
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                                verticalAlignment = Alignment.Top,
                            ) {
                                // Each button reports the verse's own `number` field, not its
                                // position in the list.
                                verses.forEach { verse ->
                                    TextButton(
                                        onClick = { onSelectVerse(selectedBook.id, selectedChapter, verse.number) },
                                        modifier = Modifier.weight(1f),
                                    ) {
                                        Text(
                                            text = "${verse.number}",
                                            color = MaterialTheme.colorScheme.primary,
                                        )
                                    }
                                }
                                // Padding spacers keep a short last row aligned. With 14 verses
                                // the last row has 2 buttons and 4 spacers.
                                repeat(6 - verses.size) { Spacer(Modifier.weight(1f)) }
                            }
                        }
                    }
                }

                // The footer appears under every step's content.
                Spacer(Modifier.height(20.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Back is hidden on the first step, so Share and Support then split the row in
                    // half.
                    if (step != PapyrusLibraryStep.BOOK) {
                        // Back steps up one level. Going from `VERSE` to `CHAPTER` keeps the
                        // selected book and chapter. Going from `CHAPTER` to `BOOK` keeps the
                        // selected book until another is tapped. The `BOOK` branch keeps the
                        // `when` exhaustive over the enum.
                        TextButton(
                            onClick = {
                                step = when (step) {
                                    PapyrusLibraryStep.BOOK -> PapyrusLibraryStep.BOOK
                                    PapyrusLibraryStep.CHAPTER -> PapyrusLibraryStep.BOOK
                                    PapyrusLibraryStep.VERSE -> PapyrusLibraryStep.CHAPTER
                                }
                            },
                            modifier = Modifier.weight(1f),
                        ) {
                            Text("Atrás", style = MaterialTheme.typography.labelLarge)
                        }
                    }
                    // Share and Support stay available in every step and only invoke their
                    // callbacks. The dialog does not change step or close.
                    TextButton(
                        onClick = onShareApp,
                        modifier = Modifier.weight(1f),
                    ) {
                        Text("Compartir", style = MaterialTheme.typography.labelLarge)
                    }
                    // Same weight as the other footer buttons, so all visible footer actions share
                    // the row width equally.
                    TextButton(
                        onClick = onOpenSupport,
                        modifier = Modifier.weight(1f),
                    ) {
                        Text("Apoyar", style = MaterialTheme.typography.labelLarge)
                    }
                }
            }
        },
        shape = RoundedCornerShape(22.dp),
        containerColor = MaterialTheme.colorScheme.surface,
    )
}
