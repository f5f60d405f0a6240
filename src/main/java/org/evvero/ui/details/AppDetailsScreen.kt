/*
 * Shows one app's details. AppDetailsViewModel joins the app, its versions, repository,
 * anti-features, installed package info, install state and hint flag for a single package name
 * into an AppDetailsItem. AppDetails renders a loading, not-found or full view from that item.
 * User actions come back as AppDetailsAction values to onAction, which forwards them to the
 * install or onboarding manager; the state changes that follow arrive again through the combined
 * flow. PermissionManager turns permission names into labels and a sensitivity flag, which
 * PermissionsSection summarises and PermissionsSheet lists in full.
 */
package org.evvero.ui.details

import android.app.Application
import android.content.Context
import android.content.pm.*
import android.text.format.Formatter
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.*
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.*
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.*
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.assisted.*
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import org.evvero.R
import org.evvero.UpdateChecker
import org.evvero.database.*
import org.evvero.download.*
import org.evvero.index.RepoManager
import org.evvero.install.*
import org.evvero.repo.RepoPreLoader
import org.evvero.settings.*
import org.evvero.ui.*
import org.evvero.updates.UpdatesManager

/**
 * Every field has a default, so a shared not-found value can be created. A null app is what the
 * screen reads as not found.
 */
open class AppDetailsItem(
    val app: AppEntity? = null,
    val repo: Repository? = null,
    val versions: List<Version>? = null,
    val incompatibleVersionCodes: Set<Long> = emptySet(),
    val antiFeatures: List<AntiFeature> = emptyList(),
    val suggestedVersion: Version? = null,
    val installedVersionCode: Long? = null,
    val installedVersionName: String? = null,
    val installState: InstallState? = null,
    val showHint: Boolean = false,
)

/**
 * Emitted when the package is not in the database. Its null app makes AppDetails show the
 * not-found text.
 */
object NotFoundAppDetailsItem : AppDetailsItem()

enum class AppDetailsAction { INSTALL, UNINSTALL, OPEN, DISMISS_HINT }

data class PermissionItem(val name: String, val label: String, val description: String?, val isSensitive: Boolean)

/**
 * Resolves permission names through the platform PackageManager.
 */
