package com.example.lumenverbi

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent, so the first composition already finds the library initialized.
        BibleLibrary.initialize(this)
        setContent {
            LumenVerbiApp()
        }
    }
}
