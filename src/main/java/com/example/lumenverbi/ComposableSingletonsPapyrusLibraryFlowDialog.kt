package com.example.lumenverbi

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Button contents shared by the library flow dialog.
object ComposableSingletonsPapyrusLibraryFlowDialogKt {

    @get:JvmName("getLambda\$_1053616138\$app")
    internal val closeTextPrimaryLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "Cerrar",
            color = MaterialTheme.colorScheme.primary
        )
    }

    @get:JvmName("getLambda\$1002137691\$app")
    internal val openChapterLambda: @Composable RowScope.() -> Unit = {
        Text("Abrir capítulo completo")
    }

    @get:JvmName("getLambda\$952924412\$app")
    internal val backLambda: @Composable RowScope.() -> Unit = {
        Text("‹ Atrás")
    }

    @get:JvmName("getLambda\$_937100489\$app")
    internal val shareLambda: @Composable RowScope.() -> Unit = {
        Text("Compartir")
    }

    @get:JvmName("getLambda\$_644410976\$app")
    internal val supportLambda: @Composable RowScope.() -> Unit = {
        Text("Apoyar")
    }
}
