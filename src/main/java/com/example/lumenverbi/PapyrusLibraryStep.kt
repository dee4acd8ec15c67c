/*
 * Three library steps, declared in the order book, chapter, verse.
 */
package com.example.lumenverbi

enum class PapyrusLibraryStep {
    BOOK,
    CHAPTER,
    VERSE
}
