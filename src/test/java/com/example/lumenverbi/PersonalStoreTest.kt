/*
 * Calls PersonalStore directly with a hand-built LumenLight to check the light key, the note rules
 * and how the last reading is replaced.
 */
package com.example.lumenverbi

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PersonalStoreTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val light = LumenLight("x", 1, 1, 3, "T", "S", "C", "A", "Q", emptyList(), bookName = " Génesis")

    @Test
    fun notesAreTrimmedLimitedToTwoAndIgnoreBadIndexes() {
        // The key is expected to read genesis from the bookName " Génesis", trimmed, lowercased
        // and without the accent.
        assertEquals("genesis:1:1:3:x", PersonalStore.lightKey(light))
        assertEquals(emptyList<PersonalNote>(), PersonalStore.addLightNote(context, light, "   "))
        PersonalStore.addLightNote(context, light, "  uno  ")
        PersonalStore.addLightNote(context, light, "dos")
        // Blank text adds nothing, uno is stored trimmed, and tres is refused once two notes
        // exist.
        assertEquals(listOf("uno", "dos"), PersonalStore.addLightNote(context, light, "tres").map { it.text })
        // Indexes 5 and -1 are ignored; blanking index 0 removes uno, and loading shows that the
        // change was stored.
        assertEquals(listOf("uno", "dos"), PersonalStore.updateLightNote(context, light, 5, "cinco").map { it.text })
        assertEquals(listOf("uno", "dos"), PersonalStore.deleteLightNote(context, light, -1).map { it.text })
        assertEquals(listOf("dos"), PersonalStore.updateLightNote(context, light, 0, " ").map { it.text })
        assertEquals(listOf("dos"), PersonalStore.loadLightNotes(context, light).map { it.text })
    }

    @Test
    fun lastReadingDropsAnOldVerseAndNeedsABook() {
        assertNull(PersonalStore.loadLastReading(context))
        PersonalStore.saveLastReading(context, "genesis", 2, 4)
        // The second save replaces the first entirely, so verse 4 is not carried over to the null
        // verse.
        PersonalStore.saveLastReading(context, "exodus", 1, null)
        assertEquals(LastReadingLocation("exodus", 1, null), PersonalStore.loadLastReading(context))
    }
}
