package com.example.lumenverbi

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.lumenverbi.ui.theme.LumenColors

@Composable
fun ProgressLine(label: String, valueText: String, percent: Int) {
    Column {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(label, color = LumenColors.textPrimary, fontSize = 14.sp)
            // The weighted spacer takes all free width, pushing the value text to the right edge.
            Spacer(Modifier.weight(1f))
            Text(valueText, color = LumenColors.textSecondary, fontSize = 12.sp, textAlign = TextAlign.End)
        }
        Spacer(Modifier.height(7.dp))
        // A 99.dp corner radius on an 8.dp tall track rounds both ends fully. The fill inside it
        // uses the same radius so the two shapes match.
        Box(modifier = Modifier.fillMaxWidth().height(8.dp).background(LumenColors.nightMid, RoundedCornerShape(99.dp))) {
            // The fraction is clamped, so a percent of 150 fills the bar and -20 leaves it empty.
            // 45 gives 0.45 of the track width.
            Box(modifier = Modifier.fillMaxWidth((percent / 100f).coerceIn(0f, 1f)).height(8.dp).background(LumenColors.gold, RoundedCornerShape(99.dp)))
        }
    }
}

/**
 * Holds no state of its own. The caller must flip isRead when onToggleRead fires, or the card will
 * not change.
 */
@Composable
fun ChapterReadActionCard(
    bookName: String,
    chapterNumber: Int,
    isRead: Boolean,
    onToggleRead: () -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = if (isRead) LumenColors.blueGlowSoft else LumenColors.surface),
        border = androidx.compose.foundation.BorderStroke(1.dp, if (isRead) LumenColors.gold else LumenColors.borderSoft)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight lets the text wrap within the leftover space, so the button keeps its
            // full width.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = if (isRead) "Capítulo terminado" else "Concluir capítulo",
                    color = LumenColors.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Black
                )
                Spacer(Modifier.height(3.dp))
                Text(
                    text = if (isRead) {
                        "$bookName, capítulo $chapterNumber já está marcado como lido."
                    } else {
                        "Marque quando terminar $bookName, capítulo $chapterNumber."
                    },
                    color = LumenColors.textSecondary,
                    fontSize = 12.sp,
                    lineHeight = 17.sp
                )
            }

            Spacer(Modifier.width(12.dp))

            // This one button both marks and unmarks the chapter.
            Button(
                onClick = onToggleRead,
                modifier = Modifier.height(46.dp),
                shape = RoundedCornerShape(999.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (isRead) LumenColors.gold else LumenColors.blueBright,
                    contentColor = LumenColors.nightAbsolute
                ),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp)
            ) {
                Text(
                    text = if (isRead) "Tirar ✓" else "Marcar lido",
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Black
                )
            }
        }
    }
}
