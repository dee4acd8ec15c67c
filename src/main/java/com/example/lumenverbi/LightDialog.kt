/*
 * Shows one LumenLight in a Compose alert dialog: its title, passage range, summary, context,
 * application, question, related references and the user's personal notes. LightDialog keeps no
 * state of its own. Favorite status and notes arrive as parameters, and every change leaves
 * through a callback, so the screen only updates when the caller passes new values. ReferenceList
 * asks BibleLibrary to resolve each reference and lets only resolved ones be tapped.
 * PersonalNotesSection keeps the draft and edit text locally and names notes by their list index
 * when it calls update or delete.
 */
package com.example.lumenverbi

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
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
import com.example.lumenverbi.ui.theme.LumenColors

/**
 * Each of these wraps one fixed Spanish string in Text. The ones with a RowScope receiver can only
 * be called inside a Row-scoped slot, such as a button's content lambda.
 */
@Composable fun RowScope.CerrarLabel() = Text("Cerrar")
@Composable fun EditarNotaTitle() = Text("Editar nota")
@Composable fun RowScope.GuardarLabel() = Text("Guardar")
@Composable fun RowScope.CancelarLabel() = Text("Cancelar")
@Composable fun RowScope.EditarLabel() = Text("Editar")
@Composable fun RowScope.BorrarLabel() = Text("Borrar")
@Composable fun NuevaNotaTitle() = Text("Nueva nota")
@Composable fun EscribeReflexionPlaceholder() = Text("Escribe una reflexión o contexto bíblico personal...")
@Composable fun RowScope.AgregarNotaLabel() = Text("Agregar nota")

@Composable
fun LightDialog(
    light: LumenLight,
    isFavorite: Boolean,
    personalNotes: List<PersonalNote>,
    onClose: () -> Unit,
    onOpenReference: (BibleReferenceTarget) -> Unit,
    onToggleFavorite: () -> Unit,
    onAddNote: (String) -> Unit,
    onUpdateNote: (Int, String) -> Unit,
    onDeleteNote: (Int) -> Unit
) {
    // A tap outside the dialog, back navigation and the single confirm button all route to
    // onClose. No dismiss button is supplied.
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = {
            TextButton(
                onClick = onClose,
                colors = ButtonDefaults.textButtonColors(contentColor = LumenColors.Gold)
            ) {
                Text("Cerrar")
            }
        },
        title = {
            Column {
                Text(light.title, color = LumenColors.Gold, fontSize = 24.sp)
                Spacer(Modifier.height(6.dp))
                // The range is always printed with a dash, so bookName "Juan", chapter 3,
                // startVerse 16 and endVerse 18 read "Juan 3:16-18". Equal start and end verses
                // still print both numbers.
                Text(
                    "${light.bookName} ${light.chapter}:${light.startVerse}-${light.endVerse}",
                    color = LumenColors.TextSecondary,
                    fontSize = 14.sp
                )
            }
        },
        text = {
            Column(
                modifier = Modifier
                    .heightIn(max = 560.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                // The enclosing column is capped at 560dp and scrolls, so long bodies and notes
                // stay inside the dialog. Here weight(1f) gives the summary all the width the star
                // button does not need.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = light.summary,
                        color = LumenColors.Gold,
                        fontSize = 16.sp,
                        fontStyle = FontStyle.Italic,
                        modifier = Modifier.weight(1f)
                    )
                    // Both the star glyph and its color come from isFavorite rather than from
                    // local state, so a tap shows no change until the caller recomposes with the
                    // new value.
                    TextButton(
                        onClick = onToggleFavorite,
                        colors = ButtonDefaults.textButtonColors(
                            contentColor = if (isFavorite) LumenColors.GoldSoft else LumenColors.TextSecondary
                        )
                    ) {
                        Text(if (isFavorite) "★" else "☆", fontSize = 24.sp)
                    }
                }

                Spacer(Modifier.height(22.dp))
                // Each DialogSection ends with its own 18dp spacer, which is why the question text
                // follows directly with no extra spacing.
                DialogSection("CONTEXTO", light.context)
                DialogSection("APLICACIÓN", light.application)
                Text(
                    text = light.question,
                    color = LumenColors.Gold,
                    fontSize = 17.sp,
                    lineHeight = 23.sp
                )
                Spacer(Modifier.height(24.dp))
                ReferenceList(light.references, onOpenReference)
                Spacer(Modifier.height(20.dp))
                PersonalNotesSection(
                    notes = personalNotes,
                    onAddNote = onAddNote,
                    onUpdateNote = onUpdateNote,
                    onDeleteNote = onDeleteNote
                )
            }
        },
        containerColor = LumenColors.SurfaceStrong
    )
}