@Singleton
class PermissionManager @Inject constructor(@ApplicationContext private val context: Context) {
    /**
     * Uses the system label only when one exists and differs from the raw name. Otherwise it
     * derives a label, so android.permission.READ_SMS becomes "Read sms". An unknown permission
     * gets no description and counts as sensitive only if it is in SENSITIVE.
     */
    fun getPermission(name: String): PermissionItem {
        val pm = context.packageManager
        val info = try {
            pm.getPermissionInfo(name, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        val label = info?.loadLabel(pm)?.toString()?.takeIf { it != name }
            ?: name.substringAfterLast('.').replace('_', ' ').lowercase().replaceFirstChar { it.uppercase() }
        // A permission whose protection level is dangerous on the platform is also marked
        // sensitive.
        val dangerous = info != null && info.protection == PermissionInfo.PROTECTION_DANGEROUS
        return PermissionItem(name, label, info?.loadDescription(pm)?.toString(), dangerous || name in SENSITIVE)
    }

    private companion object {
        /**
         * Full permission names are built by adding the android.permission prefix to each short
         * name, and they are checked by exact match.
         */
        val SENSITIVE = listOf(
            "CAMERA", "RECORD_AUDIO", "ACCESS_FINE_LOCATION", "ACCESS_COARSE_LOCATION", "READ_CONTACTS", "READ_SMS",
        ).map { "android.permission.$it" }.toSet()
    }
}

@HiltViewModel(assistedFactory = AppDetailsViewModel.Factory::class)
class AppDetailsViewModel @AssistedInject constructor(
    app: Application,
    @Assisted private val packageName: String,
    scope: CoroutineScope,
    ioDispatcher: CoroutineDispatcher,
    db: FDroidDatabase,
    repoManager: RepoManager,
    repoPreLoader: RepoPreLoader,
    updateChecker: UpdateChecker,
    updatesManager: UpdatesManager,
    networkMonitor: NetworkMonitor,
    settingsManager: SettingsManager,
    private val onboardingManager: OnboardingManager,
    private val appInstallManager: AppInstallManager,
    installedAppsCache: InstalledAppsCache,
    val permissionManager: PermissionManager,
) : AndroidViewModel(app) {
    /**
     * Lets Hilt take the package name at creation time, since it comes from navigation and not
     * from the dependency graph.
     */
    @AssistedFactory
    interface Factory {
        fun create(packageName: String): AppDetailsViewModel
    }

    private val dao = db.dao()

    /**
     * kotlinx combine has typed overloads for at most five flows. The seven sources are therefore
     * paired into two inner flows and destructured in the lambda. Any emission recomputes the
     * whole item, and the value stays null until every source has emitted.
     */
    val appDetails = combine(
        combine(dao.apps(), dao.versions(), ::Pair),
        combine(dao.repos(), dao.antiFeatures(), ::Pair),
        installedAppsCache.installedApps,
        appInstallManager.installStates,
        onboardingManager.showHint(HINT),
    ) { (apps, allVersions), (repos, antiFeatures), installed, states, hint ->
        val app = apps.find { it.packageName == packageName } ?: return@combine NotFoundAppDetailsItem
        // Only versions from the app's own repository are used, even if other repositories list
        // the same package.
        val versions = allVersions.filter { it.packageName == packageName && it.repoId == app.repoId }
        val info = installed[packageName]
        val suggested = updateChecker.getSuggestedVersion(versions)
        // Anti-features describe the suggested version, or the first version if none is suggested.
        // With no versions at all, the anti-feature list is empty.
        val shownVersion = suggested ?: versions.firstOrNull()
        AppDetailsItem(
            app, repos.find { it.repoId == app.repoId }, versions,
            versions.filter { !repoManager.compatibilityChecker.isCompatible(it) }.map { it.versionCode }.toSet(),
            antiFeatures.filter { it.repoId == app.repoId && shownVersion != null && it.id in shownVersion.antiFeatures.items() },
            suggested, info?.longVersionCode, info?.versionName, states[packageName], hint,
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    fun onAction(action: AppDetailsAction) {
        // Actions are ignored while loading or when the app was not found.
        val item = appDetails.value ?: return
        val app = item.app ?: return
        when (action) {
            // Install does nothing if there is no suggested version or no known repository.
            AppDetailsAction.INSTALL -> appInstallManager.installInBackground(app, item.suggestedVersion ?: return, item.repo ?: return)
            // An unknown installed version name is passed as an empty string.
            AppDetailsAction.UNINSTALL -> appInstallManager.requestUninstall(packageName, item.installedVersionName.orEmpty())
            AppDetailsAction.OPEN -> appInstallManager.open(packageName)
            AppDetailsAction.DISMISS_HINT -> onboardingManager.dismiss(HINT)
        }
    }

    private companion object {
        const val HINT = "appDetails"
    }
}

@Composable
fun AppDetailsEntry(packageName: String, onBack: () -> Unit) {
    // Keying the ViewModel by package name gives each package its own instance. Without the key,
    // switching the selected app in the detail pane would reuse the first app's ViewModel.
    val viewModel = hiltViewModel<AppDetailsViewModel, AppDetailsViewModel.Factory>(key = packageName) { it.create(packageName) }
    val item by viewModel.appDetails.collectAsStateWithLifecycle()
    AppDetails(item, onBack, viewModel::onAction)
}

@Composable
fun NoAppSelected() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text(stringResource(R.string.no_app_selected)) }
}

@Composable
fun AppDetails(appDetails: AppDetailsItem?, onBack: () -> Unit, onAction: (AppDetailsAction) -> Unit) {
    val app = appDetails?.app
    Screen(title = { Text(app?.name.orEmpty()) }, onBack = onBack) { padding ->
        Box(Modifier.padding(padding).fillMaxSize()) {
            // The order matters. Null means still loading, and only a loaded item with a null app
            // means not found.
            when {
                appDetails == null -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                app == null -> Text(stringResource(R.string.app_not_found), Modifier.align(Alignment.Center))
                else -> AppDetailsContent(appDetails, app, onAction)
            }
        }
    }
}

@Composable
private fun AppDetailsContent(item: AppDetailsItem, app: AppEntity, onAction: (AppDetailsAction) -> Unit) {
    val context = LocalContext.current
    // The anti-feature section starts expanded and keeps its open state across configuration
    // changes.
    var showAntiFeatures by rememberSaveable { mutableStateOf(true) }
    // This flag resets whenever installState changes, so a later error opens the dialog again even
    // if an earlier one was dismissed.
    var errorDismissed by remember(item.installState) { mutableStateOf(false) }
    LazyColumn(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                // The icon download uses the repository's mirrors, or no mirrors if the repository
                // is unknown.
                AppIconImage(app.icon?.let { DownloadRequest(it, item.repo?.mirrorList.orEmpty()) })
                Column {
                    Text(app.name, style = MaterialTheme.typography.headlineSmall)
                    app.author?.let { Text(it) }
                    Text(app.summary)
                }
            }
        }
        item { Hint(item.showHint, R.string.hint_app_details) { onAction(AppDetailsAction.DISMISS_HINT) } }
        item { InstallActions(item, onAction) }
        item {
            Text(
                stringResource(R.string.anti_features), style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.clickable { showAntiFeatures = !showAntiFeatures },
            )
            AnimatedVisibility(
                showAntiFeatures,
                content = if (item.antiFeatures.isEmpty()) ComposableSingletonsAntiFeatures.noAntiFeatures else {
                    { Column { item.antiFeatures.forEach { ListItem({ Text(it.name) }, supportingContent = { Text(it.description.orEmpty()) }) } } }
                },
            )
        }
        item { Text(app.description) }
        item {
            // A null license, website or source field is skipped.
            listOfNotNull(app.license, app.webSite, app.sourceCode).forEach { Text(it, style = MaterialTheme.typography.bodySmall) }
        }
        // Shows the permissions of the suggested version, or of the first version. With no
        // versions, the section lists nothing.
        item { PermissionsSection(listOfNotNull(item.suggestedVersion ?: item.versions?.firstOrNull())) }
        item { Text(stringResource(R.string.versions), style = MaterialTheme.typography.titleMedium) }
        // Rows are keyed by version code, which must be unique among this repository's versions.
        items(item.versions.orEmpty(), key = { it.versionCode }) { v ->
            val notes = listOfNotNull(
                if (v == item.suggestedVersion) stringResource(R.string.version_suggested) else null,
                if (v.versionCode == item.installedVersionCode) stringResource(R.string.version_installed) else null,
                if (v.versionCode in item.incompatibleVersionCodes) stringResource(R.string.version_incompatible) else null,
            )
            ListItem(
                headlineContent = { Text("${v.versionName} (${v.versionCode})") },
                supportingContent = { Text((listOf(Formatter.formatShortFileSize(context, v.size)) + notes).joinToString(" · ")) },
            )
        }
    }
    // The error dialog sits outside the list so it overlays the whole content. Tapping OK or
    // outside the dialog hides it only until the install state changes.
    val error = item.installState as? InstallState.Error
    if (error != null && !errorDismissed) AlertDialog(
        onDismissRequest = { errorDismissed = true },
        confirmButton = { TextButton(onClick = { errorDismissed = true }, content = ComposableSingletonsAppDetails.okText) },
        title = { Text(stringResource(R.string.install_error)) },
        text = { Text(error.message) },
    )
}

