/*
 * Holds fixed Compose content blocks for dialogs: Spanish button labels, dialog titles, a hint
 * text and a two-line library header. Each is a val that holds a lambda created once, so every
 * caller reuses the same instance on each recomposition. Lambdas with a RowScope receiver match
 * the content slot that Material 3 buttons take. Lambdas without a receiver fit plain composable
 * slots such as titles.
 */
package com.example.lumenverbi

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsPapyrusDialogsKt {
    /**
     * Tinted with the primary color, unlike the unstyled labels below. It renders exactly like
     * closeLibraryLambda.
     */
    val closeLightLambda: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "Cerrar",
                color = MaterialTheme.colorScheme.primary,
            )
        }

    val editNoteTitleLambda: @Composable () -> Unit =
        { ->

            Text(text = "Editar nota")
        }

    val saveLambda: @Composable RowScope.() -> Unit =
        {
            Text(text = "Guardar")
        }

    val cancelLambda: @Composable RowScope.() -> Unit =
        {
            Text(text = "Cancelar")
        }

    val editLambda: @Composable RowScope.() -> Unit =
        {
            Text(text = "Editar")
        }

    val deleteLambda: @Composable RowScope.() -> Unit =
        {
            Text(text = "Borrar")
        }

    val newNoteTitleLambda: @Composable () -> Unit =
        { ->

            Text(text = "Nueva nota")
        }

    /**
     * No color is set, so Text falls back to the ambient content color of whatever slot hosts it.
     */
    val notePlaceholderLambda: @Composable () -> Unit =
        { ->

            Text(text = "Escribe una reflexión personal...")
        }

    val addNoteLambda: @Composable RowScope.() -> Unit =
        {
            Text(text = "Agregar nota")
        }

    /**
     * The Column arguments are all Compose defaults, so the two texts simply stack top to bottom
     * and align to the start edge.
     */
    val libraryTitleLambda: @Composable () -> Unit =
        { ->

            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "BIBLIOTECA",
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelLarge,
                )
                // This 5 dp gap is the only spacing between the small primary label and the large
                // onSurface headline.
                Spacer(modifier = Modifier.height(5.dp))
                Text(
                    text = "Escoge tu lectura",
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.headlineMedium,
                )
            }
        }

    val shareLambda: @Composable RowScope.() -> Unit =
        {
            Text(text = "Compartir")
        }

    val supportLambda: @Composable RowScope.() -> Unit =
        {
            Text(text = "Apoyar")
        }

    val closeLibraryLambda: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "Cerrar",
                color = MaterialTheme.colorScheme.primary,
            )
        }
}
