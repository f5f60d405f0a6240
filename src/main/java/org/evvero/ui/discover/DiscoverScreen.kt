/*
 * Drives the Discover screen. DiscoverViewModel reduces repository data, network state and
 * repository update progress to one of four DiscoverModel states, and Discover draws the matching
 * content. DiscoverEntry places that list beside an app-details pane in a list-detail scaffold.
 * The selected package, kept in SavedStateHandle, decides which pane shows when only one fits. On
 * first start, the ViewModel also waits for a connection and then starts the first repository
 * update.
 */
package org.evvero.ui.discover

import android.app.Application
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.*
import androidx.compose.material3.*
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.material3.adaptive.layout.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.*
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavKey
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import org.evvero.R
import org.evvero.database.*
import org.evvero.download.*
import org.evvero.fdroid.nearby.SwapWorkflowActivity
import org.evvero.index.RepoManager
import org.evvero.install.InstalledAppsCache
import org.evvero.repo.*
import org.evvero.settings.SettingsManager
import org.evvero.ui.*
import org.evvero.ui.details.AppDetailsEntry
import org.evvero.ui.lists.*
import org.evvero.ui.navigation.NavigationKey

/**
 * Each state maps to one branch of the when in Discover.
 */
sealed interface DiscoverModel
data object LoadingDiscoverModel : DiscoverModel
data object NoEnabledReposDiscoverModel : DiscoverModel
/**
 * The network state chooses between the loading and offline text, and the progress value draws a
 * bar while an update runs.
 */
data class FirstStartDiscoverModel(val networkState: NetworkState, val repoUpdateProgress: RepoUpdateProgress?) : DiscoverModel
data class LoadedDiscoverModel(
    val newApps: List<AppListItem>,
    val recentlyUpdated: List<AppListItem>,
    val categories: List<Pair<Category, List<AppListItem>>>,
) : DiscoverModel

@HiltViewModel
class DiscoverViewModel @Inject constructor(
    app: Application,
    private val savedStateHandle: SavedStateHandle,
    db: FDroidDatabase,
    networkMonitor: NetworkMonitor,
    settingsManager: SettingsManager,
    repoManager: RepoManager,
    repoUpdateManager: RepoUpdateManager,
    installedAppsCache: InstalledAppsCache,
) : AndroidViewModel(app) {
    /**
     * Kept in SavedStateHandle so the selection survives configuration changes and process
     * recreation.
     */
    val selectedPackage = savedStateHandle.getStateFlow<String?>(KEY_SELECTED, null)

    val model = combine(
        db.repoData(repoManager.compatibilityChecker, installedAppsCache.installedApps),
        networkMonitor.networkState,
        repoUpdateManager.updateProgress,
    ) { data, network, progress ->
        val items = data.items
        // The branch order matters. If no repository is enabled, that state wins even when cached
        // items exist. First start is shown only while there are no items and an update is running
        // or none has ever finished (lastRepoUpdate is 0). Otherwise the loaded state is used,
        // even if it is empty.
        when {
            data.repos.none { it.enabled } -> NoEnabledReposDiscoverModel
            // lastRepoUpdate is read only when one of the three flows emits, so a change to it
            // alone produces no new model.
            items.isEmpty() && (progress != null || settingsManager.lastRepoUpdate == 0L) -> FirstStartDiscoverModel(network, progress)
            else -> LoadedDiscoverModel(
                items.sortedByDescending { it.added }.take(CAROUSEL_SIZE),
                items.sortedByDescending { it.lastUpdated }.take(CAROUSEL_SIZE),
                data.categories.distinctBy { it.id }.map { c -> c to items.filter { c.id in it.categories } }.filter { it.second.isNotEmpty() },
            )
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, LoadingDiscoverModel)

    init {
        // the first start reads the repositories once it is online
        viewModelScope.launch {
            // Suspends until the network first reports online, then checks once that repositories
            // were never updated, no update is running and an enabled repository exists. This runs
            // at most once per ViewModel and is cancelled with viewModelScope if the ViewModel is
            // cleared first.
            networkMonitor.networkState.first { it.isOnline }
            if (settingsManager.lastRepoUpdate == 0L && repoUpdateManager.updateProgress.value == null &&
                repoManager.repositoriesState.first().any { it.enabled }
            ) repoUpdateManager.updateRepos()
        }
    }

    /**
     * Null clears the selection, which shows the list again on a single pane.
     */
    fun select(packageName: String?) {
        savedStateHandle[KEY_SELECTED] = packageName
    }

    private companion object {
        const val KEY_SELECTED = "selected"
        const val CAROUSEL_SIZE = 10
    }
}

@Composable
fun Discover(
    discoverModel: DiscoverModel,
    onListTap: (AppListType) -> Unit,
    onAppTap: (String) -> Unit,
    onNav: (NavKey) -> Unit,
) {
    val context = LocalContext.current
    var menu by remember { mutableStateOf(false) }
    Screen(
        title = ComposableSingletonsDiscover.logo,
        onBack = null,
        actions = {
            IconButton(onClick = { onNav(NavigationKey.Search) }) { Icon(Icons.Default.Search, stringResource(R.string.menu_search)) }
            IconButton(onClick = { menu = true }) { Icon(Icons.Default.MoreVert, stringResource(R.string.menu_more)) }
            DropdownMenu(menu, { menu = false }) {
                listOf(
                    R.string.menu_repositories to NavigationKey.Repositories,
                    R.string.menu_settings to NavigationKey.Settings,
                    R.string.menu_history to NavigationKey.History,
                ).forEach { (label, key) ->
                    DropdownMenuItem({ Text(stringResource(label)) }, { menu = false; onNav(key) })
                }
                // Nearby opens a separate activity instead of using a navigation key.
                DropdownMenuItem({ Text(stringResource(R.string.menu_nearby)) }, {
                    menu = false
                    context.startActivity(Intent(context, SwapWorkflowActivity::class.java))
                })
            }
        },
    ) { padding ->
        Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            when (discoverModel) {
                LoadingDiscoverModel -> CircularProgressIndicator()
                NoEnabledReposDiscoverModel -> {
                    Text(stringResource(R.string.no_enabled_repos))
                    Button(onClick = { onNav(NavigationKey.Repositories) }) { Text(stringResource(R.string.menu_repositories)) }
                }
                is FirstStartDiscoverModel -> {
                    Text(stringResource(if (discoverModel.networkState.isOnline) R.string.first_start_loading else R.string.first_start_offline))
                    discoverModel.repoUpdateProgress?.let { LinearProgressIndicator({ it.progress }, Modifier.fillMaxWidth()) }
                }
                is LoadedDiscoverModel -> LazyColumn(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                    // The New and Recently updated carousels always come first, followed by one
                    // carousel per non-empty category in model order.
                    val lists = listOf(
                        AppListType.New to discoverModel.newApps,
                        AppListType.RecentlyUpdated to discoverModel.recentlyUpdated,
                    ) + discoverModel.categories.map { (c, apps) -> AppListType.Category(c.id, c.name) to apps }
                    // Keys come from each AppListType's toString(), so every entry's string must
                    // differ for the LazyColumn.
                    items(lists, key = { it.first.toString() }) { (type, apps) ->
                        AppCarousel(type.title(), apps, { onListTap(type) }, onAppTap)
                    }
                }
            }
        }
    }
}

