package org.evvero

import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.evvero.repo.RepoUpdateWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class RepoUpdateTest {
    @get:Rule
    val repo = LocalRepo()

    private val allApps = listOf("org.example.clock", "org.example.maps", "org.example.notes", "org.example.tickets")

    private fun runWorker() = runBlocking {
        TestListenableWorkerBuilder.from(repo.app, RepoUpdateWorker::class.java)
            .setWorkerFactory(repo.app.workManagerConfiguration.workerFactory).build().doWork()
    }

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
    fun aMirrorThatDoesNotAnswerFallsThroughToTheNext() {
        runBlocking { repo.db.dao().updateRepo(firstRepo().copy(address = "http://127.0.0.1:1", mirrors = repo.url)) }
        assertEquals(ListenableWorker.Result.success(), runWorker())
        assertEquals(allApps, repo.apps())
    }

    @Test
    fun aBrokenIndexKeepsTheOldDataAndRecordsTheError() {
        runWorker()
        repo.files = { if (it == "index.json") "{\"repo\": {".toByteArray() else null }
        assertEquals(ListenableWorker.Result.retry(), runWorker())
        assertEquals(allApps, repo.apps())
        assertNotNull(firstRepo().lastError)
    }
}
