/*
 * Fixed palette that Theme.kt maps onto its light papyrus scheme and its dark night scheme.
 */
package com.example.lumenverbi.ui.theme

import androidx.compose.ui.graphics.Color

object LumenColors {
    /**
     * Values are 0xAARRGGBB, so the first byte is alpha and 0xFF means fully opaque.
     */
    val Papyrus = Color(0xFFF4E6C8)
    val PapyrusLight = Color(0xFFFBF3DF)
    val PapyrusSoft = Color(0xFFF0DDB7)
    val PapyrusDeep = Color(0xFFE3C996)

    val Ink = Color(0xFF2A2117)
    val InkSoft = Color(0xFF574633)
    val InkMuted = Color(0xFF7B674E)

    val Gold = Color(0xFFAA741D)
    val GoldDeep = Color(0xFF7B4E12)
    val GoldSoft = Color(0xFFD8B56B)
    /**
     * Alpha 0x33 is 51/255, about 20% opacity over GoldSoft's RGB; BlueGlowSoft refers to this
     * same value.
     */
    val GoldGlow = Color(0x33D8B56B)
    val BlueGlowSoft = GoldGlow

    val Border = Color(0xFFCEB98E)
    val BorderSoft = Color(0x66CEB98E)
    val Disabled = Color(0xFFA79576)

    val Night = Color(0xFF15120E)
    val NightTop = Color(0xFF1D1812)
    val NightMid = Color(0xFF251E16)

    val Surface = Color(0xEE241E17)
    val SurfaceStrong = Color(0xFF2C241B)
    val SurfaceSoft = Color(0xFF382D21)
    val SurfaceMuted = Color(0xFF443628)
    val NightBorder = Color(0xFF5D4934)

    val TextPrimary = Color(0xFFF6EBD3)
    val TextSecondary = Color(0xFFD8C6A7)
    val TextMuted = Color(0xFFA99373)
}
