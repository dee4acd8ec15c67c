/*
 * Keeps the main app screen's labels and icon glyphs as values of one object, so each lambda is
 * built once and reused across compositions.
 */
package com.example.lumenverbi

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Button and menu contents shared by the main app screen.
object ComposableSingletonsPapyrusLumenAppKt {

    internal val externalLinkIconLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "↗",
            color = MaterialTheme.colorScheme.primary
        )
    }

    internal val menuIconLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "☰",
            color = MaterialTheme.colorScheme.primary
        )
    }

    /**
     * Unlike the other values, this one has no RowScope receiver, so it only fits slots typed as a
     * plain composable lambda.
     */
    internal val versionLicenseLambda: @Composable () -> Unit = {
        Text("Versión, atribución y licencia")
    }

    internal val closeLambda: @Composable RowScope.() -> Unit = {
        Text("Cerrar")
    }
}
