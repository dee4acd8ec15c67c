/*
 * Loads a Genesis chapter from BibleLibrary and supplies the empty fallback that the Exodus loader
 * shares.
 */
package com.example.lumenverbi

fun getGenesisContentChapter(number: Int): GenesisChapter {
    return BibleLibrary.getChapter("genesis", number) ?: emptyGenesisChapter(number)
}

/**
 * The placeholder keeps the requested number but has no verses or lights.
 */
fun emptyGenesisChapter(number: Int): GenesisChapter {
    return GenesisChapter(
        number = number,
        title = "Capítulo preparado para contenido",
        verses = emptyList(),
        lights = emptyList()
    )
}