/**
 * Prints a small gold caption above a body paragraph. The trailing spacer provides the gap before
 * whatever the caller emits next.
 */
@Composable
fun DialogSection(title: String, body: String) {
    Column {
        Text(title, color = LumenColors.Gold, fontSize = 13.sp)
        Spacer(Modifier.height(6.dp))
        Text(
            text = body,
            color = LumenColors.TextPrimary,
            fontSize = 15.sp,
            lineHeight = 23.sp
        )
        Spacer(Modifier.height(18.dp))
    }
}

/**
 * Emits the header and one card per reference straight into the caller's layout, with no container
 * of its own. resolveReference runs again for every reference on each recomposition.
 */
@Composable
fun ReferenceList(
    references: List<BibleReference>,
    onOpenReference: (BibleReferenceTarget) -> Unit
) {
    Text("REFERENCIAS RELACIONADAS", color = LumenColors.Gold, fontSize = 13.sp)
    Spacer(Modifier.height(10.dp))
    references.forEach { reference ->
        val target = BibleLibrary.resolveReference(reference)
        // A null target makes the card inert: clicks are disabled, muted colors are used and
        // "Próximamente" replaces the tap hint.
        val isResolved = target != null
        // The enabled flag already blocks taps on unresolved cards. The let in onClick still
        // checks for null because target is nullable at compile time.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp)
                .clickable(
                    enabled = isResolved,
                    onClick = { target?.let(onOpenReference) }
                ),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(
                containerColor = if (isResolved) LumenColors.SurfaceSoft else LumenColors.SurfaceMuted
            ),
            border = BorderStroke(
                1.dp,
                if (isResolved) LumenColors.Gold.copy(alpha = 0.55f) else LumenColors.BorderSoft
            )
        ) {
            Column(modifier = Modifier.padding(14.dp)) {
                Text(
                    reference.label,
                    color = if (isResolved) LumenColors.Gold else LumenColors.Disabled,
                    fontSize = 16.sp
                )
                Spacer(Modifier.height(5.dp))
                Text(
                    reference.reason,
                    color = if (isResolved) LumenColors.TextPrimary else LumenColors.TextMuted,
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                )
                Spacer(Modifier.height(6.dp))
                Text(
                    if (isResolved) "Tocar para abrir" else "Próximamente",
                    color = if (isResolved) LumenColors.TextSecondary else LumenColors.Disabled,
                    fontSize = 13.sp
                )
            }
        }
    }
}

/**
 * Notes are edited one at a time. Adding is offered only while the list is below
 * PersonalStore.MAX_NOTES_PER_LIGHT. Both text fields cut input to 500 characters.
 */
