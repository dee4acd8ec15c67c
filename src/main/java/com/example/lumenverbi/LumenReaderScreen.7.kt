package com.example.lumenverbi

import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.example.lumenverbi.ui.theme.LumenColors

// The library dialog lists books, chapters and verses and lets the reader pick one.
// These members are declared elsewhere in the file:
// fun LibraryDialogTitle()
// fun LibraryDialogCloseButton(onClose: () -> Unit)
// fun LibraryDialogContent(books: List<BibleBookEntry>, selectedBook: BibleBookEntry, onSelectChapter: (String, Int) -> Unit, selectedChapterNumber: MutableState<Int>, selectedChapter: GenesisChapter, selectedBookId: MutableState<String>, readChapterKeys: Set<String>, onSelectVerse: (String, Int, Int) -> Unit, onShareApp: () -> Unit, onOpenSupport: () -> Unit)
@Composable
fun LibraryDialog(
    currentBookId: String,
    currentChapterNumber: Int,
    books: List<BibleBookEntry>,
    onSelectChapter: (String, Int) -> Unit,
    onSelectVerse: (String, Int, Int) -> Unit,
    readChapterKeys: Set<String>,
    onShareApp: () -> Unit,
    onOpenSupport: () -> Unit,
    onClose: () -> Unit,
) {
    // Browsing stays local to the dialog and resets whenever the reader's current book changes.
    val selectedBookId = remember(currentBookId) { mutableStateOf(currentBookId) }
    // Keyed on both the book and the chapter, so a change to either from outside resets the
    // browsed chapter.
    val selectedChapterNumber = remember(currentBookId, currentChapterNumber) {
        mutableStateOf(currentChapterNumber)
    }
    // Falls back to the first book when the selected id is not in the list, so books must be
    // non-empty or first() throws.
    val selectedBook = books.firstOrNull { it.id == selectedBookId.value } ?: books.first()
    val selectedChapter = BibleLibrary.getChapter(selectedBook.id, selectedChapterNumber.value)

    // Tapping outside and the close button both end in onClose.
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = { LibraryDialogCloseButton(onClose) },
        title = { LibraryDialogTitle() },
        text = {
            LibraryDialogContent(
                books = books,
                selectedBook = selectedBook,
                onSelectChapter = onSelectChapter,
                selectedChapterNumber = selectedChapterNumber,
                selectedChapter = selectedChapter,
                selectedBookId = selectedBookId,
                readChapterKeys = readChapterKeys,
                onSelectVerse = onSelectVerse,
                onShareApp = onShareApp,
                onOpenSupport = onOpenSupport,
            )
        },
        containerColor = LumenColors.surfaceStrong,
    )
}
