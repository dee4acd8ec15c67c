/*
 * Holds one sparkle glyph for a reader button as an object value, built once and reused across
 * compositions; its color comes from the theme in force where it is composed.
 */
package com.example.lumenverbi

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

// Button contents shared by the reader components.
object ComposableSingletonsPapyrusReaderComponentsKt {

    internal val sparkleLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "✦",
            color = MaterialTheme.colorScheme.primary,
            fontSize = 22.sp
        )
    }
}
