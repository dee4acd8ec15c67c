package com.example.lumenverbi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.lumenverbi.ui.theme.LumenColors

/**
 * Stateless: isRead alone drives every text and color, so the caller must pass the new value after
 * onMarkRead for the card to change.
 */
@Composable
fun ChapterReadActionCard(
    isRead: Boolean,
    bookName: String,
    chapter: Int,
    onMarkRead: () -> Unit
) {
    Card {
        Column(
            modifier = Modifier.padding(18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The heading turns GoldSoft once read, so the filled button stands out as the
            // stronger gold element.
            Text(
                text = if (isRead) "Capítulo marcado como leído" else "Marca tu avance",
                color = if (isRead) LumenColors.GoldSoft else LumenColors.Gold,
                fontSize = 17.sp,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(7.dp))

            Text(
                text = if (isRead) {
                    "$bookName $chapter ya cuenta en tu progreso personal."
                } else {
                    "Cuando termines $bookName $chapter, puedes guardarlo como leído."
                },
                color = LumenColors.TextSecondary,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                lineHeight = 19.sp
            )

            Spacer(modifier = Modifier.height(12.dp))

            // onMarkRead fires on every tap, even when isRead is already true. Toggling back or
            // ignoring repeat taps is left to the caller. When read, the button fills with Gold
            // and uses Night text. When unread, it stays transparent with Gold text.
            TextButton(
                onClick = onMarkRead,
                colors = ButtonDefaults.textButtonColors(
                    containerColor = if (isRead) LumenColors.Gold else Color.Transparent,
                    contentColor = if (isRead) LumenColors.Night else LumenColors.Gold
                )
            ) {
                Text(
                    text = if (isRead) "✓ Leído" else "Marcar como leído",
                    fontSize = 16.sp
                )
            }
        }
    }
}

@Composable
fun AppHeader(
    onShareApp: () -> Unit,
    onOpenLibrary: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextButton(
            onClick = onShareApp,
            colors = ButtonDefaults.textButtonColors(contentColor = LumenColors.Gold)
        ) {
            Text(
                text = "App",
                fontSize = 22.sp,
                fontWeight = FontWeight.Medium
            )
        }

        // weight(1f) gives this column all the width left after the two buttons. The title centers
        // in that gap, not on the screen. The buttons' labels differ in length and size, which
        // shifts the title off the true center.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Lumen Verbi",
                color = LumenColors.Gold,
                fontSize = 34.sp,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(6.dp))

            Text(
                text = "Lee la Biblia. Abre la luz.",
                color = LumenColors.TextSecondary,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
        }

        TextButton(
            onClick = onOpenLibrary,
            colors = ButtonDefaults.textButtonColors(contentColor = LumenColors.Gold)
        ) {
            Text(
                text = "Biblioteca",
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