@Composable
fun PersonalNotesSection(
    notes: List<PersonalNote>,
    onAddNote: (String) -> Unit,
    onUpdateNote: (Int, String) -> Unit,
    onDeleteNote: (Int) -> Unit
) {
    // The draft is keyed on notes.size, so it resets to empty whenever the count changes. An add
    // (0 to 1) or a delete (2 to 1) both clear it.
    var newNote by remember(notes.size) { mutableStateOf("") }
    // Editing is tracked by list position, not by note identity. A null value means no card is in
    // edit mode.
    var editingIndex by remember { mutableStateOf<Int?>(null) }
    var editText by remember { mutableStateOf("") }

    Text("MIS NOTAS", color = LumenColors.Gold, fontSize = 13.sp)
    Spacer(Modifier.height(10.dp))
    Text(
        "Puedes guardar hasta 2 notas personales o contexto bíblico personal para esta luz.",
        color = LumenColors.TextSecondary,
        fontSize = 13.sp,
        lineHeight = 19.sp
    )
    Spacer(Modifier.height(12.dp))

    // Each card compares its index with editingIndex to choose between the editable field and the
    // read-only text with its action buttons.
    notes.forEachIndexed { index, note ->
        val isEditing = editingIndex == index
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = LumenColors.SurfaceSoft),
            border = BorderStroke(1.dp, LumenColors.BorderSoft)
        ) {
            Column(modifier = Modifier.padding(14.dp)) {
                Text("Nota ${index + 1}", color = LumenColors.Gold, fontSize = 14.sp)
                Spacer(Modifier.height(8.dp))
                if (isEditing) {
                    // take(500) cuts off anything beyond 500 characters, so pasting 600 characters
                    // keeps only the first 500.
                    OutlinedTextField(
                        value = editText,
                        onValueChange = { editText = it.take(500) },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Editar nota", color = LumenColors.TextSecondary) },
                        maxLines = 6,
                        minLines = 3
                    )
                    Spacer(Modifier.height(8.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // The edited text goes to the caller as typed, without trimming. Local
                        // edit state is then cleared, which returns the card to read mode.
                        TextButton(
                            onClick = {
                                onUpdateNote(index, editText)
                                editingIndex = null
                                editText = ""
                            },
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.textButtonColors(contentColor = LumenColors.Gold)
                        ) {
                            Text("Guardar cambio")
                        }
                        // Cancel only drops the local edit state and sends no callback, so the
                        // stored note is unchanged.
                        TextButton(
                            onClick = {
                                editingIndex = null
                                editText = ""
                            },
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.textButtonColors(contentColor = LumenColors.TextSecondary)
                        ) {
                            Text("Cancelar")
                        }
                    }
                } else {
                    Text(
                        note.text,
                        color = LumenColors.TextPrimary,
                        fontSize = 14.sp,
                        lineHeight = 21.sp
                    )
                    Spacer(Modifier.height(8.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // Starting an edit copies the note's current text into editText. Starting
                        // an edit on another card overwrites both values, so any unsaved changes
                        // on the first card are lost.
                        TextButton(
                            onClick = {
                                editingIndex = index
                                editText = note.text
                            },
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.textButtonColors(contentColor = LumenColors.Gold)
                        ) {
                            Text("Editar")
                        }
                        // The note is deleted by index at once, with no confirmation step.
                        TextButton(
                            onClick = { onDeleteNote(index) },
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.textButtonColors(contentColor = LumenColors.TextSecondary)
                        ) {
                            Text("Eliminar")
                        }
                    }
                }
            }
        }
    }

    // The limit comes from PersonalStore, while the helper and limit messages state the number 2
    // as literal text.
    if (notes.size < PersonalStore.MAX_NOTES_PER_LIGHT) {
        OutlinedTextField(
            value = newNote,
            onValueChange = { newNote = it.take(500) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Nueva nota personal", color = LumenColors.TextSecondary) },
            placeholder = {
                Text(
                    "Escribe una observación, intuición o contexto que quieras recordar.",
                    color = LumenColors.Disabled,
                    fontSize = 12.sp
                )
            },
            maxLines = 6,
            minLines = 3
        )
        Spacer(Modifier.height(10.dp))
        // Trimming only decides whether the button is enabled, so whitespace alone such as "   "
        // cannot be saved. onAddNote still receives the untrimmed newNote.
        val canAdd = newNote.trim().isNotEmpty()
        // The draft is cleared right after the callback. If the caller adds the note, the
        // size-keyed remember clears it again.
        TextButton(
            onClick = {
                onAddNote(newNote)
                newNote = ""
            },
            enabled = canAdd,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.textButtonColors(
                containerColor = if (canAdd) LumenColors.Gold else Color.Transparent,
                contentColor = LumenColors.Night,
                disabledContentColor = LumenColors.Disabled
            )
        ) {
            Text("Guardar nota")
        }
    } else {
        // This message replaces the input once the note count reaches the limit. It stays until a
        // note is deleted.
        Text(
            "Máximo 2 notas para mantener esta luz limpia y ligera.",
            color = LumenColors.TextMuted,
            fontSize = 13.sp,
            lineHeight = 19.sp,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center
        )
    }
}
