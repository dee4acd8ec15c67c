/*
 * Renders two modal dialogs: one shows a single "Luz" (its summary, context, application,
 * question, related references and personal notes), and the other is a library browser for picking
 * a book, chapter and verse. Neither dialog changes shared data itself. Every favorite toggle,
 * note change, reference open and chapter or verse pick goes upward through a callback, and the
 * caller must pass back new values (isFavorite, personalNotes, readChapterKeys) for the dialog to
 * show the change. Local state covers only note drafts, edit mode and the library's selected book
 * and chapter. References resolve through BibleLibrary.resolveReference, chapters through
 * BibleLibrary.getChapter, and read marks through ReadingProgressStore.isRead.
 */
package com.example.lumenverbi

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Both a dismiss request and the CERRAR button call onClose, so the caller decides when the dialog
 * leaves the screen. isFavorite and personalNotes are drawn exactly as given, so a star tap or a
 * note edit only shows after the caller recomposes this dialog with updated values.
 */
@Composable
fun PapyrusLightDialog(
    light: LumenLight,
    isFavorite: Boolean,
    personalNotes: List<PersonalNote>,
    onClose: () -> Unit,
    onOpenReference: (BibleReferenceTarget) -> Unit,
    onToggleFavorite: () -> Unit,
    onAddNote: (String) -> Unit,
    onUpdateNote: (Int, String) -> Unit,
    onDeleteNote: (Int) -> Unit,
) {
    // The title slot holds the label, title and verse range. The text slot is capped at 590dp and
    // scrolls vertically, so a long context, many references or notes stay inside the dialog. The
    // remembered scroll state keeps the position across recompositions.
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = { TextButton(onClick = onClose) { Text("CERRAR") } },
        title = {
            Column {
                Text(
                    text = "✦  LUZ",
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelLarge
                )

                Spacer(modifier = Modifier.height(8.dp))

                Text(
                    text = light.title,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.headlineMedium
                )

                Spacer(modifier = Modifier.height(5.dp))

                // The range always prints start and end joined by a dash. For example, chapter 3
                // with verses 16 to 18 renders as "<bookName> 3:16-18".
                Text(
                    text = "${light.bookName} ${light.chapter}:${light.startVerse}-${light.endVerse}",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium
                )
            }
        },
        text = {
            Column(
                modifier = Modifier
                    .heightIn(max = 590.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
                    border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.55f))
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 14.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f) gives the summary all the row width left over after the star
                        // button, so the button stays pinned at the right edge however long the
                        // summary is.
                        Text(
                            text = light.summary,
                            modifier = Modifier.weight(1f),
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.bodyLarge,
                            fontStyle = FontStyle.Italic
                        )
                        // The glyph depends only on the isFavorite parameter. The click just calls
                        // onToggleFavorite, so the star flips only when the caller passes the new
                        // value back.
                        TextButton(onClick = onToggleFavorite) {
                            Text(
                                text = if (isFavorite) "★" else "☆",
                                color = MaterialTheme.colorScheme.primary,
                                fontSize = 24.sp
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(24.dp))

                // Each section adds its own 22dp gap after its body, which is why no spacer is
                // placed between the sections or before the question card.
                PapyrusDialogSection(
                    title = "CONTEXTO",
                    body = light.context
                )

                PapyrusDialogSection(
                    title = "APLICACIÓN",
                    body = light.application
                )

                // A transparent container with a primary-tinted border sets the question apart
                // from the filled summary card above.
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.Transparent),
                    border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary.copy(alpha = 0.45f))
                ) {
                    Text(
                        text = light.question,
                        modifier = Modifier.padding(16.dp),
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.titleLarge
                    )
                }

                Spacer(modifier = Modifier.height(24.dp))
                // The reference list and the notes block emit their children straight into this
                // scrolling Column without a wrapper of their own, so their items stack in this
                // same column.
                PapyrusReferenceList(
                    references = light.references,
                    onOpenReference = onOpenReference
                )
                Spacer(modifier = Modifier.height(22.dp))
                PapyrusPersonalNotes(
                    notes = personalNotes,
                    onAddNote = onAddNote,
                    onUpdateNote = onUpdateNote,
                    onDeleteNote = onDeleteNote
                )
            }
        },
        shape = RoundedCornerShape(22.dp),
        containerColor = MaterialTheme.colorScheme.surface
    )
}

/**
 * Draws an uppercase label, its body text and a trailing 22dp gap. An empty body still produces
 * the label and both gaps.
 */
