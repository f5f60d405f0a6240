/*
 * Tests the repository update and app update workers directly, with LocalRepo serving the sample
 * index and no UI. They check what a read stores, and that a broken index keeps the old data with
 * an error and a retry. They also check that updates install and that the app's own replacement
 * posts a notification.
 */
package org.evvero

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.work.ListenableWorker
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.evvero.updates.AppUpdateWorker
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(AndroidJUnit4::class)
class RepoUpdateTest {
    @get:Rule
    val repo = LocalRepo()

    /**
     * Sorted, as repo.apps() returns sorted package names.
     */
    private val allApps = listOf("org.example.clock", "org.example.maps", "org.example.notes", "org.example.tickets")

    private fun runWorker() = repo.updateRepos()

    private fun firstRepo() = runBlocking { repo.db.dao().getRepos().first() }

    @Test
    fun workerStoresTheIndexOfEachEnabledRepository() {
        assertEquals(ListenableWorker.Result.success(), runWorker())
        assertEquals(allApps, repo.apps())
        val dao = repo.db.dao()
        runBlocking {
            assertEquals(listOf("office", "travel"), dao.categories().first().map { it.id }.sorted())
            assertEquals(listOf("tracking"), dao.antiFeatures().first().map { it.id })
        }
        assertEquals("Sample repository", firstRepo().name)
        assertNull(firstRepo().lastError)
    }

    @Test
    fun aBrokenIndexKeepsTheOldDataAndRecordsTheError() {
        runWorker()
        // The index is cut off mid-object and every other path is missing, so the read must fail.
        repo.files = { if (it == "index.json") "{\"repo\": {".toByteArray() else null }
        assertEquals(ListenableWorker.Result.retry(), runWorker())
        assertEquals(allApps, repo.apps())
        assertNotNull(firstRepo().lastError)
    }

    @Test
    fun appUpdateWorkerInstallsUpdatesAndSelfUpdateNotifies() {
        repo.updateRepos()
        repo.install("org.example.notes", 1)
        shadowOf(Looper.getMainLooper()).idle()
        // The worker runs on its own thread because it waits for the install, which this thread
        // completes by idling the main looper.
        val result = Executors.newSingleThreadExecutor().submit<ListenableWorker.Result> { repo.runWorker(AppUpdateWorker::class.java) }
        repo.completeInstall("org.example.notes", 2, repo::idleUntil)
        repo.idleUntil { result.isDone }
        assertEquals(ListenableWorker.Result.success(), result.get(10, TimeUnit.SECONDS))

        // The system's broadcast after the app itself is replaced, which must lead to the
        // self-update notification.
        repo.app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(repo.app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        val notifications = shadowOf(repo.app.getSystemService(NotificationManager::class.java)).allNotifications
        assertTrue(notifications.any { shadowOf(it).contentTitle == "hoppps was updated" })
    }
}
