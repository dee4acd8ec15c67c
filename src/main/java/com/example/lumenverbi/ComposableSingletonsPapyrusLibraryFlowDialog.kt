/*
 * Keeps the library flow dialog's button labels as values of one object, so each lambda is built
 * once and reused across compositions; every value takes a RowScope receiver, which fits Row-based
 * button content slots.
 */
package com.example.lumenverbi

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Button contents shared by the library flow dialog.
object ComposableSingletonsPapyrusLibraryFlowDialogKt {

    /**
     * The color is read from the theme in force where this lambda is composed.
     */
    internal val closeTextPrimaryLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "Cerrar",
            color = MaterialTheme.colorScheme.primary
        )
    }

    internal val openChapterLambda: @Composable RowScope.() -> Unit = {
        Text("Abrir capítulo completo")
    }

    internal val backLambda: @Composable RowScope.() -> Unit = {
        Text("‹ Atrás")
    }

    internal val shareLambda: @Composable RowScope.() -> Unit = {
        Text("Compartir")
    }

    internal val supportLambda: @Composable RowScope.() -> Unit = {
        Text("Apoyar")
    }
}