/**
 * Picks one of three layouts by install state: a download progress bar, a spinner while installing
 * or waiting for user confirmation, or the uninstall, open and install or update buttons.
 */
@Composable
private fun InstallActions(item: AppDetailsItem, onAction: (AppDetailsAction) -> Unit) {
    val state = item.installState
    val suggested = item.suggestedVersion
    val installed = item.installedVersionCode != null
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        when {
            state is InstallState.Downloading -> Column(Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.downloading))
                LinearProgressIndicator({ state.progress }, Modifier.fillMaxWidth())
            }
            state == InstallState.Installing || state == InstallState.UserConfirmationNeeded -> {
                CircularProgressIndicator()
                Text(stringResource(R.string.installing, item.app?.name.orEmpty()))
            }
            else -> {
                if (installed) {
                    OutlinedButton(onClick = { onAction(AppDetailsAction.UNINSTALL) }) { Text(stringResource(R.string.uninstall)) }
                    Button(onClick = { onAction(AppDetailsAction.OPEN) }) { Text(stringResource(R.string.open)) }
                }
                // installed is true only when installedVersionCode is non-null, so the !! is
                // reached only in that case. With version 10 installed, a suggested version 12
                // shows Update, while a suggested version 10 shows no button.
                if (suggested != null && (!installed || suggested.versionCode > item.installedVersionCode!!)) {
                    Button(onClick = { onAction(AppDetailsAction.INSTALL) }) {
                        Text(stringResource(if (installed) R.string.update else R.string.install))
                    }
                } else if (!installed) Text(stringResource(R.string.app_incompatible))
            }
        }
    }
}

