/*
 * Builds a filterable, sortable list of apps from the repository database. repoData merges
 * repositories, apps, versions, categories, anti-features and installed packages into one
 * RepoData. AppListViewModel combines that data with a saved list of filter tokens and the
 * onboarding hint, turns the tokens into an AppListModel, and runs filterApps to fill in the
 * model's apps. AppList draws the model, and its chips call AppListActions, which rewrite the
 * token list so the combine emits again. AppListEntry creates a view model for one list type
 * through an assisted factory.
 */
package org.evvero.ui.lists

import android.app.Application
import android.content.pm.PackageInfo
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.*
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavKey
import dagger.assisted.*
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.*
import org.evvero.CompatibilityChecker
import org.evvero.R
import org.evvero.database.*
import org.evvero.download.DownloadRequest
import org.evvero.index.RepoManager
import org.evvero.install.InstalledAppsCache
import org.evvero.settings.*
import org.evvero.ui.*
import org.evvero.ui.navigation.NavigationKey

/**
 * The kinds of list. Category carries the id used for filtering and the name used as the screen
 * title.
 */
sealed interface AppListType {
    data object New : AppListType
    data object RecentlyUpdated : AppListType
    data object All : AppListType
    data class Category(val id: String, val name: String) : AppListType
}

@Composable
fun AppListType.title() = when (this) {
    AppListType.New -> stringResource(R.string.app_list_new)
    AppListType.RecentlyUpdated -> stringResource(R.string.app_list_recently_updated)
    AppListType.All -> stringResource(R.string.app_list_all)
    is AppListType.Category -> name
}

/**
 * Flat row data. The defaults let callers such as the nearby swap screen build an item from just
 * package, name and summary.
 */
data class AppListItem(
    val packageName: String,
    val name: String,
    val summary: String,
    val icon: DownloadRequest? = null,
    val isCompatible: Boolean = true,
    val isInstalled: Boolean = false,
    val added: Long = 0,
    val lastUpdated: Long = 0,
    val categories: List<String> = emptyList(),
    val antiFeatures: Set<String> = emptySet(),
    val repoId: Long = 0,
)

class RepoData(
    val repos: List<Repository>,
    val items: List<AppListItem>,
    val categories: List<Category>,
    val antiFeatures: List<AntiFeature>,
)

/**
 * Emits again whenever any source flow emits. Categories and anti-features are first combined into
 * a Pair, so the outer combine takes five flows.
 */
fun FDroidDatabase.repoData(compatibilityChecker: CompatibilityChecker, installed: Flow<Map<String, PackageInfo>>): Flow<RepoData> {
    val dao = dao()
    return combine(dao.repos(), dao.apps(), dao.versions(), combine(dao.categories(), dao.antiFeatures(), ::Pair), installed) {
            repos, apps, versions, (categories, antiFeatures), installedApps ->
        val byPackage = versions.groupBy { it.packageName }
        // An icon download gets the mirror list of the app's repo; an unknown repo id gives no
        // mirrors.
        val mirrors = repos.associate { it.repoId to it.mirrorList }
        // distinctBy keeps the first row for each package name, so an app offered by several repos
        // appears once, with the repo id and icon of that first row.
        val items = apps.distinctBy { it.packageName }.map { app ->
            val appVersions = byPackage[app.packageName].orEmpty()
            // An app is compatible if any of its versions passes the checker, which is false when
            // it has no versions. Its anti-features are the union over all its versions.
            AppListItem(
                app.packageName, app.name, app.summary, app.icon?.let { DownloadRequest(it, mirrors[app.repoId].orEmpty()) },
                appVersions.any { compatibilityChecker.isCompatible(it) }, app.packageName in installedApps,
                app.added, app.lastUpdated, app.categories.items(), appVersions.flatMap { it.antiFeatures.items() }.toSet(), app.repoId,
            )
        }
        RepoData(repos, items, categories, antiFeatures)
    }
}

/**
 * Display form of an anti-feature; the view model always passes a null icon.
 */
data class AntiFeatureItem(val id: String, val name: String, val icon: DownloadRequest?, val description: String?)

/**
 * @param apps null while loading
 * @param filterIncompatible hides the apps this device cannot run
 * @param notShownAntiFeatures hides the apps with these anti-features
 */
data class AppListModel(
    val apps: List<AppListItem>?,
    val showFilters: Boolean,
    val sortBy: AppListSortOrder,
    val filterIncompatible: Boolean,
    val categories: List<Category>?,
    val filteredCategoryIds: Set<String>,
    val antiFeatures: List<AntiFeatureItem>?,
    val notShownAntiFeatures: Set<String>,
    val repositories: List<Repository>,
    val filteredRepositoryIds: Set<Long>,
)

class AppListActions(
    val toggleFilterVisibility: () -> Unit = {},
    val sortBy: (AppListSortOrder) -> Unit = {},
    val toggleFilterIncompatible: () -> Unit = {},
    val toggleCategory: (String) -> Unit = {},
    val toggleAntiFeature: (String) -> Unit = {},
    val toggleRepository: (Long) -> Unit = {},
    val dismissHint: () -> Unit = {},
)

