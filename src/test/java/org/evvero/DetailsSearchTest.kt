/*
 * Robolectric UI tests of the details screen and search, run against the sample repository that
 * AppTest serves locally before MainActivity starts. They drive the screen by its visible texts
 * and use waitFor to wait for loads that finish later.
 */
package org.evvero

import androidx.activity.compose.setContent
import androidx.compose.ui.test.*
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.evvero.search.SearchHistoryManager
import org.evvero.ui.details.AppDetailsEntry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
class DetailsSearchTest : AppTest() {
    /** On a wide window the details open beside Discover. */
    @Test
    @Config(qualifiers = "w1000dp-h3000dp")
    fun detailsShowVersionsAndSensitivePermissions() {
        waitFor("Maps")
        compose.onAllNodesWithText("Maps")[0].performClick()
        waitFor("0.5 (5)")
        compose.onNodeWithText("Install").assertExists()
        compose.onNodeWithText("Show all 2 permissions").assertExists()
        waitFor("fine location", substring = true)
        compose.onNodeWithText("New apps").assertExists()
    }

    @Test
    fun anUnknownPackageIsNotFound() {
        // Replaces the activity's content with only the details entry for a package the repository
        // lacks, so the not-found state is checked on its own.
        compose.runOnUiThread { compose.activity.setContent { AppDetailsEntry("org.example.unknown") {} } }
        waitFor("App not found")
    }

    @Test
    fun searchFindsMatchingAppsAndRemembersTheQuery() {
        waitFor("Maps")
        compose.onNodeWithContentDescription("Search").performClick()
        compose.onNodeWithText("Search apps").performTextInput("phone")
        compose.onNodeWithText("Search apps").performImeAction()
        waitFor("Tickets")
        // The query "phone" must match Tickets and leave Notes out.
        assertEquals(0, compose.onAllNodesWithText("Notes").fetchSemanticsNodes().size)
        // The submitted query is read back from the app's own history singleton.
        assertEquals(listOf("phone"), repo.singleton<SearchHistoryManager>("searchHistoryManagerProvider").searches.value)
    }
}
