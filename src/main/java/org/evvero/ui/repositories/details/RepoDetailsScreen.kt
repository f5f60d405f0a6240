package org.evvero.ui.repositories.details

import android.app.Application
import android.net.Uri
import android.text.format.DateUtils
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.res.*
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.*
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.assisted.*
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import org.evvero.R
import org.evvero.database.FDroidDatabase
import org.evvero.download.*
import org.evvero.index.RepoManager
import org.evvero.repo.RepoUpdateManager
import org.evvero.settings.*
import org.evvero.ui.*
import org.evvero.updates.UpdatesManager

@HiltViewModel(assistedFactory = RepoDetailsViewModel.Factory::class)
class RepoDetailsViewModel @AssistedInject constructor(
    app: Application,
    @Assisted private val repoId: Long,
    networkMonitor: NetworkMonitor,
    db: FDroidDatabase,
    private val repoManager: RepoManager,
    private val updatesManager: UpdatesManager,
    private val repoUpdateManager: RepoUpdateManager,
    settingsManager: SettingsManager,
    private val dnsCache: DnsCache,
    private val onboardingManager: OnboardingManager,
    private val scope: CoroutineScope,
) : AndroidViewModel(app) {
    @AssistedFactory
    interface Factory {
        fun create(repoId: Long): RepoDetailsViewModel
    }

    val repo = repoManager.repositoriesState.map { repos -> repos.find { it.repoId == repoId } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)
    val appCount = db.dao().apps().map { apps -> apps.count { it.repoId == repoId } }
    val progress = repoUpdateManager.updateProgress.map { it?.takeIf { p -> p.repoId == repoId } }
    val showHint = onboardingManager.showHint(HINT)

    fun updateNow() = scope.launch { repoUpdateManager.updateRepo(repoId) }

    fun setEnabled(enabled: Boolean) = scope.launch {
        repoManager.setRepositoryEnabled(repoId, enabled)
        if (enabled) repoUpdateManager.updateRepo(repoId)
        updatesManager.refresh()
    }

    fun delete() = scope.launch {
        repo.value?.mirrorList?.forEach { Uri.parse(it).host?.let(dnsCache::remove) }
        repoManager.deleteRepository(repoId)
        updatesManager.refresh()
    }

    fun dismissHint() = onboardingManager.dismiss(HINT)

    private companion object {
        const val HINT = "repoDetails"
    }
}

@Composable
fun RepoDetailsEntry(repoId: Long, onBack: () -> Unit) {
    val viewModel = hiltViewModel<RepoDetailsViewModel, RepoDetailsViewModel.Factory>(key = "repo$repoId") { it.create(repoId) }
    val repo by viewModel.repo.collectAsStateWithLifecycle()
    val count by viewModel.appCount.collectAsStateWithLifecycle(0)
    val progress by viewModel.progress.collectAsStateWithLifecycle(null)
    val hint by viewModel.showHint.collectAsStateWithLifecycle(false)
    Screen(title = { Text(repo?.name.orEmpty()) }, onBack = onBack) { padding ->
        val r = repo ?: return@Screen
        Column(
            Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Hint(hint, R.string.hint_repo_details, viewModel::dismissHint)
            Text(r.address, style = MaterialTheme.typography.bodySmall)
            Text(r.description)
            Text(pluralStringResource(R.plurals.repo_apps, count, count))
            Text(
                stringResource(R.string.repo_last_update) + " " +
                    (r.lastUpdated?.let { DateUtils.getRelativeTimeSpanString(it).toString() } ?: stringResource(R.string.never)),
            )
            r.lastError?.let { Text(stringResource(R.string.repo_error, it), color = MaterialTheme.colorScheme.error) }
            Text(stringResource(R.string.repo_mirrors), style = MaterialTheme.typography.titleMedium)
            r.mirrorList.forEach { Text(it) }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.repo_enabled), Modifier.weight(1f))
                Switch(r.enabled, { viewModel.setEnabled(it) })
            }
            progress?.let { LinearProgressIndicator({ it.progress }) }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onClick = { viewModel.updateNow() }, enabled = progress == null && r.enabled) { Text(stringResource(R.string.repo_update_now)) }
                OutlinedButton(onClick = { viewModel.delete(); onBack() }) { Text(stringResource(R.string.repo_delete)) }
            }
        }
    }
}
