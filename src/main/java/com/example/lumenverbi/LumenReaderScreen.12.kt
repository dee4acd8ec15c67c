package com.example.lumenverbi

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.lumenverbi.ui.theme.LumenColors

@Composable
fun BibleVerseRow(
    verse: BibleVerse,
    verseHasLight: Boolean,
    isSelectedVerse: Boolean,
    lightsEndingHere: List<LumenLight>,
    onOpenLight: (LumenLight) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The fixed 28dp width keeps verse text aligned across rows whatever the digit count.
        Text(
            text = verse.number.toString(),
            modifier = Modifier.width(28.dp),
            color = if (verseHasLight) LumenColors.gold else LumenColors.textSecondary,
            fontSize = 13.sp
        )
        // Weight gives the verse text all width left after the fixed number column.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = verse.text,
                modifier = if (isSelectedVerse) {
                    // Background and 6dp padding apply only while selected, so the text is inset
                    // only then.
                    Modifier
                        .background(
                            LumenColors.blueGlowSoft,
                            RoundedCornerShape(10.dp)
                        )
                        .padding(6.dp)
                } else {
                    Modifier
                },
                color = LumenColors.textPrimary,
                fontSize = 18.sp,
                lineHeight = 27.sp
            )
            // With no lights ending here the marker row is skipped and adds no height.
            if (lightsEndingHere.isNotEmpty()) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The spacer takes all free width, so the markers sit at the end of the row.
                    Spacer(modifier = Modifier.weight(1f))
                    // One button per light, each opening its own light.
                    lightsEndingHere.forEach { light ->
                        TextButton(
                            onClick = { onOpenLight(light) },
                            colors = ButtonDefaults.textButtonColors(
                                contentColor = LumenColors.gold
                            )
                        ) {
                            Text(text = "✦", fontSize = 12.sp)
                        }
                    }
                }
            }
        }
    }
}
