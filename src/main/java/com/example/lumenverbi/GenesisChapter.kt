/*
 * Holds one loaded chapter with its number, title, verses and lights; Exodus uses this type too.
 */
package com.example.lumenverbi

data class GenesisChapter(
    val number: Int,
    val title: String,
    val verses: List<BibleVerse>,
    val lights: List<LumenLight>
)