@Composable
private fun PapyrusDialogSection(
    title: String,
    body: String
) {
    Column {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.labelLarge
        )

        Spacer(modifier = Modifier.height(7.dp))

        Text(
            text = body,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium
        )

        Spacer(modifier = Modifier.height(22.dp))
    }
}

/**
 * Has no container of its own, so the header and cards land in whatever Column calls it. Each
 * reference is resolved again on every recomposition.
 */
@Composable
private fun PapyrusReferenceList(
    references: List<BibleReference>,
    onOpenReference: (BibleReferenceTarget) -> Unit
) {
    Text(
        text = "REFERENCIAS RELACIONADAS",
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.labelLarge
    )

    Spacer(modifier = Modifier.height(10.dp))

    references.forEach { reference ->
        val target = BibleLibrary.resolveReference(reference)
        val enabled = target != null

        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp)
                .clickable(enabled = enabled) {
                    // enabled already blocks clicks when target is null, but the compiler cannot
                    // tie enabled to target. This check is what lets target be passed as non-null.
                    if (target != null) {
                        onOpenReference(target)
                    }
                },
            shape = RoundedCornerShape(14.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(
                    alpha = if (enabled) 0.72f else 0.38f
                )
            ),
            border = BorderStroke(
                1.dp,
                if (enabled) MaterialTheme.colorScheme.primary.copy(alpha = 0.42f) else MaterialTheme.colorScheme.outline.copy(alpha = 0.28f)
            )
        ) {
            Column(
                modifier = Modifier.padding(14.dp)
            ) {
                Text(
                    text = reference.label,
                    color = if (enabled) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.titleMedium
                )

                Spacer(modifier = Modifier.height(5.dp))

                Text(
                    text = reference.reason,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodySmall
                )

                Spacer(modifier = Modifier.height(6.dp))

                // The caption tells the user whether tapping does anything, matching the enabled
                // flag used for clickable.
                Text(
                    text = if (enabled) "Tocar para abrir" else "Referencia no disponible todavía",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}
// Lists the personal notes with inline editing and, below two notes, a field to add one more.
@Composable
private fun PapyrusPersonalNotes(
    notes: List<PersonalNote>,
    onAddNote: (String) -> Unit,
    onUpdateNote: (Int, String) -> Unit,
    onDeleteNote: (Int) -> Unit
) {
    // Keyed on notes.size, so the draft resets to empty whenever a note is added or deleted. An
    // update keeps the count unchanged and leaves the draft untouched.
    val draft = remember(notes.size) { mutableStateOf("") }
    // Holds the list position of the one note in edit mode, or null for none. Only one note can be
    // edited at a time, because starting an edit overwrites this value. It has no key, so it keeps
    // pointing at the same position even if the list changes.
    val editingIndex = remember { mutableStateOf<Int?>(null) }
    // A working copy kept apart from note.text, so CANCELAR can drop the changes without calling
    // any callback.
    val editText = remember { mutableStateOf("") }

    Text(
        text = "MIS NOTAS",
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.labelLarge
    )
    Spacer(Modifier.height(6.dp))
    Text(
        text = "Hasta 2 notas personales para conservar esta Luz breve y enfocada.",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall
    )
    Spacer(Modifier.height(12.dp))

    // The index handed to onUpdateNote and onDeleteNote is the note's position in this list, not
    // an id.
    notes.forEachIndexed { index, note ->
        val isEditing = editingIndex.value == index
        Card(
            Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp),
            shape = RoundedCornerShape(14.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = .62f)),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = .4f))
        ) {
            Column(Modifier.padding(14.dp)) {
                // Positions are zero-based, so the first note shows as "Nota 1".
                Text(
                    text = "Nota ${index + 1}",
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelMedium
                )
                Spacer(Modifier.height(8.dp))
                if (isEditing) {
                    OutlinedTextField(
                        editText.value,
                        { editText.value = it.take(500) },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Editar nota") },
                        maxLines = 6,
                        minLines = 3
                    )
                    Row(Modifier.fillMaxWidth()) {
                        TextButton(
                            {
                                // The edited text is passed exactly as typed. This code neither
                                // trims it nor rejects empty text.
                                onUpdateNote(index, editText.value)
                                // Clearing the index and the text afterward leaves edit mode, so
                                // the next edit starts from a fresh copy.
                                editingIndex.value = null
                                editText.value = ""
                            },
                            Modifier.weight(1f)
                        ) {
                            Text("GUARDAR")
                        }
                        TextButton(
                            {
                                editingIndex.value = null
                                editText.value = ""
                            },
                            Modifier.weight(1f)
                        ) {
                            Text("CANCELAR")
                        }
                    }
                } else {
                    Text(
                        text = note.text,
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Row(Modifier.fillMaxWidth()) {
                        TextButton(
                            {
                                // Starting an edit loads the note's current text. Pressing EDITAR
                                // on another note moves edit mode there and discards any unsaved
                                // text from the first one.
                                editingIndex.value = index
                                editText.value = note.text
                            },
                            Modifier.weight(1f)
                        ) {
                            Text("EDITAR")
                        }
                        // Deletion runs straight away, with no confirmation step.
                        TextButton({ onDeleteNote(index) }, Modifier.weight(1f)) {
                            Text("BORRAR")
                        }
                    }
                }
            }
        }
    }

    // Once the note count reaches PersonalStore.MAX_NOTES_PER_LIGHT, neither the field nor its
    // button is composed at all.
    if (notes.size < PersonalStore.MAX_NOTES_PER_LIGHT) {
        OutlinedTextField(
            draft.value,
            { draft.value = it.take(500) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Nueva nota") },
            placeholder = { Text("Escribe una nota breve") },
            maxLines = 6,
            minLines = 3
        )
        Spacer(Modifier.height(8.dp))
        // Blank input disables the button. For example, "   " trims to empty, so canAdd is false.
        val canAdd = draft.value.trim().isNotEmpty()
        TextButton(
            {
                // The untrimmed draft is sent, so leading and trailing spaces reach onAddNote.
                // Clearing the draft right away also empties the field when the count stays the
                // same.
                onAddNote(draft.value)
                draft.value = ""
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = canAdd,
            colors = ButtonDefaults.textButtonColors(
                containerColor = if (canAdd) MaterialTheme.colorScheme.primary else Color.Transparent,
                contentColor = MaterialTheme.colorScheme.onPrimary,
                disabledContentColor = MaterialTheme.colorScheme.onSurfaceVariant
            )
        ) {
            Text("GUARDAR NOTA")
        }
    }
}

/**
 * The user picks a book, then a chapter, then either opens the chapter or jumps to a verse. The
 * selection stays local until onSelectChapter or onSelectVerse is called. Share and support
 * actions are passed straight through.
 */
@Composable
fun PapyrusLibraryDialog(
    currentBookId: String,
    currentChapterNumber: Int,
    books: List<BibleBookEntry>,
    onSelectChapter: (String, Int) -> Unit,
    onSelectVerse: (String, Int, Int) -> Unit,
    readChapterKeys: Set<String>,
    onShareApp: () -> Unit,
    onOpenSupport: () -> Unit,
    onClose: () -> Unit
) {
    // Keyed on currentBookId, so the selection resets to the caller's book whenever that value
    // changes.
    var selectedBookId by remember(currentBookId) {
        mutableStateOf(currentBookId)
    }

    // Keyed on both the current book and the current chapter, so a change to either restores the
    // caller's chapter number.
    var selectedChapterNumber by remember(
        currentBookId,
        currentChapterNumber
    ) {
        mutableStateOf(currentChapterNumber)
    }

    // An unknown selectedBookId falls back to the first book. books.first() throws
    // NoSuchElementException on an empty list, so books must hold at least one entry.
    val book = books.firstOrNull {
        it.id == selectedBookId
    } ?: books.first()

    // This may return null, and the verse section at the bottom checks for that before drawing.
    val chapter = BibleLibrary.getChapter(
        book.id,
        selectedChapterNumber
    )

    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = {
            TextButton(onClick = onClose) {
                Text("CERRAR")
            }
        },
        title = {
            Text(
                text = "BIBLIOTECA",
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleLarge
            )
        },
        text = {
            Column(
                modifier = Modifier
                    .heightIn(max = 600.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                Text(
                    text = "LIBROS",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium
                )

                Spacer(modifier = Modifier.height(8.dp))

                // Picking a book resets the chapter to 1, so a number chosen in the previous book
                // is not carried over. Highlighting compares against book.id, the resolved book,
                // so when the fallback applies, the first book appears selected.
                books.forEach { item ->
                    TextButton(
                        onClick = {
                            selectedBookId = item.id
                            selectedChapterNumber = 1
                        },
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.textButtonColors(
                            contentColor = if (item.id == book.id) {
                                MaterialTheme.colorScheme.onPrimary
                            } else {
                                MaterialTheme.colorScheme.primary
                            },
                            containerColor = if (item.id == book.id) {
                                MaterialTheme.colorScheme.primary
                            } else {
                                Color.Transparent
                            }
                        )
                    ) {
                        Text(
                            text = item.name,
                            modifier = Modifier.weight(1f),
                            style = MaterialTheme.typography.titleMedium,
                            textAlign = TextAlign.Start
                        )

                        // Shows how many chapters are available against the total, for example
                        // "12/50".
                        Text(
                            text = "${item.completedThroughChapter}/${item.chapterCount}",
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }

                Spacer(modifier = Modifier.height(22.dp))

                Text(
                    text = "CAPÍTULO · ${book.name}",
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelLarge
                )

                // Chapters 1..chapterCount are split into rows of 5. For example, 23 chapters give
                // four full rows and a row of 3. A chapterCount of 0 gives an empty range and no
                // rows.
                Spacer(modifier = Modifier.height(8.dp))

                (1..book.chapterCount).chunked(5).forEach { row ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        row.forEach { number ->
                            val selected = number == selectedChapterNumber
                            // The check mark depends only on readChapterKeys as passed in by the
                            // caller.
                            val read = ReadingProgressStore.isRead(
                                readChapterKeys,
                                book.id,
                                number
                            )
                            // Only chapters up to completedThroughChapter can be tapped. With a
                            // value of 12, chapters 13 and later render disabled in
                            // onSurfaceVariant.
                            val available = number <= book.completedThroughChapter

                            TextButton(
                                onClick = {
                                    selectedChapterNumber = number
                                },
                                modifier = Modifier.weight(1f),
                                enabled = available,
                                colors = ButtonDefaults.textButtonColors(
                                    contentColor = if (selected) {
                                        MaterialTheme.colorScheme.onPrimary
                                    } else if (available) {
                                        MaterialTheme.colorScheme.primary
                                    } else {
                                        MaterialTheme.colorScheme.onSurfaceVariant
                                    },
                                    containerColor = if (selected) {
                                        MaterialTheme.colorScheme.primary
                                    } else {
                                        Color.Transparent
                                    }
                                )
                            ) {
                                Text(
                                    text = if (read) "✓$number" else "$number"
                                )
                            }
                        }

                        // Weighted spacers fill out a short last row, so its buttons keep the same
                        // width as those in full rows. For example, a row of 3 gets 2 spacers.
                        repeat(5 - row.size) {
                            Spacer(modifier = Modifier.weight(1f))
                        }
                    }
                }

                Spacer(modifier = Modifier.height(10.dp))

                // The button is always enabled and sends the current book id with
                // selectedChapterNumber as it stands.
                TextButton(
                    onClick = {
                        onSelectChapter(
                            book.id,
                            selectedChapterNumber
                        )
                    },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = MaterialTheme.colorScheme.onPrimary,
                        containerColor = MaterialTheme.colorScheme.primary
                    )
                ) {
                    Text(
                        "Abrir ${book.name} $selectedChapterNumber"
                    )
                }

                // Verses appear only when getChapter resolves the selected chapter and it has at
                // least one verse.
                if (chapter != null && chapter.verses.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(22.dp))
                    Text(
                        text = "VERSÍCULO",
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.labelLarge
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // Verses are laid out six per row. For example, 16 verses give two rows of 6
                    // and one of 4, padded by 2 spacers at the end of the row.
                    chapter.verses.chunked(6).forEach { row ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(4.dp)
                        ) {
                            row.forEach { verse ->
                                TextButton(
                                    onClick = { onSelectVerse(book.id, selectedChapterNumber, verse.number) },
                                    modifier = Modifier.weight(1f)
                                ) {
                                    Text("${verse.number}", color = MaterialTheme.colorScheme.primary)
                                }
                            }
                            repeat(6 - row.size) {
                                Spacer(Modifier.weight(1f))
                            }
                        }
                    }
                }
                Spacer(modifier = Modifier.height(24.dp))
                Text(
                    text = "LUMEN VERBI",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Both buttons call their callbacks directly and do not close the dialog
                    // themselves.
                    TextButton(onShareApp, modifier = Modifier.weight(1f)) {
                        Text("COMPARTIR")
                    }
                    TextButton(onOpenSupport, modifier = Modifier.weight(1f)) {
                        Text("APOYO")
                    }
                }
            }
        },
        shape = RoundedCornerShape(22.dp),
        containerColor = MaterialTheme.colorScheme.surface
    )
}
