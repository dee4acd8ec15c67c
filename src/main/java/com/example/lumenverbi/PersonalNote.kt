/*
 * One stored note: trimmed text plus creation and update times in milliseconds.
 */
package com.example.lumenverbi

data class PersonalNote(
    val text: String,
    val createdAt: Long,
    val updatedAt: Long
)
