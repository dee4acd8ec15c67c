package com.example.lumenverbi

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent, so the first composition already finds the library initialized.
        BibleLibrary.initialize(this)
        // Checks the API in the background and stores what it finds for the next reads.
        LumenConnectionMonitor.checkInBackground(this)
        setContent {
            LumenVerbiApp()
        }
    }
}
