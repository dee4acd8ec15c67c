package com.example.lumenverbi

import android.content.Context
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
