/*
 * Persists the chosen translation id in private SharedPreferences; loadSelectedId returns null
 * until saveSelectedId has stored a value.
 */
package com.example.lumenverbi

import android.content.Context

object BibleTranslationStore {
    private const val PREFS_NAME = "lumen_verbi_preferences"
    private const val KEY_TRANSLATION_ID = "bible_translation_id"

    fun loadSelectedId(context: Context): String? {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(KEY_TRANSLATION_ID, null)
    }

    fun saveSelectedId(context: Context, translationId: String) {
        // apply() writes asynchronously, so this returns before the disk write finishes.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_TRANSLATION_ID, translationId)
            .apply()
    }
}
