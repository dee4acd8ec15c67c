/*
 * Defines the app-wide Material 3 Typography that LumenVerbiTheme installs through MaterialTheme.
 * Display, headline and titleLarge text plus bodyLarge use a serif family, while titleMedium, the
 * smaller body styles and all labels use sans-serif; styles not set here keep Material defaults.
 */
package com.example.lumenverbi.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Generic platform families with no bundled font files, so the exact typeface depends on the
 * device.
 */
private val ScriptureSerif = FontFamily.Serif
private val InterfaceSans = FontFamily.SansSerif

/**
 * bodyLarge, the only serif body style, sets 31sp lines on 19sp text, a ratio of about 1.63,
 * against 22/15 ≈ 1.47 for bodyMedium. Label tracking widens as size shrinks: 0.25sp at 14sp,
 * 0.45sp at 12sp and 0.55sp at 11sp. displayLarge alone tightens its tracking, with -0.4sp.
 */
val Typography = Typography(
    displayLarge = TextStyle(
        fontFamily = ScriptureSerif,
        fontWeight = FontWeight.Normal,
        fontSize = 46.sp,
        lineHeight = 52.sp,
        letterSpacing = (-0.4).sp
    ),

    headlineLarge = TextStyle(
        fontFamily = ScriptureSerif,
        fontWeight = FontWeight.Normal,
        fontSize = 32.sp,
        lineHeight = 38.sp
    ),

    headlineMedium = TextStyle(
        fontFamily = ScriptureSerif,
        fontWeight = FontWeight.Normal,
        fontSize = 27.sp,
        lineHeight = 34.sp
    ),

    titleLarge = TextStyle(
        fontFamily = ScriptureSerif,
        fontWeight = FontWeight.Medium,
        fontSize = 22.sp,
        lineHeight = 28.sp,
        letterSpacing = 0.2.sp
    ),

    titleMedium = TextStyle(
        fontFamily = InterfaceSans,
        fontWeight = FontWeight.SemiBold,
        fontSize = 16.sp,
        lineHeight = 22.sp,
        letterSpacing = 0.1.sp
    ),

    bodyLarge = TextStyle(
        fontFamily = ScriptureSerif,
        fontWeight = FontWeight.Normal,
        fontSize = 19.sp,
        lineHeight = 31.sp,
        letterSpacing = 0.1.sp
    ),

    bodyMedium = TextStyle(
        fontFamily = InterfaceSans,
        fontWeight = FontWeight.Normal,
        fontSize = 15.sp,
        lineHeight = 22.sp,
        letterSpacing = 0.15.sp
    ),

    bodySmall = TextStyle(
        fontFamily = InterfaceSans,
        fontWeight = FontWeight.Normal,
        fontSize = 13.sp,
        lineHeight = 18.sp,
        letterSpacing = 0.2.sp
    ),

    labelLarge = TextStyle(
        fontFamily = InterfaceSans,
        fontWeight = FontWeight.SemiBold,
        fontSize = 14.sp,
        lineHeight = 20.sp,
        letterSpacing = 0.25.sp
    ),

    labelMedium = TextStyle(
        fontFamily = InterfaceSans,
        fontWeight = FontWeight.Medium,
        fontSize = 12.sp,
        lineHeight = 16.sp,
        letterSpacing = 0.45.sp
    ),

    labelSmall = TextStyle(
        fontFamily = InterfaceSans,
        fontWeight = FontWeight.Medium,
        fontSize = 11.sp,
        lineHeight = 15.sp,
        letterSpacing = 0.55.sp
    )
)
