/*
 * Tests installing, updating and uninstalling from the UI, with LocalRepo standing in for the
 * package installer and the system broadcasts. Each install is clicked in Compose. completeInstall
 * then reports the session as successful and registers the package, after which the screen shows
 * Open or Installed.
 */
package org.evvero

import androidx.compose.ui.test.*
import android.content.Intent
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import org.evvero.install.AppInstallService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class InstallTest : AppTest() {
    private fun openDetails(name: String) {
        waitFor(name)
        compose.onAllNodesWithText(name)[0].performClick()
        waitFor("Install")
    }

    @Test
    fun installAndUninstallFromDetailsRecordThemInHistory() {
        openDetails("Tickets")
        compose.onNodeWithText("Install").performClick()
        // Waits until the app has created its session status receiver, then reports success and
        // installs version 7.
        repo.completeInstall("org.example.tickets", 7) { compose.waitUntil(10_000, it) }
        waitFor("Open")
        val service = shadowOf(repo.app).nextStartedService
        assertEquals(AppInstallService::class.java.name, service.component?.className)
        // The install must have started AppInstallService; running it by hand checks that it
        // enters the foreground with a notification.
        val started = Robolectric.buildService(AppInstallService::class.java, service).create().startCommand(0, 1).get()
        assertTrue(shadowOf(started).lastForegroundNotification != null)
        compose.onNodeWithText("Uninstall").performClick()
        // Drains every activity started so far, until none is left, looking for the system
        // uninstall request.
        assertTrue(generateSequence { shadowOf(repo.app).nextStartedActivity }.any { it.action == Intent.ACTION_DELETE })
        compose.onNodeWithContentDescription("Back").performClick()
        compose.onNodeWithContentDescription("More").performClick()
        compose.onNodeWithText("History").performClick()
        waitFor("Installed 1.7", substring = true)
        compose.onNodeWithText("Tickets").assertExists()
        // Asking to uninstall only opens the system dialog, so history shows no removal until the
        // package really goes.
        assertTrue(compose.onAllNodesWithText("Uninstalled", substring = true).fetchSemanticsNodes().isEmpty())
        repo.remove("org.example.tickets")
        waitFor("Uninstalled 7", substring = true)
    }

    @Test
    fun aDownloadWhoseHashDoesNotMatchFailsButAMirrorThatBreaksOffIsHashedApart() {
        val serve = repo.files
        // Every APK download returns the wrong bytes, so the hash check must reject it.
        repo.files = { if (it.endsWith(".apk")) "tampered".toByteArray() else serve(it) }
        openDetails("Tickets")
        compose.onNodeWithText("Install").performClick()
        waitFor("Install failed")
        assertTrue(repo.app.packageManager.packageInstaller.allSessions.isEmpty())
        compose.onNodeWithText("OK").performClick()
        repo.files = { serve(it.removePrefix("half/")) }
        // Requests under half/ get the real file, but the server sends only its first half. With
        // the address pointed there and the full URL as mirror, the broken-off download must be
        // completed from the mirror.
        runBlocking { repo.db.dao().run { updateRepo(getRepos().first().copy(address = "${repo.url}/half", mirrors = repo.url)) } }
        compose.onNodeWithText("Install").performClick()
        repo.completeInstall("org.example.tickets", 7) { compose.waitUntil(10_000, it) }
        waitFor("Open")
    }

    @Test
    fun myAppsUpdatesAnInstalledApp() {
        waitFor("Notes")
        // Notes 1 is now installed while the repository offers version 2, so My apps lists an
        // update.
        repo.install("org.example.notes", 1)
        compose.onNodeWithText("My apps").performClick()
        waitFor("Updates")
        compose.onNodeWithText("Update").performClick()
        repo.completeInstall("org.example.notes", 2) { compose.waitUntil(10_000, it) }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Updates").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Installed").assertExists()
    }
}
