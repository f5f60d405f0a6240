/*
 * Configures panic-trigger responses through the panic library's PanicResponder and carries them
 * out. PanicSettingsViewModel lists the installed trigger apps plus a "none" entry and exposes
 * actions to hide the app icon and reset repositories. PanicSettingsEntry shows that list with the
 * switches that choose the responses. PanicResponderActivity records a connecting trigger app.
 * When the connected app starts PanicActivity, it runs the switched-on actions and then finishes.
 */
package org.evvero.ui.panic

import android.app.ActivityManager
import android.app.Application
import android.os.Bundle
import androidx.activity.*
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.HiltViewModel
import info.guardianproject.panic.*
import javax.inject.Inject
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.MutableStateFlow
import me.zhanghai.compose.preference.*
import org.evvero.R
import org.evvero.database.FDroidDatabase
import org.evvero.repo.RepoPreLoader
import org.evvero.settings.*
import org.evvero.ui.*
import org.evvero.ui.settings.*

data class PanicApp(val packageName: String, val label: String)

/**
 * currentPanicApp is always one of panicApps, falling back to the "none" entry.
 */
data class PanicSettingsState(val panicApps: List<PanicApp>, val currentPanicApp: PanicApp)

@HiltViewModel
class PanicSettingsViewModel @Inject constructor(
    private val app: Application,
    private val db: FDroidDatabase,
    private val repoPreLoader: RepoPreLoader,
    settingsManager: SettingsManager,
    private val appIconManager: AppIconManager,
    private val scope: CoroutineScope,
    private val onboardingManager: OnboardingManager,
) : AndroidViewModel(app) {
    val prefs = settingsManager.prefsFlow
    // Loaded once when the view model is created; refresh must be called after the trigger app
    // changes.
    val state = MutableStateFlow(loadState())
    val showHint = onboardingManager.showHint(HINT)

    private fun loadState(): PanicSettingsState {
        val pm = app.packageManager
        val none = PanicApp(Panic.PACKAGE_NAME_NONE, app.getString(R.string.panic_app_setting_none))
        // The "none" entry always comes first, and distinctBy keeps one entry per package when an
        // app offers more than one trigger activity.
        val apps = listOf(none) + PanicResponder.resolveTriggerApps(pm).map {
            PanicApp(it.activityInfo.packageName, it.loadLabel(pm).toString())
        }.distinctBy { it.packageName }
        val current = PanicResponder.getTriggerPackageName(app)
        // A stored package that is missing or not in the list resolves to "none".
        return PanicSettingsState(apps, apps.find { it.packageName == current } ?: none)
    }

    fun refresh() {
        state.value = loadState()
    }

    // Hiding replaces the launcher icon with AppIcon.Calculator.
    fun hideApp() = appIconManager.setIcon(AppIcon.Calculator)

    // Launched on the injected scope rather than viewModelScope, so clearing this view model does
    // not cancel it.
    fun resetRepos() = scope.launch { db.dao().resetRepos(repoPreLoader.defaultRepos) }

    fun dismissHint() = onboardingManager.dismiss(HINT)

    private companion object {
        const val HINT = "panic"
    }
}

@Composable
fun PanicSettingsEntry(onBack: () -> Unit, viewModel: PanicSettingsViewModel = hiltViewModel()) {
    val activity = LocalActivity.current
    val state by viewModel.state.collectAsStateWithLifecycle()
    val hint by viewModel.showHint.collectAsStateWithLifecycle(false)
    Screen(title = ComposableSingletonsPanicSettings.panicSettings, onBack = onBack) { padding ->
        Column(Modifier.padding(padding)) {
            Hint(hint, R.string.hint_panic, viewModel::dismissHint)
            // A selection writes the new trigger package through the activity, then reloads the
            // state so the list shows it. With no activity, only the reload happens.
            PanicSettings(viewModel.prefs, state) { panicApp ->
                activity?.let { PanicResponder.setTriggerPackageName(it, panicApp.packageName) }
                viewModel.refresh()
            }
        }
    }
}

@Composable
fun PanicSettings(prefs: MutableStateFlow<Preferences>, panicSettingsState: PanicSettingsState, onAction: (PanicApp) -> Unit) {
    ProvidePreferenceLocals(flow = prefs) {
        LazyColumn {
            item {
                ListPreference(
                    value = panicSettingsState.currentPanicApp,
                    onValueChange = onAction,
                    values = panicSettingsState.panicApps,
                    title = { Text(stringResource(R.string.panic_app)) },
                    summary = { Text(panicSettingsState.currentPanicApp.label) },
                    valueToText = { AnnotatedString(it.label) },
                )
            }
            // The exit response defaults to on, while hide and reset default to off.
            switchPreference(
                SettingsManager.KEY_PANIC_EXIT, true, title = { Text(stringResource(R.string.panic_exit)) },
                summary = ComposableSingletonsPanicSettings.panicExitSummary,
            )
            preferenceCategory("destructive", ComposableSingletonsPanicSettings.panicDestructiveActions)
            switchPreference(
                SettingsManager.KEY_PANIC_HIDE, false, title = { Text(stringResource(R.string.panic_hide)) },
                icon = ComposableSingletonsPanicSettings.panicHideIcon, summary = ComposableSingletonsPanicSettings.panicHideSummary,
            )
            switchPreference(
                SettingsManager.KEY_PANIC_RESET_REPOS, false, title = { Text(stringResource(R.string.panic_reset_repos)) },
                summary = ComposableSingletonsPanicSettings.panicResetReposSummary,
            )
        }
    }
}

@AndroidEntryPoint(ComponentActivity::class)
class PanicActivity : Hilt_PanicActivity() {
    @Inject lateinit var settingsManager: SettingsManager
    private val viewModel: PanicSettingsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Responses run only when the trigger came from the connected app; the activity finishes
        // either way.
        if (PanicResponder.receivedTriggerFromConnectedApp(this)) {
            if (settingsManager.panicHide) viewModel.hideApp()
            if (settingsManager.panicResetRepos) viewModel.resetRepos()
            // Finishing every one of the app's tasks closes the app and removes it from recents.
            if (settingsManager.panicExit) getSystemService(ActivityManager::class.java)!!.appTasks.forEach { it.finishAndRemoveTask() }
        }
        finish()
    }
}

@AndroidEntryPoint(ComponentActivity::class)
class PanicResponderActivity : Hilt_PanicResponderActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Accepts only a connect request that has a sender and is not a disconnect. It then
        // records the trigger app and reports RESULT_OK; otherwise it finishes with no result set.
        if (!PanicResponder.checkForDisconnectIntent(this) && PanicResponder.getConnectIntentSender(this) != null) {
            PanicResponder.setTriggerPackageName(this)
            setResult(RESULT_OK)
        }
        finish()
    }
}

@Preview
@Composable
private fun PanicSettingsPreview() = FDroidContent(content = ComposableSingletonsPanicSettings.panicAppSettingsPreview)
