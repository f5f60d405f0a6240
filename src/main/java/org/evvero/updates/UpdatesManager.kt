package org.evvero.updates

import android.content.*
import androidx.hilt.work.HiltWorker
import androidx.work.*
import dagger.*
import dagger.assisted.*
import dagger.hilt.InstallIn
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import org.evvero.*
import org.evvero.database.*
import org.evvero.index.RepoManager
import org.evvero.install.*
import org.evvero.settings.SettingsManager

@Module
@InstallIn(SingletonComponent::class)
object UpdatesModule {
    @Provides
    @Singleton
    fun provideCompatibilityChecker(@ApplicationContext context: Context) = CompatibilityChecker(context)

    @Provides
    @Singleton
    fun provideUpdateChecker(compatibilityChecker: CompatibilityChecker) = UpdateChecker(compatibilityChecker)

    @Provides
    @Singleton
    fun provideDbAppChecker(
        @ApplicationContext context: Context,
        db: FDroidDatabase,
        updateChecker: UpdateChecker,
        compatibilityChecker: CompatibilityChecker,
    ) = DbAppChecker(context, db, updateChecker, compatibilityChecker)

    @Provides
    @Singleton
    fun provideDbUpdateChecker(
        @ApplicationContext context: Context,
        db: FDroidDatabase,
        updateChecker: UpdateChecker,
        compatibilityChecker: CompatibilityChecker,
    ) = DbUpdateChecker(context, db, updateChecker, compatibilityChecker)
}

@Singleton
class UpdatesManager @Inject constructor(
    @ApplicationContext context: Context,
    private val dbAppChecker: DbAppChecker,
    settingsManager: SettingsManager,
    private val repoManager: RepoManager,
    private val installedAppsCache: InstalledAppsCache,
    private val notificationManager: NotificationManager,
    private val updateInstaller: UpdateInstaller,
    scope: CoroutineScope,
) {
    private val _updates = MutableStateFlow<List<AppUpdateItem>>(emptyList())
    val updates = _updates.asStateFlow()
    private val _appsWithIssues = MutableStateFlow<List<AppWithIssue>>(emptyList())
    val appsWithIssues = _appsWithIssues.asStateFlow()

    init {
        scope.launch {
            combine(installedAppsCache.installedApps, repoManager.repositoriesState) { _, _ -> }.collect { refresh() }
        }
    }

    suspend fun refresh() {
        val result = dbAppChecker.getApps(installedAppsCache.installedApps.value)
        if (result.updates.map { it.update } != _updates.value.map { it.update }) {
            if (result.updates.isEmpty()) notificationManager.cancelUpdatesAvailable()
            else notificationManager.showUpdatesAvailable(result.updates.map { it.app.name })
        }
        _updates.value = result.updates
        _appsWithIssues.value = result.issues
    }

    suspend fun updateApp(item: AppUpdateItem) = updateInstaller.update(item)

    suspend fun updateAll(): Boolean = updates.value.map { updateApp(it) }.all { it is InstallState.Installed }
}

@Singleton
class UpdateInstaller @Inject constructor(
    @ApplicationContext context: Context,
    db: FDroidDatabase,
    private val repoManager: RepoManager,
    private val appInstallManager: AppInstallManager,
    scope: CoroutineScope,
) {
    suspend fun update(item: AppUpdateItem): InstallState {
        val repo = repoManager.getRepository(item.update.repoId) ?: return InstallState.Error("no repository")
        return appInstallManager.install(item.app, item.update, repo)
    }
}

@HiltWorker
class AppUpdateWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParams: WorkerParameters,
    private val notificationManager: NotificationManager,
    private val updatesManager: UpdatesManager,
    private val appInstallManager: AppInstallManager,
) : CoroutineWorker(appContext, workerParams) {
    override suspend fun doWork(): Result {
        updatesManager.refresh()
        return if (updatesManager.updateAll()) Result.success() else Result.retry()
    }
}

@AndroidEntryPoint(BroadcastReceiver::class)
class SelfUpdateReceiver : Hilt_SelfUpdateReceiver() {
    @Inject lateinit var notificationManager: NotificationManager

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action == Intent.ACTION_MY_PACKAGE_REPLACED) notificationManager.showSelfUpdated()
    }
}
