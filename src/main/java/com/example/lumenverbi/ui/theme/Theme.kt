/*
 * Builds two Material 3 color schemes from LumenColors at file level and lets LumenVerbiTheme pick
 * one. It then hands that scheme to MaterialTheme along with the Typography from Type.kt, so every
 * composable inside reads these colors and text styles.
 */
package com.example.lumenverbi.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Light scheme: deep gold primary and ink text on papyrus; roles not passed here keep
 * lightColorScheme defaults.
 */
private val PapyrusColorScheme: ColorScheme = lightColorScheme(
    primary = LumenColors.GoldDeep,
    onPrimary = LumenColors.PapyrusLight,
    secondary = LumenColors.InkSoft,
    onSecondary = LumenColors.PapyrusLight,
    tertiary = LumenColors.Gold,
    onTertiary = LumenColors.PapyrusLight,
    background = LumenColors.Papyrus,
    onBackground = LumenColors.Ink,
    surface = LumenColors.PapyrusLight,
    onSurface = LumenColors.Ink,
    surfaceVariant = LumenColors.PapyrusSoft,
    onSurfaceVariant = LumenColors.InkSoft,
    outline = LumenColors.Border,

    error = Color(0xFF8C1D18),
)

/**
 * Dark scheme mirrors the light role layout, using Night as the on-color so text on gold fills
 * stays dark.
 */
private val ManuscriptNightColorScheme: ColorScheme = darkColorScheme(
    primary = LumenColors.GoldSoft,
    onPrimary = LumenColors.Night,
    secondary = LumenColors.TextSecondary,
    onSecondary = LumenColors.Night,
    tertiary = LumenColors.Gold,
    onTertiary = LumenColors.Night,
    background = LumenColors.Night,
    onBackground = LumenColors.TextPrimary,
    surface = LumenColors.SurfaceStrong,
    onSurface = LumenColors.TextPrimary,
    surfaceVariant = LumenColors.SurfaceSoft,
    onSurfaceVariant = LumenColors.TextSecondary,
    outline = LumenColors.NightBorder,

    error = Color(0xFFFFB4AB),
)

@Composable
fun LumenVerbiTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    // The schemes are built once, so recomposition only swaps a reference; darkTheme defaults to
    // the system setting.
    val colorScheme = if (darkTheme) {
        ManuscriptNightColorScheme
    } else {
        PapyrusColorScheme
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
