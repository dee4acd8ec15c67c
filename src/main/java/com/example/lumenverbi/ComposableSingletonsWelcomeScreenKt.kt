package com.example.lumenverbi

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * The lambda is held as one val in an object, so every composition reuses the same instance
 * instead of allocating anew.
 */
object ComposableSingletonsWelcomeScreenKt {
    // Content of the welcome screen's OutlinedButton: an invisible, tiny "Comenzar" label
    internal val startLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "Comenzar",
            color = Color.Transparent,
            fontSize = 1.sp
        )
    }
}
