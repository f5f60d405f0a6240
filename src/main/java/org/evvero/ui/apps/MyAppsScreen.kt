/*
 * Builds the My apps screen. MyAppsViewModel merges repository app data, install states, pending
 * updates, apps with issues and the hint flag into one MyAppsModel, and MyAppsEntry renders that
 * model as a list of titled sections. Each source list is matched to repository items by package
 * name, so a package missing from that data appears in no section. Tapping a row navigates to app
 * details. The refresh, update and update-all buttons call back into the ViewModel, and the work
 * they launch changes the same flows, which then rebuild the model.
 */
package org.evvero.ui.apps

import android.app.Application
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.*
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavKey
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import org.evvero.R
import org.evvero.database.*
import org.evvero.download.NetworkMonitor
import org.evvero.index.RepoManager
import org.evvero.install.*
import org.evvero.repo.RepoUpdateManager
import org.evvero.settings.*
import org.evvero.ui.*
import org.evvero.ui.lists.*
import org.evvero.ui.navigation.NavigationKey
import org.evvero.updates.UpdatesManager

/**
 * Holds the data for one render. Each list feeds one section, and an empty list hides that
 * section.
 */
class MyAppsModel(
    val installing: List<Pair<AppListItem, InstallState>>,
    val updates: List<Pair<AppListItem, AppUpdateItem>>,
    val appsWithIssues: List<AppListItem>,
    val installed: List<AppListItem>,
    val showHint: Boolean,
)

@HiltViewModel
class MyAppsViewModel @Inject constructor(
    app: Application,
    private val scope: CoroutineScope,
    savedStateHandle: SavedStateHandle,
    db: FDroidDatabase,
    settingsManager: SettingsManager,
    installedAppsCache: InstalledAppsCache,
    private val onboardingManager: OnboardingManager,
    appInstallManager: AppInstallManager,
    networkMonitor: NetworkMonitor,
    private val updatesManager: UpdatesManager,
    repoManager: RepoManager,
    private val repoUpdateManager: RepoUpdateManager,
) : AndroidViewModel(app) {
    /**
     * A new model is built whenever any of the five flows emits. Collection starts at once and the
     * value stays null until all five have emitted, which the screen treats as still loading.
     */
    val model = combine(
        db.repoData(repoManager.compatibilityChecker, installedAppsCache.installedApps),
        appInstallManager.installStates,
        updatesManager.updates,
        updatesManager.appsWithIssues,
        onboardingManager.showHint(HINT),
    ) { data, states, updates, issues, hint ->
        val items = data.items.associateBy { it.packageName }
        MyAppsModel(
            states.filter { it.value is InstallState.Downloading || it.value == InstallState.Installing || it.value == InstallState.UserConfirmationNeeded }
                .mapNotNull { (pkg, state) -> items[pkg]?.let { it to state } },
            updates.mapNotNull { u -> items[u.app.packageName]?.let { it to u } },
            issues.mapNotNull { items[it.app.packageName] },
            data.items.filter { it.isInstalled }.sortedBy { it.name.lowercase() },
            hint,
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * These launch on the injected scope rather than viewModelScope, so how long they run depends
     * on that scope and not on this ViewModel.
     */
    fun update(item: AppUpdateItem) = scope.launch { updatesManager.updateApp(item) }

    fun updateAll() = scope.launch { updatesManager.updateAll() }

    fun refresh() = scope.launch { repoUpdateManager.updateRepos() }

    fun dismissHint() = onboardingManager.dismiss(HINT)

    private companion object {
        const val HINT = "myApps"
    }
}

@Composable
fun MyAppsEntry(onNav: (NavKey) -> Unit, viewModel: MyAppsViewModel = hiltViewModel()) {
    val model by viewModel.model.collectAsStateWithLifecycle()
    val open = { item: AppListItem -> onNav(NavigationKey.AppDetails(item.packageName)) }
    Screen(
        title = { Text(stringResource(R.string.menu_apps_my)) },
        onBack = null,
        actions = { IconButton(onClick = { viewModel.refresh() }) { Icon(Icons.Default.Refresh, stringResource(R.string.repo_update_now)) } },
    ) { padding ->
        val m = model ?: return@Screen
        Column(Modifier.padding(padding)) {
            Hint(m.showHint, R.string.hint_my_apps, viewModel::dismissHint)
            LazyColumn {
                section(R.string.my_apps_header_installing, m.installing.map { it.first }, open)
                // The Update all button appears only while at least one update is pending, just
                // above the Updates section.
                if (m.updates.isNotEmpty()) item {
                    Button(onClick = { viewModel.updateAll() }, modifier = Modifier.padding(horizontal = 16.dp)) {
                        Text(stringResource(R.string.update_all))
                    }
                }
                section(R.string.my_apps_header_updates, m.updates.map { it.first }, open) { item ->
                    TextButton(onClick = { m.updates.find { it.first == item }?.let { viewModel.update(it.second) } }) {
                        Text(stringResource(R.string.update))
                    }
                }
                section(R.string.my_apps_header_apps_with_issue, m.appsWithIssues, open)
                section(R.string.my_apps_header_installed, m.installed, open)
            }
        }
    }
}

private fun LazyListScope.section(
    title: Int,
    apps: List<AppListItem>,
    onClick: (AppListItem) -> Unit,
    trailing: (@Composable (AppListItem) -> Unit)? = null,
) {
    // An empty section adds neither a header nor rows.
    if (apps.isEmpty()) return
    item { Text(stringResource(title), Modifier.padding(16.dp), style = MaterialTheme.typography.titleMedium) }
    // A package can sit in several sections at once, for example Installing and Installed. The key
    // therefore includes the section's title resource, so keys stay unique within the LazyColumn.
    items(apps, key = { "$title/${it.packageName}" }) { app ->
        AppListRow(app, trailing = trailing?.let { { it(app) } }) { onClick(app) }
    }
}
