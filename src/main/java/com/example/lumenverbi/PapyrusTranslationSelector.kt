package com.example.lumenverbi

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

/**
 * Binds the state holders and context once, so callers can pass this as a plain callback that
 * receives only the chosen translation.
 */
class PapyrusTranslationSelector(
    private val activeTranslationId: MutableState<String>,
    private val showTranslationDialog: MutableState<Boolean>,
    private val selectedLight: MutableState<LumenLight?>,
    private val context: Context
) : (BibleTranslationDefinition) -> Unit {
    override operator fun invoke(translation: BibleTranslationDefinition) {
        selectTranslation(activeTranslationId, showTranslationDialog, selectedLight, context, translation)
    }
}

/**
 * Does what the reader's own selectTranslation does, on the state holders: choosing the active
 * translation only closes the dialog, an installed one becomes active, and one that can't be
 * selected gives the toast and leaves the dialog open.
 */
fun selectTranslation(
    activeTranslationId: MutableState<String>,
    showTranslationDialog: MutableState<Boolean>,
    selectedLight: MutableState<LumenLight?>,
    context: Context,
    translation: BibleTranslationDefinition
) {
    if (translation.id == activeTranslationId.value) {
        showTranslationDialog.value = false
        return
    }
    if (BibleLibrary.selectTranslation(translation.id)) {
        activeTranslationId.value = translation.id
        selectedLight.value = null
        showTranslationDialog.value = false
        return
    }
    Toast.makeText(context, "La versión ${translation.abbreviation} no está instalada.", Toast.LENGTH_LONG).show()
}
