/*
 * Keeps install, update and uninstall history in a tab-separated file in app storage and mirrors
 * it in a StateFlow. The file is read once when the singleton is created. record appends one line
 * and pushes the same event into the flow, and it does nothing when the history setting is off.
 */
package org.evvero.history

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.*
import kotlinx.coroutines.flow.*
import org.evvero.settings.SettingsManager

enum class HistoryType { INSTALL, UPDATE, UNINSTALL }

data class HistoryEvent(val time: Long, val type: HistoryType, val packageName: String, val versionName: String)

@Singleton
class HistoryManager @Inject constructor(
    @ApplicationContext context: Context,
    private val settingsManager: SettingsManager,
) {
    private val file = File(context.filesDir, "history.tsv")
    private val _events = MutableStateFlow(read())
    val events = _events.asStateFlow()

    private fun read() = if (!file.exists()) emptyList() else file.readLines().mapNotNull { line ->
        line.split('\t').takeIf { it.size == 4 }?.let { HistoryEvent(it[0].toLong(), HistoryType.valueOf(it[1]), it[2], it[3]) }
    }

    /**
     * Synchronized so that the file append and the flow update happen in the same order across
     * threads.
     */
    @Synchronized
    fun record(type: HistoryType, packageName: String, versionName: String) {
        if (!settingsManager.keepInstallHistory) return
        val event = HistoryEvent(System.currentTimeMillis(), type, packageName, versionName)
        file.appendText("${event.time}\t$type\t$packageName\t$versionName\n")
        _events.value += event
    }
}
