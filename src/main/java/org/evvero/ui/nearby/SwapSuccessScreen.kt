/*
 * Lists the apps offered by a connected nearby peer and lets the user install them. The view model
 * combines the peer's index, the installed packages and the install states into SwapItems. For
 * each app it chooses the highest compatible version. Each row then shows either a status text or
 * an install button.
 */
package org.evvero.ui.nearby

import android.app.Application
import androidx.compose.foundation.lazy.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.combine
import org.evvero.CompatibilityChecker
import org.evvero.R
import org.evvero.database.*
import org.evvero.fdroid.nearby.SwapService
import org.evvero.install.*
import org.evvero.settings.SettingsManager
import org.evvero.ui.lists.*

class SwapItem(val app: AppEntity, val version: Version?, val repo: Repository, val isInstalled: Boolean, val state: InstallState?)

@HiltViewModel
class SwapSuccessViewModel @Inject constructor(
    app: Application,
    private val appInstallManager: AppInstallManager,
    installedAppsCache: InstalledAppsCache,
    settingsManager: SettingsManager,
    compatibilityChecker: CompatibilityChecker,
) : AndroidViewModel(app) {
    val items = combine(SwapService.peer, installedAppsCache.installedApps, appInstallManager.installStates) { peer, installed, states ->
        val index = peer?.getOrNull() ?: return@combine emptyList()
        index.apps.map { app ->
            val version = index.versions.filter { it.packageName == app.packageName && compatibilityChecker.isCompatible(it) }
                .maxByOrNull { it.versionCode }
            SwapItem(app, version, index.repo, app.packageName in installed, states[app.packageName])
        }
    }

    fun install(item: SwapItem) {
        // Does nothing when no compatible version was found.
        appInstallManager.installInBackground(item.app, item.version ?: return, item.repo)
    }
}

@Composable
fun SwapSuccess(modifier: Modifier = Modifier, viewModel: SwapSuccessViewModel = hiltViewModel()) {
    val items by viewModel.items.collectAsStateWithLifecycle(emptyList())
    LazyColumn(modifier) {
        items(items, key = { it.app.packageName }) { item ->
            AppListRow(
                AppListItem(item.app.packageName, item.app.name, item.app.summary),
                trailing = {
                    when {
                        // Checks run in order: incompatible first, then already installed, then in
                        // progress.
                        item.version == null -> Text(stringResource(R.string.app_incompatible))
                        item.isInstalled -> Text(stringResource(R.string.version_installed))
                        // The in-progress text shows for any state other than an error or
                        // Installed; errors and finished installs fall through to the install
                        // button.
                        item.state != null && item.state !is InstallState.Error && item.state != InstallState.Installed -> Text(stringResource(R.string.installing, item.app.name))
                        else -> Button(onClick = { viewModel.install(item) }) { Text(stringResource(R.string.install)) }
                    }
                },
            ) {}
        }
    }
}