class AppListInfo(val model: AppListModel, val actions: AppListActions, val type: AppListType, val showHint: Boolean = false)

@HiltViewModel(assistedFactory = AppListViewModel.Factory::class)
class AppListViewModel @AssistedInject constructor(
    app: Application,
    @Assisted type: AppListType,
    savedStateHandle: SavedStateHandle,
    db: FDroidDatabase,
    repoManager: RepoManager,
    settingsManager: SettingsManager,
    onboardingManager: OnboardingManager,
    installedAppsCache: InstalledAppsCache,
) : AndroidViewModel(app) {
    @AssistedFactory
    interface Factory {
        fun create(type: AppListType): AppListViewModel
    }

    /** The filter panel's state as tokens: "show", "incompatible", "sort:NAME", "c:", "a:" and "r:" with an id. */
    private val filters = savedStateHandle.getMutableStateFlow(
        "filters", arrayListOf("incompatible", "sort:" + if (type == AppListType.RecentlyUpdated) AppListSortOrder.LAST_UPDATED else AppListSortOrder.NAME),
    )

    // Adds the token if it is absent and removes it if present. A fresh ArrayList is assigned
    // because the saved state handle stores an ArrayList, and the state flow only emits a value
    // that differs from the old one.
    private fun toggle(token: String) {
        filters.value = ArrayList(if (token in filters.value) filters.value - token else filters.value + token)
    }

    // Every action only rewrites filter tokens, except dismissHint, which goes to the onboarding
    // manager.
    val actions = AppListActions(
        toggleFilterVisibility = { toggle("show") },
        sortBy = { order -> filters.value = ArrayList(filters.value.filter { !it.startsWith("sort:") } + "sort:$order") },
        toggleFilterIncompatible = { toggle("incompatible") },
        toggleCategory = { toggle("c:$it") },
        toggleAntiFeature = { toggle("a:$it") },
        toggleRepository = { toggle("r:$it") },
        dismissHint = { onboardingManager.dismiss(HINT) },
    )

    // Held as a StateFlow started eagerly with null, so loading begins as soon as the view model
    // exists, and the screen draws nothing until the first emission.
    val info = combine(
        db.repoData(repoManager.compatibilityChecker, installedAppsCache.installedApps), filters, onboardingManager.showHint(HINT),
    ) { data, f, hint ->
        fun ids(prefix: String) = f.filter { it.startsWith(prefix) }.map { it.removePrefix(prefix) }.toSet()
        // ids("sort:") takes the first sort token, and sortBy keeps exactly one by replacing it.
        // For example, tokens [incompatible, sort:NAME, c:games, r:3] give sort NAME,
        // filterIncompatible true, categories {games} and repos {3}. Categories and anti-features
        // are de-duplicated by id, and only enabled repos are offered.
        val model = AppListModel(null, "show" in f, AppListSortOrder.valueOf(ids("sort:").first()), "incompatible" in f,
            data.categories.distinctBy { it.id }, ids("c:"),
            data.antiFeatures.distinctBy { it.id }.map { AntiFeatureItem(it.id, it.name, null, it.description) }, ids("a:"),
            data.repos.filter { it.enabled }, ids("r:").map { it.toLong() }.toSet(),
        )
        // apps is filled in after the rest of the model is built, because filterApps reads its
        // filter fields from that model.
        AppListInfo(model.copy(apps = filterApps(type, data.items, model)), actions, type, hint)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    private companion object {
        const val HINT = "appList"
    }
}

/**
 * Filters run in order: the list's own category, incompatibility, chosen categories (any match
 * passes), hidden anti-features (any match excludes), then chosen repos. An empty category or repo
 * selection means no restriction. For example, with {games, tools} selected, an app in [tools]
 * passes and an app with no categories fails.
 */
fun filterApps(type: AppListType, items: List<AppListItem>, model: AppListModel): List<AppListItem> = items
    .filter { type !is AppListType.Category || type.id in it.categories }
    .filter { !model.filterIncompatible || it.isCompatible }
    .filter { model.filteredCategoryIds.isEmpty() || it.categories.any { c -> c in model.filteredCategoryIds } }
    .filter { it.antiFeatures.none { a -> a in model.notShownAntiFeatures } }
    .filter { model.filteredRepositoryIds.isEmpty() || it.repoId in model.filteredRepositoryIds }
    .let { apps ->
        when (model.sortBy) {
            // Case-insensitive name order; sortedBy is stable, so equal names keep their database
            // order.
            AppListSortOrder.NAME -> apps.sortedBy { it.name.lowercase() }
            // The most recently updated apps come first.
            AppListSortOrder.LAST_UPDATED -> apps.sortedByDescending { it.lastUpdated }
        }
    }

@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun AppList(
    appListInfo: AppListInfo,
    currentPackageName: String?,
    onBackClicked: () -> Unit,
    onItemClick: (String) -> Unit,
) {
    val model = appListInfo.model
    val actions = appListInfo.actions
    // The badge appears when any category, anti-feature or repo filter is active; sort order and
    // the incompatibility filter do not count.
    val filtered = model.filteredCategoryIds.isNotEmpty() || model.notShownAntiFeatures.isNotEmpty() ||
        model.filteredRepositoryIds.isNotEmpty()
    Screen(
        title = { Text(appListInfo.type.title()) },
        onBack = onBackClicked,
        actions = {
            TooltipBox(
                positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider(),
                tooltip = ComposableSingletonsAppList.filterTooltip,
                state = rememberTooltipState(),
            ) {
                IconButton(onClick = actions.toggleFilterVisibility) {
                    BadgedBox(badge = { if (filtered) Badge() }, content = ComposableSingletonsAppList.filterIcon)
                }
            }
        },
    ) { padding ->
        Column(Modifier.padding(padding)) {
            Hint(appListInfo.showHint, R.string.hint_app_list, actions.dismissHint)
            // The filter chips are shown only while the "show" token is present.
            if (model.showFilters) FlowRow(Modifier.padding(8.dp)) {
                AppListSortOrder.entries.forEach { order ->
                    Chip(model.sortBy == order, stringResource(if (order == AppListSortOrder.NAME) R.string.sort_name else R.string.sort_last_updated)) {
                        actions.sortBy(order)
                    }
                }
                Chip(model.filterIncompatible, stringResource(R.string.filter_incompatible), actions.toggleFilterIncompatible)
                model.categories?.forEach { c -> Chip(c.id in model.filteredCategoryIds, c.name) { actions.toggleCategory(c.id) } }
                model.antiFeatures?.forEach { AntiFeatureRow(it, model.notShownAntiFeatures, actions) }
                // Repository chips appear only when more than one enabled repo exists.
                if (model.repositories.size > 1) model.repositories.forEach { r ->
                    Chip(r.repoId in model.filteredRepositoryIds, r.name) { actions.toggleRepository(r.repoId) }
                }
            }
            when {
                // A null list shows a spinner, and an empty list shows the empty message.
                model.apps == null -> CircularProgressIndicator(Modifier.padding(16.dp))
                model.apps.isEmpty() -> Text(stringResource(R.string.app_list_empty), Modifier.padding(16.dp))
                else -> LazyColumn {
                    // Rows are keyed by package name, which repoData makes unique.
                    items(model.apps, key = { it.packageName }) { app ->
                        AppListRow(app, app.packageName == currentPackageName) { onItemClick(app.packageName) }
                    }
                }
            }
        }
    }
}

@Composable
private fun Chip(selected: Boolean, label: String, onClick: () -> Unit) =
    FilterChip(selected, onClick, { Text(label) }, Modifier.padding(end = 4.dp))

/**
 * A shared row: a selected row gets the secondary container colour, and the trailing slot is
 * optional.
 */
@Composable
fun AppListRow(app: AppListItem, selected: Boolean = false, trailing: @Composable (() -> Unit)? = null, onClick: () -> Unit) {
    ListItem(
        headlineContent = { Text(app.name) },
        supportingContent = { Text(app.summary, maxLines = 2) },
        leadingContent = { AppIconImage(app.icon) },
        trailingContent = trailing,
        colors = if (selected) ListItemDefaults.colors(containerColor = MaterialTheme.colorScheme.secondaryContainer) else ListItemDefaults.colors(),
        modifier = Modifier.clickable(onClick = onClick),
    )
}

@Composable
fun AntiFeatureRow(item: AntiFeatureItem, notShownAntiFeatures: Set<String>, actions: AppListActions) {
    // Selected means the anti-feature is hidden; tapping toggles its "a:" token.
    Chip(item.id in notShownAntiFeatures, stringResource(R.string.filter_hide, item.name)) { actions.toggleAntiFeature(item.id) }
}

@Composable
fun AppListEntry(type: AppListType, onNav: (NavKey) -> Unit, onBack: () -> Unit) {
    // The assisted factory passes the list type in, so each type gets its own view model with its
    // own initial sort order.
    val viewModel = hiltViewModel<AppListViewModel, AppListViewModel.Factory>(creationCallback = { it.create(type) })
    val info by viewModel.info.collectAsStateWithLifecycle()
    // Nothing is drawn until info is non-null. No row is highlighted, and a tap navigates to that
    // app's details.
    info?.let { AppList(it, null, onBack) { pkg -> onNav(NavigationKey.AppDetails(pkg)) } }
}

@Preview
@Composable
private fun AppListPreview() = ComposableSingletonsAppList.appListPreview()

@Preview
@Composable
private fun AppListLoadingPreview() = ComposableSingletonsAppList.loadingPreview()

@Preview
@Composable
private fun AppListEmptyPreview() = ComposableSingletonsAppList.emptyPreview()

@Preview
@Composable
private fun AntiFeatureRowPreview() = ComposableSingletonsAntiFeatureItem.antiFeatureRowPreview()
