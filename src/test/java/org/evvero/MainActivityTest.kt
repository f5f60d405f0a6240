/*
 * Smoke test of MainActivity with Notes 1 installed: Discover shows, My apps lists the update, and
 * back returns to Discover. It ends by printing the semantics tree and saving a screenshot.
 */
package org.evvero

import android.graphics.Bitmap.CompressFormat.PNG
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.*
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest : AppTest() {
    @Test
    fun startsOnDiscoverAndNavigatesToMyAppsWithUpdateBadge() {
        repo.install("org.example.notes", 1)
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Notes").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("New apps").assertIsDisplayed()
        // notes 1 is installed and the repository has 2: the MyApps item shows one update
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("1"), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("My apps").performClick()
        compose.onNodeWithText("Updates").assertIsDisplayed()
        // Back goes through the activity's dispatcher, as the system back button would.
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("New apps").assertIsDisplayed()
        // what the README's run shows: the texts on screen, and a screenshot
        println(compose.onRoot().printToString())
        File("target/screenshot.png").outputStream().use { compose.onRoot().captureToImage().asAndroidBitmap().compress(PNG, 100, it) }
    }
}
