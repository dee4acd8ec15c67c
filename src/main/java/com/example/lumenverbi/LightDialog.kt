package com.example.lumenverbi

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The RowScope receiver lets these labels be called only inside row content, such as a Button's
 * content lambda.
 */
@Composable fun RowScope.CerrarLabel() = Text("Cerrar")
/**
 * Titles have no receiver, so any composable slot can hold them.
 */
@Composable fun EditarNotaTitle() = Text("Editar nota")
@Composable fun RowScope.GuardarLabel() = Text("Guardar")
@Composable fun RowScope.CancelarLabel() = Text("Cancelar")
@Composable fun RowScope.EditarLabel() = Text("Editar")
@Composable fun RowScope.BorrarLabel() = Text("Borrar")
@Composable fun NuevaNotaTitle() = Text("Nueva nota")
@Composable fun EscribeReflexionPlaceholder() = Text("Escribe una reflexión o contexto bíblico personal...")
@Composable fun RowScope.AgregarNotaLabel() = Text("Agregar nota")
