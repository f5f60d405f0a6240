/*
 * Drives an app install from download to system install and publishes a per-package InstallState
 * map, mirroring each change into a notification. install first notes whether the package is
 * already present. It then starts a foreground service, downloads the APK into the cache with
 * progress updates, and hands the file to SessionInstallManager. Finally it stores the final state
 * and writes a history entry. When no package is left Downloading or Installing, it sends the
 * service a done request so the service can stop. Uninstall registers a one-off removal receiver
 * before opening the system delete screen.
 */
package org.evvero.install

import android.app.Service
import android.content.*
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.IBinder
import android.text.format.DateUtils
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import org.evvero.NotificationManager
import org.evvero.R
import org.evvero.database.*
import org.evvero.download.*
import org.evvero.history.*

sealed interface InstallState {
    // progress is a fraction from 0 to 1 (bytes read over total); setState turns it into a whole
    // percent.
    data class Downloading(val progress: Float) : InstallState
    data object Installing : InstallState
    data object Installed : InstallState
    // Not terminal: the session may still report Installed or Error after the user answers the
    // system prompt.
    data object UserConfirmationNeeded : InstallState
    data class Error(val message: String) : InstallState
}

@Singleton
class AppInstallManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val downloaderFactory: DownloaderFactory,
    private val sessionInstallManager: SessionInstallManager,
    private val notificationManager: NotificationManager,
    private val historyManager: HistoryManager,
    private val installIconResolver: InstallIconResolver,
    private val scope: CoroutineScope,
) {
    /**
     * Package name to latest state; setState only adds or replaces entries, so a finished install
     * keeps its Installed or Error state in the map.
     */
    private val _installStates = MutableStateFlow<Map<String, InstallState>>(emptyMap())
    val installStates = _installStates.asStateFlow()

    /**
     * Every state goes both to the flow and to a notification posted under the app's package name,
     * so all of an app's states share that one notification id.
     */
    private fun setState(app: AppEntity, state: InstallState) {
        _installStates.update { it + (app.packageName to state) }
        // Percent while downloading (0.42 becomes 42), -1 while installing, null for every other
        // state.
        val progress = when (state) {
            is InstallState.Downloading -> (state.progress * 100).toInt()
            InstallState.Installing -> -1
            else -> null
        }
        notificationManager.showInstallNotification(
            app.packageName,
            notificationManager.installNotification(installIconResolver.iconFor(state), app.name, progress),
        )
    }

    /**
     * Runs install in the injected scope; the result is seen only through installStates, and the
     * returned Job is the only handle.
     */
    fun installInBackground(app: AppEntity, version: Version, repo: Repository) = scope.launch { install(app, version, repo) }

    suspend fun install(app: AppEntity, version: Version, repo: Repository): InstallState {
        // Checked before anything changes so the history entry can say UPDATE rather than INSTALL;
        // getPackageInfo throws for a missing package, and any exception counts as not installed.
        val wasInstalled = try {
            context.packageManager.getPackageInfo(app.packageName, 0); true
        } catch (e: Exception) {
            false
        }
        setState(app, InstallState.Downloading(0f))
        // A failed service start is swallowed, so the install still runs; the app name goes along
        // for the service's notification title.
        runCatching { context.startForegroundService(Intent(context, AppInstallService::class.java).putExtra(AppInstallService.EXTRA_NAME, app.name)) }
        val state = try {
            // Named after the last path segment of version.file, e.g. "repo/org.example_12.apk" is
            // saved as cacheDir/apks/org.example_12.apk.
            val apk = File(context.cacheDir, "apks/${version.file.substringAfterLast('/')}")
            // Mirrors, the IPFS CID and the expected sha256 all go to the downloader; progress is
            // only reported when the total size is known (above zero).
            downloaderFactory.create(DownloadRequest(version.file, repo.mirrorList, version.ipfsCid), apk, version.sha256)
                .download { read, total -> if (total > 0) setState(app, InstallState.Downloading(read.toFloat() / total)) }
            setState(app, InstallState.Installing)
            // Intermediate states such as UserConfirmationNeeded arrive through the callback; the
            // APK is deleted only on a normal return, and after a failure it stays until
            // CacheCleaner removes day-old files.
            sessionInstallManager.install(app.packageName, apk) { setState(app, it) }.also { apk.delete() }
        } catch (e: Exception) {
            // Download and install failures become an Error state rather than an exception, using
            // toString when the message is null.
            InstallState.Error(e.message ?: e.toString())
        }
        // Set again because the failure path has not reported its state yet.
        setState(app, state)
        if (state == InstallState.Installed) {
            historyManager.record(if (wasInstalled) HistoryType.UPDATE else HistoryType.INSTALL, app.packageName, version.versionName)
        }
        // UserConfirmationNeeded does not count as active here; with two installs running, the
        // first to finish leaves the service up for the second.
        if (_installStates.value.values.none { it is InstallState.Downloading || it == InstallState.Installing }) {
            runCatching { context.startService(Intent(context, AppInstallService::class.java).putExtra(AppInstallService.EXTRA_DONE, true)) }
        }
        return state
    }

    /**
     * The receiver is registered before the delete screen opens so the removal broadcast cannot be
     * missed; history is written only once the removal really happens.
     */
    fun requestUninstall(packageName: String, versionName: String) {
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Skips other packages and removals that are part of an update, so only real
                // uninstalls are recorded; until a match arrives the receiver stays registered.
                if (intent.data?.schemeSpecificPart != packageName || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) return
                // Unregistered on the first match so the uninstall is recorded once.
                context.unregisterReceiver(this)
                historyManager.record(HistoryType.UNINSTALL, packageName, versionName)
            }
        }, IntentFilter(Intent.ACTION_PACKAGE_REMOVED).apply { addDataScheme("package") }, Context.RECEIVER_EXPORTED)
        // NEW_TASK is needed because this is the application context, not an Activity.
        context.startActivity(
            Intent(Intent.ACTION_DELETE, Uri.parse("package:$packageName")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }

    /**
     * Does nothing when the package has no launch intent.
     */
    fun open(packageName: String) {
        context.packageManager.getLaunchIntentForPackage(packageName)?.let {
            context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}

@AndroidEntryPoint(Service::class)
class AppInstallService : Hilt_AppInstallService() {
    @Inject lateinit var notificationManager: NotificationManager

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The done request carries no name, so its title is built with an empty name.
        val title = getString(R.string.installing, intent?.getStringExtra(EXTRA_NAME).orEmpty())
        // Called on every start, including the done request, because a service begun with
        // startForegroundService has to enter the foreground promptly.
        startForeground(
            NotificationManager.ID_INSTALL_SERVICE,
            notificationManager.installNotification(android.R.drawable.stat_sys_download, title, -1),
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC,
        )
        // stopSelf(startId) stops only if this is the latest start, so a newer install's start
        // keeps the service alive.
        if (intent?.getBooleanExtra(EXTRA_DONE, false) == true) stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        const val EXTRA_NAME = "name"
        const val EXTRA_DONE = "done"
    }
}

@Singleton
class InstallIconResolver @Inject constructor(@ApplicationContext private val context: Context) {
    /**
     * UserConfirmationNeeded and Error both fall to the error icon.
     */
    fun iconFor(state: InstallState) = when (state) {
        is InstallState.Downloading, InstallState.Installing -> android.R.drawable.stat_sys_download
        InstallState.Installed -> android.R.drawable.stat_sys_download_done
        else -> android.R.drawable.stat_notify_error
    }
}

@Singleton
class CacheCleaner @Inject constructor(@ApplicationContext private val context: Context) {
    fun clean() {
        // One day back from now, e.g. now 100_000_000 ms gives a cutoff of 13_600_000 ms.
        val cutoff = System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS
        // Only files are deleted; directories, even emptied ones, are left in place.
        context.cacheDir.walkBottomUp().filter { it.isFile && it.lastModified() < cutoff }.forEach { it.delete() }
    }
}