@Composable
fun AppCarousel(title: String, apps: List<AppListItem>, onTitleTap: () -> Unit, onAppTap: (String) -> Unit) {
    Column {
        // Both the whole header row and the arrow button call onTitleTap.
        Row(Modifier.fillMaxWidth().clickable(onClick = onTitleTap), verticalAlignment = Alignment.CenterVertically) {
            Text(title, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
            IconButton(onClick = onTitleTap, content = ComposableSingletonsAppCarousel.arrowIcon)
        }
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            items(apps, key = { it.packageName }) { app ->
                Column(
                    Modifier.width(80.dp).clickable { onAppTap(app.packageName) },
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    AppIconImage(app.icon)
                    Text(app.name, maxLines = 2, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}

@Composable
fun DiscoverEntry(onNav: (NavKey) -> Unit, viewModel: DiscoverViewModel = hiltViewModel()) {
    val model by viewModel.model.collectAsStateWithLifecycle()
    val selected by viewModel.selectedPackage.collectAsStateWithLifecycle()
    val directive = calculatePaneScaffoldDirective(currentWindowAdaptiveInfo())
    // Two panes fit when the window's directive allows more than one horizontal partition.
    val twoPanes = directive.maxHorizontalPartitions > 1
    // On a single pane with an app open, Back closes the details instead of leaving the screen.
    // With two panes, this handler is off and Back goes to outer handlers.
    BackHandler(selected != null && !twoPanes) { viewModel.select(null) }
    // With two panes, both are always expanded. On one pane, selecting an app expands the details
    // and hides the list, and clearing the selection reverses this. The third pane is always
    // hidden.
    val shown = { show: Boolean -> if (show || twoPanes) PaneAdaptedValue.Expanded else PaneAdaptedValue.Hidden }
    ListDetailPaneScaffold(
        directive = directive,
        value = ThreePaneScaffoldValue(shown(selected != null), shown(selected == null), PaneAdaptedValue.Hidden),
        listPane = { Discover(model, { onNav(NavigationKey.AppList(it)) }, viewModel::select, onNav) },
        detailPane = {
            val pkg = selected
            if (pkg == null) ComposableSingletonsDiscoverEntry.noAppSelected(this)
            else AppDetailsEntry(pkg, onBack = { viewModel.select(null) })
        },
    )
}

@Preview
@Composable
private fun LoadingPreview() = FDroidContent(content = ComposableSingletonsDiscover.loadingPreview)

@Preview
@Composable
private fun NoEnabledReposPreview() = FDroidContent(content = ComposableSingletonsDiscover.noEnabledReposPreview)

@Preview
@Composable
private fun FirstStartPreview() = FDroidContent(content = ComposableSingletonsDiscover.firstStartPreview)
