/*
 * Builds the composables for a chapter reading screen: a centered heading, a card that lists a
 * chapter's verses with light markers, and a previous/next navigation row. PapyrusScriptureCard
 * walks the verses of a GenesisChapter and, for each one, picks the LumenLight entries whose
 * inclusive verse range covers it, then passes them to the private PapyrusVerse row. Tapping a
 * marker hands that light to the caller's onOpenLight. The selected verse number and the
 * navigation labels also come from the caller, so these functions keep no state of their own.
 */
package com.example.lumenverbi

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.example.lumenverbi.ui.theme.LumenColors

/**
 * Shows the book name, the chapter number, an optional title and the translation label in one
 * centered column; a caller that leaves out translationLabel gets the default string.
 */
@Composable
fun PapyrusChapterHeading(
    bookName: String,
    chapterNumber: Int,
    chapterTitle: String,
    translationLabel: String = "Reina-Valera 1909",
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // Kotlin's uppercase() ignores the device locale, so the book name is upper-cased the same
        // way on every device.
        Text(
            text = bookName.uppercase(),
            style = MaterialTheme.typography.headlineMedium,
            color = MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.Center,
        )

        Text(
            text = chapterNumber.toString(),
            style = MaterialTheme.typography.displaySmall,
            color = MaterialTheme.colorScheme.primary,
            textAlign = TextAlign.Center,
        )

        // A title that is empty or only whitespace drops both the title and its 4 dp spacer,
        // leaving only the 9 dp gap above the label.
        if (chapterTitle.isNotBlank()) {
            Spacer(Modifier.height(4.dp))

            Text(
                text = chapterTitle,
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
            )
        }

        Spacer(Modifier.height(9.dp))

        Text(
            text = translationLabel,
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Draws the whole chapter inside one bordered card; the modifier passed in is applied before
 * fillMaxWidth, so callers can add padding or size around it.
 */
@Composable
fun PapyrusScriptureCard(
    chapter: GenesisChapter,
    selectedVerseNumber: Int?,
    onOpenLight: (LumenLight) -> Unit,
    modifier: Modifier = Modifier,
) {
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        border = BorderStroke(
            width = 1.dp,
            color = MaterialTheme.colorScheme.outlineVariant,
        ),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface,
        ),
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The range test includes both ends, so a light spanning 3..5 attaches to verses 3, 4
            // and 5, and a light whose startVerse is greater than its endVerse attaches to no
            // verse. Every light is checked again for each verse.
            chapter.verses.forEach { verse ->
                val lights = chapter.lights.filter { light ->
                    verse.number >= light.startVerse && verse.number <= light.endVerse
                }

                // A null selectedVerseNumber never equals a verse number, so in that case no verse
                // is highlighted.
                PapyrusVerse(
                    verse = verse,
                    lights = lights,
                    selected = selectedVerseNumber == verse.number,
                    onOpenLight = onOpenLight,
                )
            }
        }
    }
}

/**
 * Lays out one verse as a 30 dp number column, with the text taking the rest of the row through
 * weight(1f).
 */
@Composable
private fun PapyrusVerse(
    verse: BibleVerse,
    lights: List<LumenLight>,
    selected: Boolean,
    onOpenLight: (LumenLight) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The verse number turns primary whenever at least one light covers the verse, so the tint
        // and the marker row below appear together.
        Text(
            text = verse.number.toString(),
            modifier = Modifier
                .width(30.dp)
                .padding(top = 3.dp),
            style = MaterialTheme.typography.labelLarge,
            color = if (lights.isNotEmpty()) {
                MaterialTheme.colorScheme.primary
            } else {
                MaterialTheme.colorScheme.onSurfaceVariant
            },
        )

        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = verse.text,
                modifier = if (selected) {
                    Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(LumenColors.GoldGlow)
                        .padding(horizontal = 7.dp, vertical = 5.dp)
                } else {
                    Modifier
                },
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge,
            )

            if (lights.isNotEmpty()) {
                Spacer(Modifier.height(4.dp))

                // distinctBy keeps the first light for each range, in the order of chapter.lights.
                // For example, two lights that both span 3-5 produce one button, and that button
                // opens the first of them.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    // One button per distinct verse range
                    lights.distinctBy {
                        "${it.startVerse}-${it.endVerse}"
                    }.forEach { light ->
                        TextButton(onClick = { onOpenLight(light) }) {
                            Text("💡")
                        }
                    }
                }
            }
        }
    }
}

/**
 * A null label disables its button and shows only the arrow, in the muted color; a non-null label
 * is shown beside the arrow, in the primary color.
 */
@Composable
fun PapyrusChapterNavigation(
    previousLabel: String?,
    nextLabel: String?,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both buttons use weight(1f), so they split the row width equally after the 8 dp spacer
        // is taken out.
        TextButton(
            onClick = onPrevious,
            enabled = previousLabel != null,
            modifier = Modifier.weight(1f),
        ) {
            Text(
                text = if (previousLabel != null) {
                    "‹  $previousLabel"
                } else {
                    "‹"
                },
                color = if (previousLabel != null) {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant
                },
                textAlign = TextAlign.Start,
            )
        }

        Spacer(Modifier.width(8.dp))

        // The next button mirrors the previous one, with the arrow placed after the label and the
        // text aligned to the end.
        TextButton(
            onClick = onNext,
            enabled = nextLabel != null,
            modifier = Modifier.weight(1f),
        ) {
            Text(
                text = if (nextLabel != null) {
                    "$nextLabel  ›"
                } else {
                    "›"
                },
                color = if (nextLabel != null) {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant
                },
                textAlign = TextAlign.End,
            )
        }
    }
}
