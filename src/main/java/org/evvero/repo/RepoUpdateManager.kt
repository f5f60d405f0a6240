/*
 * Refreshes repository indexes and supplies repository setup. RepoUpdateManager updates enabled
 * repos one at a time and publishes a single progress value: the download fraction, then a marker
 * while the index is stored. It records each repo's failure and reports whether all of them
 * succeeded. RepoUpdateWorker runs a full update, then cleans the cache, and asks WorkManager to
 * retry on failure. RepositoryModule provides RepoManager as a singleton, and RepoPreLoader parses
 * the bundled default repository list.
 */
package org.evvero.repo

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.*
import dagger.*
import dagger.assisted.*
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.*
import kotlinx.coroutines.flow.*
import org.evvero.*
import org.evvero.R
import org.evvero.database.*
import org.evvero.download.*
import org.evvero.history.HistoryManager
import org.evvero.index.RepoManager
import org.evvero.install.CacheCleaner
import org.evvero.settings.SettingsManager
import org.evvero.updates.UpdatesManager
import org.json.JSONArray

/**
 * isIndexUpdate false with a download fraction, then true with 1f once the download ends and
 * storing begins.
 */
data class RepoUpdateProgress(val repoId: Long, val isIndexUpdate: Boolean, val progress: Float)

@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule {
    @Provides
    @Singleton
    fun provideRepoManager(
        @ApplicationContext context: Context,
        db: FDroidDatabase,
        downloaderFactory: DownloaderFactory,
        httpManager: HttpManager,
        compatibilityChecker: CompatibilityChecker,
    ) = RepoManager(context, db, downloaderFactory, httpManager, compatibilityChecker)
}

@Singleton
class RepoPreLoader @Inject constructor(@ApplicationContext context: Context) {
    /**
     * Parsed once on first access; description defaults to "", enabled to true, and mirrors
     * ["a","b"] become "a\nb" (absent mirrors give "").
     */
    val defaultRepos: List<Repository> by lazy {
        val json = JSONArray(context.resources.openRawResource(R.raw.default_repos).bufferedReader().readText())
        List(json.length()) { i ->
            val o = json.getJSONObject(i)
            Repository(
                address = o.getString("address"),
                name = o.getString("name"),
                description = o.optString("description"),
                enabled = o.optBoolean("enabled", true),
                mirrors = o.optJSONArray("mirrors")?.let { a -> List(a.length()) { a.getString(it) }.joinToString("\n") }.orEmpty(),
            )
        }
    }
}

@Singleton
class RepoUpdateManager @Inject constructor(
    @ApplicationContext context: Context,
    private val db: FDroidDatabase,
    private val repoManager: RepoManager,
    private val updatesManager: UpdatesManager,
    private val settingsManager: SettingsManager,
    downloaderFactory: DownloaderFactory,
    notificationManager: NotificationManager,
) {
    private val _updateProgress = MutableStateFlow<RepoUpdateProgress?>(null)
    val updateProgress = _updateProgress.asStateFlow()

    suspend fun updateRepos(): Boolean {
        var ok = true
        // updateRepo comes before && so every repo is still updated after one fails; the reverse
        // order would short-circuit.
        db.dao().getRepos().filter { it.enabled }.forEach { ok = updateRepo(it.repoId) && ok }
        // Recorded whether or not the repos succeeded.
        settingsManager.lastRepoUpdate = System.currentTimeMillis()
        return ok
    }

    suspend fun updateRepo(repoId: Long): Boolean {
        // An unknown id returns false without touching progress.
        val repo = repoManager.getRepository(repoId) ?: return false
        _updateProgress.value = RepoUpdateProgress(repoId, false, 0f)
        return try {
            // Fraction is only published when the total size is known.
            val index = repoManager.downloadIndex(repo) { read, total ->
                if (total > 0) _updateProgress.value = RepoUpdateProgress(repoId, false, read.toFloat() / total)
            }
            _updateProgress.value = RepoUpdateProgress(repoId, true, 1f)
            repoManager.storeIndex(index)
            // Runs after storeIndex so updates are computed from the new index.
            updatesManager.refresh()
            true
        } catch (e: Exception) {
            // The error is stored on the repository and the caller only gets false.
            repoManager.recordError(repoId, e.message ?: e.toString())
            false
        } finally {
            // Cleared on every path, so null always means no repo update is running.
            _updateProgress.value = null
        }
    }
}

@HiltWorker
class RepoUpdateWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParams: WorkerParameters,
    private val repoUpdateManager: RepoUpdateManager,
    private val cacheCleaner: CacheCleaner,
    historyManager: HistoryManager,
    notificationManager: NotificationManager,
) : CoroutineWorker(appContext, workerParams) {
    override suspend fun doWork(): Result {
        val ok = repoUpdateManager.updateRepos()
        // Cleanup runs even when an update failed.
        cacheCleaner.clean()
        // Any failed repo makes WorkManager run the whole update again later.
        return if (ok) Result.success() else Result.retry()
    }

    companion object {
        const val NAME = "repoUpdate"

        /**
         * A plain, non-unique request, so repeated calls can queue several runs.
         */
        fun updateNow(context: Context) = WorkManager.getInstance(context).enqueue(OneTimeWorkRequestBuilder<RepoUpdateWorker>().build())
    }
}
