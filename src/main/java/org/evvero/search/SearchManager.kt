/*
 * Searches the app catalogue using the words in a query and remembers recent queries.
 * SearchHistoryManager keeps up to ten distinct queries, newest first, in a flow and in a
 * newline-joined preference. SearchManager splits the query on whitespace and records it. It
 * returns apps from compatible packages in which every word appears somewhere, ranking apps whose
 * name holds every word first.
 */
package org.evvero.search

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import org.evvero.database.*
import org.evvero.index.RepoManager
import org.evvero.install.InstalledAppsCache
import org.evvero.settings.SettingsManager

@Singleton
class SearchHistoryManager @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = context.getSharedPreferences("search", Context.MODE_PRIVATE)
    /**
     * The stored string is split into lines with blank ones dropped; an empty store gives an empty
     * list.
     */
    private val _searches = MutableStateFlow(prefs.getString(KEY, "")!!.lines().filter { it.isNotBlank() })
    val searches = _searches.asStateFlow()

    fun add(query: String) {
        // Moves the query to the front and drops its older copy, e.g. ["b","a"] plus "a" gives
        // ["a","b"], then keeps at most MAX.
        _searches.value = (listOf(query) + _searches.value.filter { it != query }).take(MAX)
        prefs.edit().putString(KEY, _searches.value.joinToString("\n")).apply()
    }

    private companion object {
        const val KEY = "recent"
        const val MAX = 10
    }
}

@Singleton
class SearchManager @Inject constructor(
    private val db: FDroidDatabase,
    private val repoManager: RepoManager,
    settingsManager: SettingsManager,
    installedAppsCache: InstalledAppsCache,
    private val searchHistoryManager: SearchHistoryManager,
    private val ioDispatcher: CoroutineDispatcher,
) {
    val recentSearches = searchHistoryManager.searches

    suspend fun search(query: String): List<AppEntity> = withContext(ioDispatcher) {
        // "  foo   bar " gives ["foo","bar"]; a blank query returns nothing and is not recorded.
        val words = query.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
        if (words.isEmpty()) return@withContext emptyList()
        searchHistoryManager.add(query.trim())
        // One snapshot of all versions; a package counts as compatible if any of its versions is.
        val compatible = db.dao().versions().first().filter { repoManager.compatibilityChecker.isCompatible(it) }.map { it.packageName }.toSet()
        // Keeps the first entry per package; each word must appear, case-insensitively, in the
        // name, summary, description or package name, and ties sort by lowercased name.
        db.dao().apps().first().distinctBy { it.packageName }.filter { app ->
            app.packageName in compatible && words.all { w ->
                listOf(app.name, app.summary, app.description, app.packageName).any { it.contains(w, ignoreCase = true) }
            }
        }.sortedWith(compareByDescending<AppEntity> { app -> words.all { app.name.contains(it, true) } }.thenBy { it.name.lowercase() })
    }
}
