package org.evvero.ui.repositories

import android.app.Application
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavKey
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.*
import org.evvero.R
import org.evvero.download.NetworkMonitor
import org.evvero.index.RepoManager
import org.evvero.repo.RepoUpdateWorker
import org.evvero.settings.*
import org.evvero.ui.*
import org.evvero.ui.navigation.NavigationKey
import org.evvero.updates.UpdatesManager

@HiltViewModel
class RepositoriesViewModel @Inject constructor(
    private val app: Application,
    networkMonitor: NetworkMonitor,
    private val repoManager: RepoManager,
    private val updatesManager: UpdatesManager,
    settingsManager: SettingsManager,
    private val onboardingManager: OnboardingManager,
    private val scope: CoroutineScope,
) : AndroidViewModel(app) {
    val repos = repoManager.repositoriesState
    val showHint = onboardingManager.showHint(HINT)

    fun setEnabled(repoId: Long, enabled: Boolean) = scope.launch {
        repoManager.setRepositoryEnabled(repoId, enabled)
        if (enabled) RepoUpdateWorker.updateNow(app)
        updatesManager.refresh()
    }

    fun dismissHint() = onboardingManager.dismiss(HINT)

    private companion object {
        const val HINT = "repositories"
    }
}

@Composable
fun RepositoriesEntry(onNav: (NavKey) -> Unit, onBack: () -> Unit, viewModel: RepositoriesViewModel = hiltViewModel()) {
    val repos by viewModel.repos.collectAsStateWithLifecycle(emptyList())
    val hint by viewModel.showHint.collectAsStateWithLifecycle(false)
    Screen(
        title = { Text(stringResource(R.string.menu_repositories)) },
        onBack = onBack,
        actions = { IconButton(onClick = { onNav(NavigationKey.AddRepo) }) { Icon(Icons.Default.Add, stringResource(R.string.repo_add)) } },
    ) { padding ->
        Column(Modifier.padding(padding)) {
            Hint(hint, R.string.hint_repositories, viewModel::dismissHint)
            LazyColumn {
                items(repos, key = { it.repoId }) { repo ->
                    ListItem(
                        headlineContent = { Text(repo.name) },
                        supportingContent = { Text(repo.address) },
                        trailingContent = { Switch(repo.enabled, { viewModel.setEnabled(repo.repoId, it) }) },
                        modifier = Modifier.clickable { onNav(NavigationKey.RepoDetails(repo.repoId)) },
                    )
                }
            }
        }
    }
}
