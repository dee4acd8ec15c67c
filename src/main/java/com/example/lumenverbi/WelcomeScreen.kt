/*
 * Shows a full-screen welcome image and starts the app on any tap. The whole Box is clickable, and
 * a transparent, borderless button at the bottom calls the same onStart. Children paint in
 * declaration order: the image first, then a dark gradient, then the button on top. Because the
 * button handles its own clicks, a tap on it runs onStart once.
 */
package com.example.lumenverbi

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.example.lumenverbi.ui.theme.LumenColors

@Composable
fun WelcomeScreen(
    onStart: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(LumenColors.Night)
            .clickable(onClick = onStart),
        contentAlignment = Alignment.TopStart,
    ) {
        // Crop fills the screen while keeping the image's aspect ratio, trimming whatever
        // overflows the edges.
        Image(
            painter = painterResource(id = R.drawable.lumen_welcome_full),
            contentDescription = "Bienvenida Lumen Verbi",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )

        // The four colours are spread evenly from top to bottom. The image is lightly shaded at
        // the top, clear a third of the way down, and darkest at the bottom edge.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color(0x22000000),
                            Color.Transparent,
                            Color(0x24000000),
                            Color(0x66000000),
                        ),
                    ),
                ),
        )

        // Transparent container and content colours plus a null border make the button invisible.
        // It still gives a 72 dp tall tap area inset 34 dp from each side and 54 dp from the
        // bottom.
        OutlinedButton(
            onClick = onStart,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(horizontal = 34.dp, vertical = 54.dp)
                .fillMaxWidth()
                .height(72.dp),
            shape = RoundedCornerShape(28.dp),
            colors = ButtonDefaults.outlinedButtonColors(
                containerColor = Color.Transparent,
                contentColor = Color.Transparent,
            ),
            border = null,
        ) {}
    }
}
