package org.evvero

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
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
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("New apps").assertIsDisplayed()
    }
}
