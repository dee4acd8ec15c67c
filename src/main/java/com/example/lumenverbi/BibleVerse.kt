/*
 * Holds one verse: its number within the chapter and its text.
 */
package com.example.lumenverbi

data class BibleVerse(
    val number: Int,
    val text: String
)
