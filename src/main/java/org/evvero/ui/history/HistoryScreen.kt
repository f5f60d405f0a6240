/*
 * Shows the install, update and uninstall history as a list, newest first. HistoryViewModel
 * combines the history event flow with the database's app flow, so a new event or a changed app
 * name produces a new list. HistoryEntry collects that list with lifecycle awareness and draws one
 * row per event, with an action label chosen by event type and a relative time.
 */
package org.evvero.ui.history

import android.app.Application
import android.text.format.DateUtils
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import org.evvero.R
import org.evvero.database.FDroidDatabase
import org.evvero.history.*
import org.evvero.index.RepoManager
import org.evvero.settings.SettingsManager
import org.evvero.ui.Screen

@HiltViewModel
class HistoryViewModel @Inject constructor(
    app: Application,
    db: FDroidDatabase,
    repoManager: RepoManager,
    historyManager: HistoryManager,
    settingsManager: SettingsManager,
    scope: CoroutineScope,
) : AndroidViewModel(app) {
    /**
     * Each emission pairs every event with a display name: the app's database name when its
     * package is known, otherwise the raw package name. This way an uninstalled or unindexed app
     * still gets a readable row.
     */
    val events = combine(historyManager.events, db.dao().apps()) { events, apps ->
        val names = apps.associate { it.packageName to it.name }
        // Sorted by time in descending order; for example, events at times 100, 300 and 200 come
        // out as 300, 200, 100.
        events.sortedByDescending { it.time }.map { it to (names[it.packageName] ?: it.packageName) }
    }
}

@Composable
fun HistoryEntry(onBack: () -> Unit, viewModel: HistoryViewModel = hiltViewModel()) {
    // The value is an empty list until the first combined emission, so the empty-state row shows
    // briefly while data loads.
    val events by viewModel.events.collectAsStateWithLifecycle(emptyList<Pair<HistoryEvent, String>>())
    Screen(title = { Text(stringResource(R.string.menu_history)) }, onBack = onBack) { padding ->
        LazyColumn(Modifier.padding(padding)) {
            // The empty message is its own item and is skipped whenever at least one event exists.
            if (events.isEmpty()) item { ListItem({ Text(stringResource(R.string.history_empty)) }) }
            items(events) { (event, name) ->
                val label = when (event.type) {
                    HistoryType.INSTALL -> R.string.history_installed
                    HistoryType.UPDATE -> R.string.history_updated
                    HistoryType.UNINSTALL -> R.string.history_uninstalled
                }
                // The supporting text joins the formatted action with a time span measured from
                // event.time to now.
                ListItem(
                    headlineContent = { Text(name) },
                    supportingContent = {
                        Text(stringResource(label, event.versionName) + " · " + DateUtils.getRelativeTimeSpanString(event.time))
                    },
                )
            }
        }
    }
}
