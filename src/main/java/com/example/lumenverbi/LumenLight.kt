/*
 * Record of one passage note: a chapter, a start and end verse, several text fields and related
 * references.
 */
package com.example.lumenverbi

data class LumenLight(
    val id: String,
    val chapter: Int,
    val startVerse: Int,
    val endVerse: Int,
    val title: String,
    val summary: String,
    val context: String,
    val application: String,
    val question: String,
    val references: List<BibleReference>,
    val bookName: String = "Génesis",
)
