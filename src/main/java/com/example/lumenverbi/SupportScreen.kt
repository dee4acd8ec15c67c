/*
 * Draws a scrollable, Spanish-language screen for voluntary support and hands off to an external
 * PayPal page. SupportScreen keeps one piece of remembered state, the chosen suggested amount,
 * which restyles the amount buttons when one is tapped. Both back buttons call the caller's onBack
 * callback. The main button passes the composition's context to openPaypal, which launches a view
 * intent for the configured PayPal address and shows a toast if no app can open it.
 */
package com.example.lumenverbi

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.lumenverbi.ui.theme.LumenColors

/**
 * The screen does no navigation of its own: leaving it goes through onBack, which the top "Volver"
 * button and the lower "Volver a la app" button both invoke.
 */
@Composable
fun SupportScreen(onBack: () -> Unit) {
    // The context is read during composition so the click lambda, which runs later outside
    // composition, can use it to start the intent and show the toast.
    val context = LocalContext.current
    // The selection lives in remember, so it survives recomposition but starts again at "$5"
    // whenever the composable leaves and re-enters composition.
    var selectedAmount by remember { mutableStateOf("$5") }
    // These labels also serve as selection keys, because equality with selectedAmount decides
    // highlighting, so they must stay unique; the default "$5" matches the second entry.
    val amounts = listOf("$3", "$5", "$10", "$25")

    // The gradient runs from NightTop through NightMid to Night and fills the whole screen behind
    // the scrolling column.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        LumenColors.NightTop,
                        LumenColors.NightMid,
                        LumenColors.Night
                    )
                )
            )
    ) {
        // verticalScroll comes before padding, so the padding belongs to the scrolled content and
        // the lower buttons stay reachable on short screens.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp, vertical = 26.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                TextButton(
                    onClick = onBack,
                    colors = ButtonDefaults.textButtonColors(contentColor = LumenColors.Gold)
                ) {
                    Text("Volver", color = LumenColors.Gold)
                }
                // The weighted spacer takes all leftover width, which pushes the label to the far
                // edge opposite the back button.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = "Apoyo voluntario",
                    color = LumenColors.TextSecondary,
                    fontSize = 14.sp
                )
            }

            Spacer(modifier = Modifier.height(10.dp))

            // The image sits in a fixed 138 dp square, and ContentScale.Fit scales the drawable to
            // fit inside it without cropping, keeping its aspect ratio.
            Image(
                painter = painterResource(id = R.drawable.lumen_brand_mark),
                contentDescription = "Lumen Verbi",
                modifier = Modifier.size(138.dp),
                contentScale = ContentScale.Fit
            )

            Spacer(modifier = Modifier.height(18.dp))

            Text(
                text = "Apoya Lumen Verbi",
                color = LumenColors.GoldSoft,
                fontSize = 34.sp,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(12.dp))

            Text(
                text = "Tu apoyo nos ayuda a seguir desarrollando esta app, agregar más contenido bíblico y mantenerla gratuita para quienes la necesiten.",
                color = LumenColors.TextSecondary,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )

            Spacer(modifier = Modifier.height(24.dp))

            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(26.dp),
                colors = CardDefaults.cardColors(containerColor = LumenColors.Surface),
                border = BorderStroke(
                    1.dp,
                    LumenColors.BorderSoft
                )
            ) {
                Column(
                    modifier = Modifier.padding(18.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "Montos sugeridos",
                        color = LumenColors.Gold,
                        fontSize = 15.sp,
                        textAlign = TextAlign.Center
                    )

                    Spacer(modifier = Modifier.height(14.dp))

                    // The four buttons each have weight 1f, so they split the width left after
                    // three 8 dp gaps; for example, a 300 dp row leaves (300 - 24) / 4 = 69 dp per
                    // button.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        amounts.forEach { amount ->
                            val selected = selectedAmount == amount
                            // A tap writes this label into selectedAmount, which triggers
                            // recomposition, and both the newly tapped button and the previously
                            // selected one change style.
                            OutlinedButton(
                                onClick = { selectedAmount = amount },
                                modifier = Modifier.weight(1f),
                                shape = RoundedCornerShape(18.dp),
                                colors = ButtonDefaults.outlinedButtonColors(
                                    containerColor = if (selected) {
                                        // A selected button gets a filled BlueGlowSoft background,
                                        // a gold border and GoldSoft text; an unselected one stays
                                        // transparent with the plain Border colour and gold text.
                                        LumenColors.BlueGlowSoft
                                    } else {
                                        Color.Transparent
                                    },
                                    contentColor = if (selected) {
                                        LumenColors.GoldSoft
                                    } else {
                                        LumenColors.Gold
                                    }
                                ),
                                border = BorderStroke(
                                    1.dp,
                                    if (selected) LumenColors.Gold else LumenColors.Border
                                )
                            ) {
                                Text(
                                    text = amount,
                                    fontSize = 18.sp
                                )
                            }
                        }
                    }

                    Spacer(modifier = Modifier.height(16.dp))

                    // This notice states that the amount is finally confirmed in PayPal and that
                    // support unlocks no features.
                    Text(
                        text = "El monto final se confirma en PayPal. Tu apoyo es voluntario y no desbloquea funciones adicionales.",
                        color = LumenColors.TextMuted,
                        fontSize = 13.sp,
                        lineHeight = 19.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }

            Spacer(modifier = Modifier.height(22.dp))

            // This is the main call to action: overriding the outlined button's container colour
            // turns it into a filled gold button with Night-coloured text.
            OutlinedButton(
                onClick = { openPaypal(context) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(58.dp),
                shape = RoundedCornerShape(22.dp),
                colors = ButtonDefaults.outlinedButtonColors(
                    containerColor = LumenColors.Gold,
                    contentColor = LumenColors.Night
                ),
                border = BorderStroke(
                    1.dp,
                    LumenColors.Gold
                )
            ) {
                Text(
                    text = "Apoyar con PayPal",
                    fontSize = 18.sp
                )
            }

            Spacer(modifier = Modifier.height(10.dp))

            // This second exit at the bottom runs the same onBack callback as the top "Volver"
            // button.
            TextButton(
                onClick = onBack,
                colors = ButtonDefaults.textButtonColors(contentColor = LumenColors.Gold)
            ) {
                Text("Volver a la app", color = LumenColors.Gold)
            }

            Spacer(modifier = Modifier.height(24.dp))

            Text(
                text = "Gracias por ayudar a que la Palabra siga iluminando vidas.",
                color = LumenColors.TextSecondary,
                fontSize = 14.sp,
                lineHeight = 21.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Asks the system to open DonationConfig.paypalUrl with whichever installed app handles
 * ACTION_VIEW for that URI, usually a browser or the PayPal app.
 */
private fun openPaypal(context: Context) {
    // If no installed activity can handle the intent, startActivity throws
    // ActivityNotFoundException, which is caught below so the tap does not crash the screen.
    try {
        context.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(DonationConfig.paypalUrl)
            )
        )
    } catch (e: ActivityNotFoundException) {
        // The fallback is only a long toast telling the user PayPal could not be opened; nothing
        // else changes and the screen stays as it was.
        Toast.makeText(
            context,
            "No se pudo abrir PayPal en este dispositivo.",
            Toast.LENGTH_LONG
        ).show()
    }
}
