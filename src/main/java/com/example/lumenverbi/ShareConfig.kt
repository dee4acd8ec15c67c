/*
 * Holds the fixed subject, link and Spanish invitation text used when sharing the app, with the
 * link placed at the end of the message.
 */
package com.example.lumenverbi

/**
 * Centralized share copy for Lumen Verbi.
 */
object ShareConfig {
    const val appShareUrl = "https://share.example/"
    const val shareSubject = "Lumen Verbi"

    val shareMessage: String =
        "Estoy usando Lumen Verbi, una app para leer la Biblia y abrir el contexto de la Palabra con una experiencia sencilla y luminosa.\n\n" +
            "Conócela aquí:\n$appShareUrl"
}
