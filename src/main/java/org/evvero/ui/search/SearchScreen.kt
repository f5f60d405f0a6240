package org.evvero.ui.search

import android.app.Application
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.foundation.text.*
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.*
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavKey
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.evvero.R
import org.evvero.database.AppEntity
import org.evvero.search.SearchManager
import org.evvero.settings.SettingsManager
import org.evvero.ui.Screen
import org.evvero.ui.lists.*
import org.evvero.ui.navigation.NavigationKey

@HiltViewModel
class SearchViewModel @Inject constructor(
    app: Application,
    private val searchManager: SearchManager,
    settingsManager: SettingsManager,
) : AndroidViewModel(app) {
    val query = MutableStateFlow("")
    val results = MutableStateFlow<List<AppEntity>?>(null)
    val recentSearches = searchManager.recentSearches

    fun search(text: String = query.value) {
        query.value = text
        viewModelScope.launch { results.value = searchManager.search(text) }
    }
}

@Composable
fun SearchEntry(onNav: (NavKey) -> Unit, onBack: () -> Unit, viewModel: SearchViewModel = hiltViewModel()) {
    val query by viewModel.query.collectAsStateWithLifecycle()
    val results by viewModel.results.collectAsStateWithLifecycle()
    val recent by viewModel.recentSearches.collectAsStateWithLifecycle()
    Screen(title = { Text(stringResource(R.string.menu_search)) }, onBack = onBack) { padding ->
        Column(Modifier.padding(padding)) {
            OutlinedTextField(
                value = query,
                onValueChange = { viewModel.query.value = it },
                label = { Text(stringResource(R.string.search_hint)) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { viewModel.search() }),
                trailingIcon = { IconButton(onClick = { viewModel.search() }) { Icon(Icons.Default.Search, stringResource(R.string.menu_search)) } },
                modifier = Modifier.fillMaxWidth().padding(8.dp),
            )
            LazyColumn {
                val found = results
                if (found == null) items(recent) { text ->
                    ListItem(
                        headlineContent = { Text(text) },
                        leadingContent = { Icon(Icons.Default.History, null) },
                        modifier = Modifier.clickable { viewModel.search(text) },
                    )
                } else if (found.isEmpty()) item { Text(stringResource(R.string.search_none), Modifier.padding(16.dp)) }
                else items(found, key = { it.packageName }) { app ->
                    AppListRow(AppListItem(app.packageName, app.name, app.summary)) { onNav(NavigationKey.AppDetails(app.packageName)) }
                }
            }
        }
    }
}
