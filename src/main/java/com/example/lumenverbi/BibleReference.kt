/*
 * Describes a reference by label, reason and availability flag; BibleLibrary resolves it from the
 * label alone.
 */
package com.example.lumenverbi

data class BibleReference(
    val label: String,
    val reason: String,
    val available: Boolean,
)
