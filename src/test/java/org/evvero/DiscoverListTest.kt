/*
 * Checks the Discover screen from an offline first start. The device starts with no network and
 * then comes online. The blocked index read is then released, and the carousels open category and
 * New apps lists whose filters and sort order are changed.
 */
package org.evvero

import androidx.compose.ui.test.*
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.util.concurrent.CountDownLatch
import android.net.ConnectivityManager
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

@RunWith(AndroidJUnit4::class)
class DiscoverListTest : AppTest() {
    private val release = CountDownLatch(1)
    private val manager = repo.app.getSystemService(ConnectivityManager::class.java)!!
    private val connectivity = shadowOf(manager)
    /**
     * Captured before init clears the network, so it still holds the original connected info to
     * restore later.
     */
    private val online = manager.activeNetworkInfo

    init {
        val serve = repo.files
        // Index requests block on the latch until the test counts it down; other paths are served
        // as before.
        repo.files = { if (it == "index.json") release.await(); serve(it) }
        connectivity.setActiveNetworkInfo(null)
    }

    /** The apps on screen, top to bottom. */
    private fun shownApps() = listOf("Clock", "Maps", "Notes", "Tickets").mapNotNull { name ->
        compose.onAllNodesWithText(name).fetchSemanticsNodes().firstOrNull()?.let { name to it.boundsInRoot.top }
    }.sortedBy { it.second }.map { it.first }

    @Test
    fun anOfflineFirstStartReadsOnceOnlineThenCarouselsOpenFilteredLists() {
        waitFor("You are offline.")
        connectivity.setActiveNetworkInfo(online)
        // Each registered network callback is told a network is available, as the system would do,
        // so the app notices it is online.
        connectivity.networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        waitFor("Reading the repositories…")
        // Lets the held index read finish, so the carousels can load.
        release.countDown()
        waitFor("Recently updated")
        // Carousel items are composed lazily, so the first scrollable list is scrolled until the
        // Travel item exists.
        compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText("Travel"))
        compose.onNodeWithText("Travel").performClick()
        waitFor("Tickets")
        assertEquals(listOf("Maps", "Tickets"), shownApps())
        compose.onNodeWithContentDescription("Back").performClick()
        compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText("New apps"))
        compose.onNodeWithText("New apps").performClick()
        waitFor("Tickets")
        // the clock runs on no recent Android: hidden
        assertEquals(listOf("Maps", "Notes", "Tickets"), shownApps())
        compose.onNodeWithContentDescription("Filter").performClick()
        compose.onNodeWithText("Travel").performClick()
        compose.waitUntil { shownApps() == listOf("Maps", "Tickets") }
        compose.onNodeWithText("Hide Tracking").performClick()
        compose.waitUntil { shownApps() == listOf("Tickets") }
        // Travel is clicked again after choosing the sort; the expected list still has no Maps
        // because Hide Tracking stays on.
        compose.onNodeWithText("Last updated").performClick()
        compose.onNodeWithText("Travel").performClick()
        compose.waitUntil { shownApps() == listOf("Notes", "Tickets") }
    }
}
