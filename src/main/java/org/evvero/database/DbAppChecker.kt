/*
 * Compares installed packages against the apps and versions of enabled repositories, and sorts
 * each installed app into the update list, the issues list, or neither. getApps takes one snapshot
 * of each table through first() instead of keeping the flows open. DbUpdateChecker answers the
 * same question for a single package and ignores whatever is installed.
 */
package org.evvero.database

import android.content.Context
import android.content.pm.PackageInfo
import kotlinx.coroutines.flow.first
import org.evvero.*

data class AppUpdateItem(val app: AppEntity, val installedVersionName: String?, val update: Version)

data class AppWithIssue(val app: AppEntity, val installedVersionName: String?)

class AppCheckResult(val updates: List<AppUpdateItem>, val issues: List<AppWithIssue>)

class DbAppChecker(
    context: Context,
    private val db: FDroidDatabase,
    private val updateChecker: UpdateChecker,
    private val compatibilityChecker: CompatibilityChecker,
) {
    suspend fun getApps(installed: Map<String, PackageInfo>): AppCheckResult {
        val versions = db.dao().versions().first().groupBy { it.packageName }
        val updates = ArrayList<AppUpdateItem>()
        val issues = ArrayList<AppWithIssue>()
        // distinctBy keeps the first row for each package, which is the one from the lowest repoId
        // given the apps() ordering. Versions from every enabled repo still count toward the
        // update.
        db.dao().apps().first().distinctBy { it.packageName }.forEach { app ->
            val info = installed[app.packageName] ?: return@forEach
            val appVersions = versions[app.packageName].orEmpty()
            val update = updateChecker.getSuggestedVersion(appVersions, info.longVersionCode)
            if (update != null) updates += AppUpdateItem(app, info.versionName, update)
            else if (appVersions.none { compatibilityChecker.isCompatible(it) }) issues += AppWithIssue(app, info.versionName)
        }
        return AppCheckResult(updates, issues)
    }
}

class DbUpdateChecker(
    context: Context,
    private val db: FDroidDatabase,
    private val updateChecker: UpdateChecker,
    private val compatibilityChecker: CompatibilityChecker,
) {
    suspend fun getSuggestedVersion(packageName: String): Pair<AppEntity, Version>? {
        val app = db.dao().apps().first().find { it.packageName == packageName } ?: return null
        return updateChecker.getSuggestedVersion(db.dao().versions().first().filter { it.packageName == packageName })?.let { app to it }
    }
}
