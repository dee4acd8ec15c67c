/*
 * Loads an Exodus chapter from BibleLibrary and falls back to an empty placeholder chapter.
 */
package com.example.lumenverbi

fun getExodusContentChapter(number: Int): GenesisChapter {
    return BibleLibrary.getChapter("exodus", number) ?: emptyGenesisChapter(number)
}
