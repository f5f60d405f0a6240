/*
 * Builds the app's Compose shell: theme selection, the main scaffold with navigation, and shared
 * screen pieces. ThemedContent reads the theme and dynamic colour settings as flows and picks a
 * colour scheme through FDroidContent. MainViewModel combines updates, app issues, repositories
 * and the onboarding hint into one MainModel. MainContent keeps a back stack of navigation keys
 * and shows a bottom bar on narrow screens or a rail on wide ones. It also maps each key to its
 * screen.
 */
package org.evvero.ui

import android.content.Context
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.*
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.*
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.*
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.navigation3.rememberViewModelStoreNavEntryDecorator
import androidx.navigation3.runtime.*
import androidx.navigation3.ui.NavDisplay
import coil3.compose.AsyncImage
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.*
import org.evvero.R
import org.evvero.database.FDroidDatabase
import org.evvero.download.DownloadRequest
import org.evvero.settings.*
import org.evvero.ui.apps.MyAppsEntry
import org.evvero.ui.details.AppDetailsEntry
import org.evvero.ui.discover.DiscoverEntry
import org.evvero.ui.history.HistoryEntry
import org.evvero.ui.lists.AppListEntry
import org.evvero.ui.navigation.*
import org.evvero.ui.panic.PanicSettingsEntry
import org.evvero.ui.repositories.RepositoriesEntry
import org.evvero.ui.repositories.add.AddRepoEntry
import org.evvero.ui.repositories.details.RepoDetailsEntry
import org.evvero.ui.search.SearchEntry
import org.evvero.ui.settings.SettingsEntry

val hopppsBar: Color
    /**
     * The current theme's surfaceContainer colour, read without adding a composition.
     */
    @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme.surfaceContainer

@Composable
fun FDroidContent(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColors: Boolean = false,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    // Dynamic colours take precedence over the fixed schemes whenever enabled.
    val colors = when {
        dynamicColors && darkTheme -> dynamicDarkColorScheme(context)
        dynamicColors -> dynamicLightColorScheme(context)
        darkTheme -> darkColorScheme()
        else -> lightColorScheme()
    }
    MaterialTheme(colorScheme = colors, content = content)
}

@Composable
fun ThemedContent(settingsManager: SettingsManager, content: @Composable () -> Unit) {
    // Seeded from the direct getters so the first frame already uses the stored values before the
    // flows emit.
    val theme by remember { settingsManager.flow { theme } }.collectAsStateWithLifecycle(settingsManager.theme)
    val dynamic by remember { settingsManager.flow { dynamicColors } }.collectAsStateWithLifecycle(settingsManager.dynamicColors)
    // Any value other than "dark" or "light", including "system", follows the system setting.
    val dark = when (theme) {
        "dark" -> true
        "light" -> false
        else -> isSystemInDarkTheme()
    }
    // Dynamic colour is only passed on for Android 12 (S) and later, where the platform provides
    // dynamic schemes.
    FDroidContent(dark, dynamic && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S, content)
}

/**
 * The defaults are shown until the combined flow first emits.
 */
data class MainModel(
    val hasAppIssues: Boolean = false,
    val numUpdates: Int = 0,
    val hasRepoIssues: Boolean = false,
    val showOnboarding: Boolean = false,
)

@HiltViewModel
class MainViewModel @Inject constructor(
    @ApplicationContext context: Context,
    db: FDroidDatabase,
    settingsManager: SettingsManager,
    updatesManager: org.evvero.updates.UpdatesManager,
    private val onboardingManager: OnboardingManager,
    scope: CoroutineScope,
) : ViewModel() {
    /**
     * combine waits for all four sources; repo issues mean an enabled repository with a recorded
     * error, and Eagerly starts collecting as soon as the ViewModel exists.
     */
    val model = combine(
        updatesManager.updates, updatesManager.appsWithIssues, db.dao().repos(), onboardingManager.showHint(HINT),
    ) { updates, issues, repos, hint ->
        MainModel(issues.isNotEmpty(), updates.size, repos.any { it.enabled && it.lastError != null }, hint)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, MainModel())

    fun dismissHint() = onboardingManager.dismiss(HINT)

    private companion object {
        const val HINT = "main"
    }
}