/**
 * Shows only the labels of sensitive permissions inline and offers the full list in a dialog.
 * Permissions are merged across all given versions and deduplicated by name, so a permission
 * requested by two versions counts once in the button's total.
 */
@Composable
fun PermissionsSection(versions: List<Version>) {
    val context = LocalContext.current
    // Builds its own PermissionManager from the composition's context and keeps it across
    // recompositions while that context stays the same.
    val permissionManager = remember(context) { PermissionManager(context) }
    var showSheet by rememberSaveable { mutableStateOf(false) }
    val permissions = versions.flatMap { it.permissions.items() }.distinct().map { permissionManager.getPermission(it) }
    Column {
        Text(stringResource(R.string.permissions), style = MaterialTheme.typography.titleMedium)
        val sensitive = permissions.filter { it.isSensitive }
        Text(
            if (sensitive.isEmpty()) stringResource(R.string.app_details_permissions_sensitive_none)
            else sensitive.joinToString { it.label },
        )
        // The button appears only when some permission exists, which requires at least one
        // version, so versions.first() in the dialog always has an element.
        if (permissions.isNotEmpty()) TextButton(onClick = { showSheet = true }) {
            Text(stringResource(R.string.permissions_show_all, permissions.size))
        }
    }
    // usePlatformDefaultWidth = false lets the sheet fill the screen width instead of using the
    // platform's default dialog width.
    if (showSheet) Dialog({ showSheet = false }, DialogProperties(usePlatformDefaultWidth = false)) {
        PermissionsSheet(versions.first(), versions, false) { showSheet = false }
    }
}

/**
 * Lists one version's permissions with sensitive ones first. sortedBy on !isSensitive puts false
 * before true, and the stable sort keeps the original order within each group. When sensitiveOnly
 * is set, non-sensitive permissions are dropped.
 */
@Composable
fun PermissionsSheet(version: Version, versions: List<Version>?, sensitiveOnly: Boolean, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val permissionManager = remember(context) { PermissionManager(context) }
    val permissions = version.permissions.items().map { permissionManager.getPermission(it) }
        .sortedBy { !it.isSensitive }.filter { !sensitiveOnly || it.isSensitive }
    val p = ComposableSingletonsPermissionsScreen
    Surface(Modifier.fillMaxSize()) {
        LazyColumn {
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = onDismiss, content = p.backIcon)
                    Text(stringResource(R.string.permissions_of, version.versionName), style = MaterialTheme.typography.titleLarge)
                }
            }
            // Shows a warning card when any listed permission is sensitive, and otherwise a note
            // that none are.
            item(content = if (permissions.any { it.isSensitive }) p.sensitiveWarning else p.noSensitive)
            // A row without a description leaves supportingContent null, so ListItem draws no
            // second line.
            items(permissions, key = { it.name }) {
                ListItem(
                    headlineContent = { Text(it.label) },
                    supportingContent = it.description?.let { d -> { Text(d) } },
                    leadingContent = p.noIcon,
                )
            }
            item(content = p.emptyItem)
        }
    }
}

@Preview
@Composable
private fun LoadingPreview() = ComposableSingletonsAppDetails.loadingPreview()

@Preview
@Composable
private fun NotFoundPreview() = ComposableSingletonsAppDetails.notFoundPreview()

@Preview
@Composable
private fun AppDetailsPreview() = ComposableSingletonsAppDetails.appDetailsPreview()

/**
 * These previews use testApp's versions; the notes on each lambda say which version lists make
 * them throw.
 */
@Preview
@Composable
private fun PermissionsSectionPreview() = FDroidContent(content = ComposableSingletonsPermissionsScreen.permissionsSectionPreview)

@Preview
@Composable
private fun PermissionsSectionPartPreview() = FDroidContent(content = ComposableSingletonsPermissionsScreen.permissionsSectionPartPreview)

@Preview
@Composable
private fun PermissionsSheetPreview() = FDroidContent(content = ComposableSingletonsPermissionsScreen.permissionsSheetPreview)
