/*
 * Keeps personal reading data in one private SharedPreferences file: the last position read, a set
 * of favourite passages and up to two notes per passage. Favourites and notes are both found
 * through lightKey, so changing how that key is built would orphan data already saved. Each note
 * method rereads the stored JSON list, edits it and hands back the resulting list. Every write
 * goes through apply.
 */
package com.example.lumenverbi

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

object PersonalStore {
    private const val PREFS_NAME = "lumen_verbi_personal"
    /**
     * The limit is applied on read, add and save, so even a stored array with more entries yields
     * only its first two notes.
     */
    const val MAX_NOTES_PER_LIGHT = 2
    private const val FAVORITE_LIGHTS_KEY = "favorite_lights"
    private const val LAST_BOOK_KEY = "last_book_id"
    private const val LAST_CHAPTER_KEY = "last_chapter_number"
    private const val LAST_VERSE_KEY = "last_verse_number"

    fun saveLastReading(context: Context, bookId: String, chapterNumber: Int, verseNumber: Int?) {
        val preferences = prefs(context)

        val editor = preferences
            .edit()
            .putString(LAST_BOOK_KEY, bookId)
            .putInt(LAST_CHAPTER_KEY, chapterNumber)

        // Removing the key on null stops a verse from an earlier reading from surviving under a
        // new book and chapter.
        if (verseNumber == null) {
            editor.remove(LAST_VERSE_KEY)
        } else {
            editor.putInt(LAST_VERSE_KEY, verseNumber)
        }

        editor.apply()
    }

    fun loadLastReading(context: Context): LastReadingLocation? {
        val preferences = prefs(context)
        val bookId = preferences.getString(LAST_BOOK_KEY, null) ?: return null
        // A missing chapter reads as -1, and it or any stored value of zero or less makes the
        // whole location null.
        val chapterNumber = preferences.getInt(LAST_CHAPTER_KEY, -1)

        if (chapterNumber <= 0) return null

        // A stored verse of zero or less loads as null, the same as having no verse.
        val verseNumber = if (preferences.contains(LAST_VERSE_KEY)) {
            val stored = preferences.getInt(LAST_VERSE_KEY, -1)
            if (stored > 0) stored else null
        } else {
            null
        }

        return LastReadingLocation(
            bookId = bookId,
            chapterNumber = chapterNumber,
            verseNumber = verseNumber
        )
    }

    /**
     * Example: book name " Génesis ", chapter 1, verses 1 to 3 and id "a" give "genesis:1:1:3:a".
     */
    fun lightKey(light: LumenLight): String {
        return listOf(
            normalize(light.bookName),
            light.chapter.toString(),
            light.startVerse.toString(),
            light.endVerse.toString(),
            light.id
        ).joinToString(":")
    }

    fun loadFavoriteLights(context: Context): Set<String> {
        return prefs(context)
            .getStringSet(FAVORITE_LIGHTS_KEY, emptySet())
            ?.toSet()
            ?: emptySet()
    }

    fun isLightFavorite(favoriteLights: Set<String>, light: LumenLight): Boolean {
        return favoriteLights.contains(lightKey(light))
    }

    fun toggleFavoriteLight(
        context: Context,
        favoriteLights: Set<String>,
        light: LumenLight
    ): Set<String> {
        val key = lightKey(light)
        // Works on a copy, so the caller's set is left as it is and the new set is returned for
        // the caller to keep.
        val updated = favoriteLights.toMutableSet()

        if (updated.contains(key)) {
            updated.remove(key)
        } else {
            updated.add(key)
        }

        val result = updated.toSet()

        prefs(context)
            .edit()
            .putStringSet(FAVORITE_LIGHTS_KEY, result)
            .apply()

        return result
    }

    fun loadLightNotes(context: Context, light: LumenLight): List<PersonalNote> {
        val stored = prefs(context).getString(notesKey(light), null) ?: return emptyList()

        return try {
            val array = JSONArray(stored)
            val notes = mutableListOf<PersonalNote>()

            for (index in 0 until array.length()) {
                // Entries that are not objects, and notes that are blank after trimming, are
                // dropped; missing timestamps fall back to the current time.
                val item = array.optJSONObject(index) ?: continue
                val text = item.optString("text").trim()
                if (text.isBlank()) continue

                notes.add(
                    PersonalNote(
                        text = text,
                        createdAt = item.optLong("createdAt", System.currentTimeMillis()),
                        updatedAt = item.optLong("updatedAt", System.currentTimeMillis())
                    )
                )
            }

            notes.take(MAX_NOTES_PER_LIGHT)
        } catch (_: Exception) {
            emptyList()
        }
    }

    fun addLightNote(context: Context, light: LumenLight, text: String): List<PersonalNote> {
        val cleanText = text.trim()
        if (cleanText.isBlank()) return loadLightNotes(context, light)

        val current = loadLightNotes(context, light).toMutableList()
        // At the limit the new note is dropped silently and nothing is written.
        if (current.size >= MAX_NOTES_PER_LIGHT) return current

        val now = System.currentTimeMillis()
        current.add(PersonalNote(cleanText, now, now))
        saveLightNotes(context, light, current)
        return current
    }

    fun updateLightNote(
        context: Context,
        light: LumenLight,
        index: Int,
        text: String
    ): List<PersonalNote> {
        val cleanText = text.trim()
        val current = loadLightNotes(context, light).toMutableList()
        // An index outside the list changes nothing and writes nothing.
        if (index !in current.indices) return current

        // Saving blank text deletes the note instead of keeping an empty one.
        if (cleanText.isBlank()) {
            current.removeAt(index)
        } else {
            current[index] = current[index].copy(
                text = cleanText,
                updatedAt = System.currentTimeMillis()
            )
        }

        saveLightNotes(context, light, current)
        return current
    }

    fun deleteLightNote(context: Context, light: LumenLight, index: Int): List<PersonalNote> {
        val current = loadLightNotes(context, light).toMutableList()
        if (index !in current.indices) return current

        current.removeAt(index)
        saveLightNotes(context, light, current)
        return current
    }

    private fun saveLightNotes(context: Context, light: LumenLight, notes: List<PersonalNote>) {
        val cleanNotes = notes
            .filter { it.text.isNotBlank() }
            .take(MAX_NOTES_PER_LIGHT)

        val editor = prefs(context).edit()

        // With no notes left the key is removed, so loadLightNotes then finds nothing stored and
        // returns an empty list.
        if (cleanNotes.isEmpty()) {
            editor.remove(notesKey(light))
        } else {
            val array = JSONArray()

            for (note in cleanNotes) {
                array.put(
                    JSONObject()
                        .put("text", note.text)
                        .put("createdAt", note.createdAt)
                        .put("updatedAt", note.updatedAt)
                )
            }

            editor.putString(notesKey(light), array.toString())
        }

        editor.apply()
    }

    private fun notesKey(light: LumenLight): String {
        return "notes:${lightKey(light)}"
    }

    private fun prefs(context: Context) =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Lowercasing first means capital accented letters are folded too, so "Éxodo" becomes "exodo";
     * spaces become underscores.
     */
    private fun normalize(value: String): String {
        return value
            .trim()
            .lowercase()
            .replace("á", "a")
            .replace("é", "e")
            .replace("í", "i")
            .replace("ó", "o")
            .replace("ú", "u")
            .replace("ü", "u")
            .replace("ñ", "n")
            .replace(" ", "_")
    }
}
