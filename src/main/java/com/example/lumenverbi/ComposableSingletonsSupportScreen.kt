/*
 * Keeps the support screen's button labels as values of one object, so each lambda is built once
 * and reused across compositions; each font size is set explicitly here rather than taken from the
 * theme.
 */
package com.example.lumenverbi

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

// Button contents shared by the support screen.
object ComposableSingletonsSupportScreenKt {

    internal val backArrowLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "←",
            fontSize = 30.sp
        )
    }

    internal val donateLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "♡ Donar ahora",
            fontSize = 21.sp
        )
    }

    internal val laterLambda: @Composable RowScope.() -> Unit = {
        Text(text = "Más tarde", fontSize = 17.sp)
    }
}
