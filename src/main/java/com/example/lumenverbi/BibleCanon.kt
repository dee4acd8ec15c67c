/*
 * Keeps a fixed, in-memory table of 66 book entries in a singleton and builds dotted verse
 * identifiers from it. A caller passes a book id with chapter and verse numbers to verseId, which
 * finds the matching entry in the books list and joins that entry's code with the two numbers.
 * Which identifiers can be built depends only on the ids and codes stored in the table. Nothing is
 * loaded, cached or changed at run time, so no setup call or call order is needed before using
 * either member.
 */
package com.example.lumenverbi

/**
 * Kotlin creates this object once, on first access, so every caller shares the same books list and
 * no instance ever needs to be constructed or passed around.
 */
object BibleCanon {
    /**
     * Holds 66 entries in order from Genesis to Revelation: the first 39 carry the string "Antiguo
     * Testamento" and the last 27 carry "Nuevo Testamento". Each entry passes eight strings and
     * one Int by position, so CanonicalBibleBook's parameter order decides which field each value
     * fills, and any new or edited entry must follow that order exactly. Ids should stay unique,
     * because verseId takes the first match and an entry that repeats an earlier id can never be
     * reached. No code here modifies the list, and the val cannot be reassigned.
     */
    val books: List<CanonicalBibleBook> = listOf(
        CanonicalBibleBook("genesis", "GEN", "genesis", "Gen", "Génesis", "Genesis", "Gn", "Antiguo Testamento", 50),
        CanonicalBibleBook("exodus", "EXO", "exodo", "Exod", "Éxodo", "Exodus", "Ex", "Antiguo Testamento", 40),
        CanonicalBibleBook("leviticus", "LEV", "levitico", "Lev", "Levítico", "Leviticus", "Lv", "Antiguo Testamento", 27),
        CanonicalBibleBook("numbers", "NUM", "numeros", "Num", "Números", "Numbers", "Nm", "Antiguo Testamento", 36),
        CanonicalBibleBook("deuteronomy", "DEU", "deuteronomio", "Deut", "Deuteronomio", "Deuteronomy", "Dt", "Antiguo Testamento", 34),
        CanonicalBibleBook("joshua", "JOS", "josue", "Josh", "Josué", "Joshua", "Jos", "Antiguo Testamento", 24),
        CanonicalBibleBook("judges", "JDG", "jueces", "Judg", "Jueces", "Judges", "Jue", "Antiguo Testamento", 21),
        CanonicalBibleBook("ruth", "RUT", "rut", "Ruth", "Rut", "Ruth", "Rt", "Antiguo Testamento", 4),
        CanonicalBibleBook("1-samuel", "1SA", "1-samuel", "1Sam", "1 Samuel", "1 Samuel", "1 S", "Antiguo Testamento", 31),
        CanonicalBibleBook("2-samuel", "2SA", "2-samuel", "2Sam", "2 Samuel", "2 Samuel", "2 S", "Antiguo Testamento", 24),
        CanonicalBibleBook("1-kings", "1KI", "1-reyes", "1Kgs", "1 Reyes", "1 Kings", "1 R", "Antiguo Testamento", 22),
        CanonicalBibleBook("2-kings", "2KI", "2-reyes", "2Kgs", "2 Reyes", "2 Kings", "2 R", "Antiguo Testamento", 25),
        CanonicalBibleBook("1-chronicles", "1CH", "1-cronicas", "1Chr", "1 Crónicas", "1 Chronicles", "1 Cr", "Antiguo Testamento", 29),
        CanonicalBibleBook("2-chronicles", "2CH", "2-cronicas", "2Chr", "2 Crónicas", "2 Chronicles", "2 Cr", "Antiguo Testamento", 36),
        CanonicalBibleBook("ezra", "EZR", "esdras", "Ezra", "Esdras", "Ezra", "Esd", "Antiguo Testamento", 10),
        CanonicalBibleBook("nehemiah", "NEH", "nehemias", "Neh", "Nehemías", "Nehemiah", "Neh", "Antiguo Testamento", 13),
        CanonicalBibleBook("esther", "EST", "ester", "Esth", "Ester", "Esther", "Est", "Antiguo Testamento", 10),
        CanonicalBibleBook("job", "JOB", "job", "Job", "Job", "Job", "Job", "Antiguo Testamento", 42),
        CanonicalBibleBook("psalms", "PSA", "salmos", "Ps", "Salmos", "Psalms", "Sal", "Antiguo Testamento", 150),
        CanonicalBibleBook("proverbs", "PRO", "proverbios", "Prov", "Proverbios", "Proverbs", "Pr", "Antiguo Testamento", 31),
        CanonicalBibleBook("ecclesiastes", "ECC", "eclesiastes", "Eccl", "Eclesiastés", "Ecclesiastes", "Ec", "Antiguo Testamento", 12),
        CanonicalBibleBook("song-of-songs", "SNG", "cantares", "Song", "Cantares", "Song of Songs", "Cnt", "Antiguo Testamento", 8),
        CanonicalBibleBook("isaiah", "ISA", "isaias", "Isa", "Isaías", "Isaiah", "Is", "Antiguo Testamento", 66),
        CanonicalBibleBook("jeremiah", "JER", "jeremias", "Jer", "Jeremías", "Jeremiah", "Jer", "Antiguo Testamento", 52),
        CanonicalBibleBook("lamentations", "LAM", "lamentaciones", "Lam", "Lamentaciones", "Lamentations", "Lm", "Antiguo Testamento", 5),
        CanonicalBibleBook("ezekiel", "EZK", "ezequiel", "Ezek", "Ezequiel", "Ezekiel", "Ez", "Antiguo Testamento", 48),
        CanonicalBibleBook("daniel", "DAN", "daniel", "Dan", "Daniel", "Daniel", "Dn", "Antiguo Testamento", 12),
        CanonicalBibleBook("hosea", "HOS", "oseas", "Hos", "Oseas", "Hosea", "Os", "Antiguo Testamento", 14),
        CanonicalBibleBook("joel", "JOL", "joel", "Joel", "Joel", "Joel", "Jl", "Antiguo Testamento", 3),
        CanonicalBibleBook("amos", "AMO", "amos", "Amos", "Amós", "Amos", "Am", "Antiguo Testamento", 9),
        CanonicalBibleBook("obadiah", "OBA", "abdias", "Obad", "Abdías", "Obadiah", "Abd", "Antiguo Testamento", 1),
        CanonicalBibleBook("jonah", "JON", "jonas", "Jonah", "Jonás", "Jonah", "Jon", "Antiguo Testamento", 4),
        CanonicalBibleBook("micah", "MIC", "miqueas", "Mic", "Miqueas", "Micah", "Mi", "Antiguo Testamento", 7),
        CanonicalBibleBook("nahum", "NAM", "nahum", "Nah", "Nahúm", "Nahum", "Nah", "Antiguo Testamento", 3),
        CanonicalBibleBook("habakkuk", "HAB", "habacuc", "Hab", "Habacuc", "Habakkuk", "Hab", "Antiguo Testamento", 3),
        CanonicalBibleBook("zephaniah", "ZEP", "sofonias", "Zeph", "Sofonías", "Zephaniah", "Sof", "Antiguo Testamento", 3),
        CanonicalBibleBook("haggai", "HAG", "hageo", "Hag", "Hageo", "Haggai", "Hag", "Antiguo Testamento", 2),
        CanonicalBibleBook("zechariah", "ZEC", "zacarias", "Zech", "Zacarías", "Zechariah", "Zac", "Antiguo Testamento", 14),
        CanonicalBibleBook("malachi", "MAL", "malaquias", "Mal", "Malaquías", "Malachi", "Mal", "Antiguo Testamento", 4),
        CanonicalBibleBook("matthew", "MAT", "mateo", "Matt", "Mateo", "Matthew", "Mt", "Nuevo Testamento", 28),
        CanonicalBibleBook("mark", "MRK", "marcos", "Mark", "Marcos", "Mark", "Mr", "Nuevo Testamento", 16),
        CanonicalBibleBook("luke", "LUK", "lucas", "Luke", "Lucas", "Luke", "Lc", "Nuevo Testamento", 24),
        CanonicalBibleBook("john", "JHN", "juan", "John", "Juan", "John", "Jn", "Nuevo Testamento", 21),
        CanonicalBibleBook("acts", "ACT", "hechos", "Acts", "Hechos", "Acts", "Hch", "Nuevo Testamento", 28),
        CanonicalBibleBook("romans", "ROM", "romanos", "Rom", "Romanos", "Romans", "Ro", "Nuevo Testamento", 16),
        CanonicalBibleBook("1-corinthians", "1CO", "1-corintios", "1Cor", "1 Corintios", "1 Corinthians", "1 Co", "Nuevo Testamento", 16),
        CanonicalBibleBook("2-corinthians", "2CO", "2-corintios", "2Cor", "2 Corintios", "2 Corinthians", "2 Co", "Nuevo Testamento", 13),
        CanonicalBibleBook("galatians", "GAL", "galatas", "Gal", "Gálatas", "Galatians", "Ga", "Nuevo Testamento", 6),
        CanonicalBibleBook("ephesians", "EPH", "efesios", "Eph", "Efesios", "Ephesians", "Ef", "Nuevo Testamento", 6),
        CanonicalBibleBook("philippians", "PHP", "filipenses", "Phil", "Filipenses", "Philippians", "Fil", "Nuevo Testamento", 4),
        CanonicalBibleBook("colossians", "COL", "colosenses", "Col", "Colosenses", "Colossians", "Col", "Nuevo Testamento", 4),
        CanonicalBibleBook("1-thessalonians", "1TH", "1-tesalonicenses", "1Thess", "1 Tesalonicenses", "1 Thessalonians", "1 Ts", "Nuevo Testamento", 5),
        CanonicalBibleBook("2-thessalonians", "2TH", "2-tesalonicenses", "2Thess", "2 Tesalonicenses", "2 Thessalonians", "2 Ts", "Nuevo Testamento", 3),
        CanonicalBibleBook("1-timothy", "1TI", "1-timoteo", "1Tim", "1 Timoteo", "1 Timothy", "1 Ti", "Nuevo Testamento", 6),
        CanonicalBibleBook("2-timothy", "2TI", "2-timoteo", "2Tim", "2 Timoteo", "2 Timothy", "2 Ti", "Nuevo Testamento", 4),
        CanonicalBibleBook("titus", "TIT", "tito", "Titus", "Tito", "Titus", "Tit", "Nuevo Testamento", 3),
        CanonicalBibleBook("philemon", "PHM", "filemon", "Phlm", "Filemón", "Philemon", "Flm", "Nuevo Testamento", 1),
        CanonicalBibleBook("hebrews", "HEB", "hebreos", "Heb", "Hebreos", "Hebrews", "Heb", "Nuevo Testamento", 13),
        CanonicalBibleBook("james", "JAS", "santiago", "Jas", "Santiago", "James", "Stg", "Nuevo Testamento", 5),
        CanonicalBibleBook("1-peter", "1PE", "1-pedro", "1Pet", "1 Pedro", "1 Peter", "1 P", "Nuevo Testamento", 5),
        CanonicalBibleBook("2-peter", "2PE", "2-pedro", "2Pet", "2 Pedro", "2 Peter", "2 P", "Nuevo Testamento", 3),
        CanonicalBibleBook("1-john", "1JN", "1-juan", "1John", "1 Juan", "1 John", "1 Jn", "Nuevo Testamento", 5),
        CanonicalBibleBook("2-john", "2JN", "2-juan", "2John", "2 Juan", "2 John", "2 Jn", "Nuevo Testamento", 1),
        CanonicalBibleBook("3-john", "3JN", "3-juan", "3John", "3 Juan", "3 John", "3 Jn", "Nuevo Testamento", 1),
        CanonicalBibleBook("jude", "JUD", "judas", "Jude", "Judas", "Jude", "Jud", "Nuevo Testamento", 1),
        CanonicalBibleBook("revelation", "REV", "apocalipsis", "Rev", "Apocalipsis", "Revelation", "Ap", "Nuevo Testamento", 22)
    )

    /**
     * Builds a verse identifier of the form "<code>.<chapter>.<verse>"; a book whose code is "X"
     * with chapter 3 and verse 16 yields "X.3.16". Returns null when no book has the given id.
     * Chapter and verse are not checked against anything, so zero, negative or out-of-range
     * numbers pass straight into the string, such as "X.0.-1".
     */
    fun verseId(bookId: String, chapter: Int, verse: Int): String? {
        // Scans the list from the first entry onward using exact, case-sensitive string equality,
        // so an id that differs only in letter case or has extra spaces finds no entry and ends in
        // null. The search is linear, at most 66 comparisons per call. The early return means a
        // caller never receives a partly built identifier for an unknown book and must handle null
        // instead.
        val book = books.firstOrNull { it.id == bookId } ?: return null
        // Only the matched entry's code reaches the result; its id serves solely for the lookup.
        // Kotlin renders each Int in plain decimal, so chapter 1 and verse 1 give "<code>.1.1"
        // with no padding. No string in any entry contains a dot, so splitting a result on "."
        // yields exactly three parts with the book code first, and a negative number adds only a
        // minus sign, never another separator.
        return "${book.code}.$chapter.$verse"
    }
}
