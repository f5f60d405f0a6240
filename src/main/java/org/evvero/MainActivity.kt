/*
 * Main entry activity: it creates the notification channels, applies the screenshot-blocking
 * setting to the window flags, and shows the themed main content.
 */
package org.evvero

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.evvero.settings.SettingsManager
import org.evvero.ui.*

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    @Inject lateinit var settingsManager: SettingsManager
    @Inject lateinit var notificationManager: NotificationManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        notificationManager.createChannels()
        // Collecting in lifecycleScope makes the flag follow setting changes while the app is
        // open. The collection stops when the activity is destroyed.
        lifecycleScope.launch {
            settingsManager.flow { preventScreenshots }.collect { prevent ->
                if (prevent) window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                else window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }
        setContent {
            ThemedContent(settingsManager) { MainContent() }
        }
    }
}
