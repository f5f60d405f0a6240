/*
 * Reinstalls an archived app when the system asks to unarchive it. The receiver enqueues one-time
 * work carrying the package name. The worker looks up the suggested version and its repository,
 * then runs the normal install. A missing package name, version or repository is a plain failure,
 * never a retry.
 */
package org.evvero.install

import android.content.*
import android.content.pm.PackageInstaller
import androidx.hilt.work.HiltWorker
import androidx.work.*
import dagger.assisted.*
import org.evvero.database.*
import org.evvero.index.RepoManager

@HiltWorker
class UnarchiveWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParams: WorkerParameters,
    db: FDroidDatabase,
    private val repoManager: RepoManager,
    private val dbUpdateChecker: DbUpdateChecker,
    private val appInstallManager: AppInstallManager,
) : CoroutineWorker(appContext, workerParams) {
    override suspend fun doWork(): Result {
        val packageName = inputData.getString(PackageInstaller.EXTRA_UNARCHIVE_PACKAGE_NAME) ?: return Result.failure()
        val (app, version) = dbUpdateChecker.getSuggestedVersion(packageName) ?: return Result.failure()
        val repo = repoManager.getRepository(version.repoId) ?: return Result.failure()
        // install suspends until a terminal state, so only a completed Installed counts as
        // success; UserConfirmationNeeded never reaches here.
        return if (appInstallManager.install(app, version, repo) == InstallState.Installed) Result.success() else Result.failure()
    }
}

class UnarchiveReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts without a package name are ignored.
        val packageName = intent.getStringExtra(PackageInstaller.EXTRA_UNARCHIVE_PACKAGE_NAME) ?: return
        WorkManager.getInstance(context).enqueue(
            OneTimeWorkRequestBuilder<UnarchiveWorker>()
                .setInputData(workDataOf(PackageInstaller.EXTRA_UNARCHIVE_PACKAGE_NAME to packageName)).build(),
        )
    }
}
