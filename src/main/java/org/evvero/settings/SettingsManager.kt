/*
 * Holds the app's settings in one SharedPreferences file and exposes them both as typed getters
 * and as a preference flow that screens observe. put writes a value to the file and then to the
 * flow, and flow() maps that flow through a getter and drops repeats. schedule turns an interval
 * setting in hours into a WorkManager periodic job, or cancels the job for any value that is not a
 * number. MirrorChooserValue maps a stored name back to its enum.
 */
package org.evvero.settings

import android.content.Context
import androidx.annotation.StringRes
import androidx.work.*
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.*
import kotlinx.coroutines.flow.*
import me.zhanghai.compose.preference.*
import org.evvero.R

enum class MirrorChooserValue(@StringRes val res: Int) {
    Default(R.string.mirror_chooser_default),
    Random(R.string.mirror_chooser_random),
}

/**
 * Unknown or missing names fall back to Default.
 */
fun String.toMirrorChooserValue(): MirrorChooserValue =
    MirrorChooserValue.entries.find { it.name == this } ?: MirrorChooserValue.Default

/** Runs a worker on an interval from the settings; "Never" cancels it. */
inline fun <reified W : ListenableWorker> schedule(context: Context, name: String, interval: String) {
    val workManager = WorkManager.getInstance(context)
    // NEVER, or any text that is not a number, gives null and cancels the unique work by name.
    val millis = SettingsManager.intervalMillis(interval) ?: return run { workManager.cancelUniqueWork(name) }
    // The initial delay equals the interval, so scheduling does not run the job at once; "4" gives
    // 14_400_000 ms, and UPDATE keeps existing work under the name while applying the new spec.
    val request = PeriodicWorkRequestBuilder<W>(millis, TimeUnit.MILLISECONDS).setInitialDelay(millis, TimeUnit.MILLISECONDS).build()
    workManager.enqueueUniquePeriodicWork(name, ExistingPeriodicWorkPolicy.UPDATE, request)
}

@Singleton
class SettingsManager @Inject constructor(@ApplicationContext context: Context) {
    val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)!!
    val prefsFlow = createPreferenceFlow(prefs).also { isDefaultPreferenceFlowLongSupportEnabled = true }

    /**
     * Recomputes get on every preference change; distinctUntilChanged means collectors see only
     * changes to the value they read.
     */
    fun <T> flow(get: SettingsManager.() -> T): Flow<T> = prefsFlow.map { get() }.distinctUntilChanged()

    /**
     * The getters read the file directly on every call, not the flow.
     */
    val theme get() = prefs.getString(KEY_THEME, THEME_SYSTEM)!!
    val dynamicColors get() = prefs.getBoolean(KEY_DYN_COLORS, false)
    /**
     * Interval settings are hours stored as text, defaulting to "24".
     */
    val repoUpdateInterval get() = prefs.getString(KEY_REPO_UPDATES, "24")!!
    val appUpdateInterval get() = prefs.getString(KEY_APP_UPDATES, "24")!!
    val mirrorChooser get() = prefs.getString(KEY_MIRROR_CHOOSER, MirrorChooserValue.Default.name)!!.toMirrorChooserValue()
    val useDnsCache get() = prefs.getBoolean(KEY_DNS_CACHE, false)
    val preventScreenshots get() = prefs.getBoolean(KEY_PREVENT_SCREENSHOTS, false)
    val keepInstallHistory get() = prefs.getBoolean(KEY_KEEP_HISTORY, true)
    val panicApp get() = prefs.getString(KEY_PANIC_APP, null)
    val panicExit get() = prefs.getBoolean(KEY_PANIC_EXIT, true)
    val panicHide get() = prefs.getBoolean(KEY_PANIC_HIDE, false)
    val panicResetRepos get() = prefs.getBoolean(KEY_PANIC_RESET_REPOS, false)
    /**
     * A separate flow seeded from the file; set lastRepoUpdate rather than this so the file and
     * the flow stay in step.
     */
    val lastRepoUpdateFlow = MutableStateFlow(prefs.getLong(KEY_LAST_REPO_UPDATE, 0))
    var lastRepoUpdate: Long
        get() = lastRepoUpdateFlow.value
        set(value) {
            put(KEY_LAST_REPO_UPDATE, value)
            lastRepoUpdateFlow.value = value
        }

    /** Writes a setting, and hands it to the flow that the screens follow. */
    fun put(key: String, value: Any?) {
        // Null removes the key; values of other types, such as Int, are stored as strings (5
        // becomes "5"), and set elements go through toString.
        prefs.edit().apply {
            when (value) {
                null -> remove(key)
                is Boolean -> putBoolean(key, value)
                is Long -> putLong(key, value)
                is Set<*> -> putStringSet(key, value.map { it.toString() }.toSet())
                else -> putString(key, value.toString())
            }
        }.commit()
        // The flow is updated by hand with the same change, removing the key for null.
        prefsFlow.value = prefsFlow.value.toMutablePreferences().apply { if (value == null) remove(key) else set(key, value) }
    }

    companion object {
        const val KEY_THEME = "theme"
        const val THEME_SYSTEM = "system"
        const val KEY_DYN_COLORS = "dynamicColors"
        const val KEY_REPO_UPDATES = "repoUpdates"
        const val KEY_APP_UPDATES = "appUpdates"
        const val KEY_MIRROR_CHOOSER = "mirrorChooser"
        const val KEY_DNS_CACHE = "useDnsCache"
        const val KEY_PREVENT_SCREENSHOTS = "preventScreenshots"
        const val KEY_KEEP_HISTORY = "keepInstallHistory"
        const val KEY_PANIC_APP = "panicApp"
        const val KEY_PANIC_EXIT = "panicExit"
        const val KEY_PANIC_HIDE = "panicHide"
        const val KEY_PANIC_RESET_REPOS = "panicResetRepos"
        const val KEY_LAST_REPO_UPDATE = "lastRepoUpdate"
        const val KEY_IPFS_ENABLED = "ipfsEnabled"
        const val KEY_IPFS_USER_GATEWAYS = "ipfsUserGateways"
        const val KEY_IPFS_DISABLED_GATEWAYS = "ipfsDisabledGateways"
        const val NEVER = "Never"
        /**
         * Choices offered for the interval settings: NEVER or a number of hours.
         */
        val INTERVALS = listOf(NEVER, "1", "4", "12", "24")

        /**
         * "12" gives 43_200_000 ms; NEVER or any other non-number gives null.
         */
        fun intervalMillis(value: String): Long? = value.toLongOrNull()?.let { TimeUnit.HOURS.toMillis(it) }
    }
}
