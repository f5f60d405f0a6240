package org.evvero.ui.repositories.add

import android.app.Application
import android.net.Uri
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.*
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.*
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import org.evvero.R
import org.evvero.download.NetworkMonitor
import org.evvero.index.*
import org.evvero.settings.SettingsManager
import org.evvero.ui.Screen
import org.evvero.updates.UpdatesManager
import org.json.JSONException

sealed interface AddRepoState {
    data object Idle : AddRepoState
    data object Fetching : AddRepoState
    class Preview(val index: IndexData, val appCount: Int, val compatibleCount: Int) : AddRepoState
    data class Error(val message: Int) : AddRepoState
    data object Added : AddRepoState
}

@HiltViewModel
class AddRepoViewModel @Inject constructor(
    app: Application,
    networkMonitor: NetworkMonitor,
    settingsManager: SettingsManager,
    private val repoManager: RepoManager,
    private val updatesManager: UpdatesManager,
    private val scope: CoroutineScope,
) : AndroidViewModel(app) {
    val state = MutableStateFlow<AddRepoState>(AddRepoState.Idle)

    fun fetch(input: String) {
        val uri = Uri.parse(input.trim())
        if (uri.scheme !in listOf("http", "https") || uri.host.isNullOrEmpty()) {
            state.value = AddRepoState.Error(R.string.repo_error_malformed)
            return
        }
        val address = uri.buildUpon().clearQuery().fragment(null).build().toString().trimEnd('/')
        state.value = AddRepoState.Fetching
        viewModelScope.launch {
            state.value = try {
                if (repoManager.repositoriesState.first().any { it.address == address }) AddRepoState.Error(R.string.repo_error_exists)
                else {
                    val index = repoManager.fetchIndex(address)
                    AddRepoState.Preview(index, index.apps.size, repoManager.countCompatibleApps(index))
                }
            } catch (e: IOException) {
                AddRepoState.Error(R.string.repo_error_unreachable)
            } catch (e: JSONException) {
                AddRepoState.Error(R.string.repo_error_invalid_index)
            }
        }
    }

    fun add() {
        val preview = state.value as? AddRepoState.Preview ?: return
        scope.launch {
            repoManager.addRepository(preview.index)
            updatesManager.refresh()
            state.value = AddRepoState.Added
        }
    }
}

@Composable
fun AddRepoEntry(onBack: () -> Unit, viewModel: AddRepoViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    var address by rememberSaveable { mutableStateOf("") }
    LaunchedEffect(state) { if (state == AddRepoState.Added) onBack() }
    Screen(title = { Text(stringResource(R.string.repo_add)) }, onBack = onBack) { padding ->
        Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(address, { address = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.repo_address)) }, singleLine = true)
            Button(onClick = { viewModel.fetch(address) }, enabled = state != AddRepoState.Fetching) { Text(stringResource(R.string.repo_fetch)) }
            when (val s = state) {
                AddRepoState.Fetching -> CircularProgressIndicator()
                is AddRepoState.Error -> Text(stringResource(s.message), color = MaterialTheme.colorScheme.error)
                is AddRepoState.Preview -> {
                    Text(s.index.repo.name, style = MaterialTheme.typography.titleLarge)
                    Text(s.index.repo.description)
                    Text(pluralStringResource(R.plurals.repo_app_count, s.appCount, s.appCount, s.compatibleCount))
                    Button(onClick = viewModel::add) { Text(stringResource(R.string.repo_add)) }
                }
                else -> {}
            }
        }
    }
}