@Composable
fun MainContent(viewModel: MainViewModel = hiltViewModel()) {
    val model by viewModel.model.collectAsStateWithLifecycle()
    // The stack always starts at Discover.
    val backStack = remember { mutableStateListOf<NavKey>(NavigationKey.Discover) }
    val current = backStack.last()
    // At 600dp and wider the navigation rail replaces the bottom bar.
    val wide = LocalConfiguration.current.screenWidthDp >= 600
    // A top-level choice resets the stack to Discover plus that destination, so back from any tab
    // returns to Discover; choosing Discover leaves it alone.
    val onTopLevel: (MainNavKey) -> Unit = { dest ->
        backStack.clear()
        backStack.add(NavigationKey.Discover)
        if (dest != NavigationKey.Discover) backStack.add(dest)
    }
    // Top-level keys go through the reset and all other keys are pushed on top.
    val onNav: (NavKey) -> Unit = { if (it is MainNavKey) onTopLevel(it) else backStack.add(it) }
    // The last entry is never removed, so back at Discover does nothing here.
    val onBack: () -> Unit = { if (backStack.size > 1) backStack.removeAt(backStack.lastIndex) }
    Scaffold(
        bottomBar = { if (!wide && current is MainNavKey) BottomBar(model, current, onTopLevel) },
    ) { padding ->
        Row(Modifier.padding(padding)) {
            if (wide) NavigationRail(model.numUpdates, model.hasAppIssues, current, onTopLevel)
            Column {
            // The hint sits above every screen until it is dismissed.
            Hint(model.showOnboarding, R.string.hint_main, viewModel::dismissHint)
            NavDisplay(
                backStack = backStack,
                onBack = onBack,
                entryDecorators = listOf(rememberSaveableStateHolderNavEntryDecorator(), rememberViewModelStoreNavEntryDecorator()),
                entryProvider = { key ->
                    NavEntry(key) {
                        // Keys without a branch render nothing.
                        when (key) {
                            NavigationKey.Discover -> DiscoverEntry(onNav)
                            NavigationKey.MyApps -> MyAppsEntry(onNav)
                            is NavigationKey.AppDetails -> AppDetailsEntry(key.packageName, onBack)
                            is NavigationKey.AppList -> AppListEntry(key.type, onNav, onBack)
                            NavigationKey.Search -> SearchEntry(onNav, onBack)
                            NavigationKey.Settings -> SettingsEntry(onNav, onBack)
                            NavigationKey.Repositories -> RepositoriesEntry(onNav, onBack)
                            NavigationKey.AddRepo -> AddRepoEntry(onBack)
                            is NavigationKey.RepoDetails -> RepoDetailsEntry(key.repoId, onBack)
                            NavigationKey.Panic -> PanicSettingsEntry(onBack)
                            NavigationKey.History -> HistoryEntry(onBack)
                            else -> {}
                        }
                    }
                },
            )
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Screen(
    title: @Composable () -> Unit,
    onBack: (() -> Unit)?,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable (PaddingValues) -> Unit,
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = title,
                navigationIcon = {
                    if (onBack != null) IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back))
                    }
                },
                actions = actions,
            )
        },
        content = content,
    )
}

@Composable
fun Hint(show: Boolean, text: Int, onDismiss: () -> Unit) {
    // Returns before composing anything, so a dismissed hint takes no space.
    if (!show) return
    Card(Modifier.padding(8.dp)) {
        ListItem(
            headlineContent = { Text(stringResource(text)) },
            trailingContent = {
                IconButton(onClick = onDismiss) { Icon(Icons.Default.Close, stringResource(R.string.hint_dismiss)) }
            },
        )
    }
}

@Composable
fun AppIconImage(icon: DownloadRequest?, modifier: Modifier = Modifier) {
    // The caller's modifier comes first and the size is fixed at 48dp; the icon has no content
    // description.
    AsyncImage(model = icon, contentDescription = null, modifier = modifier.size(48.dp))
}
