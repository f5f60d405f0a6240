/*
 * Installs an APK through the platform PackageInstaller session API and turns the system's status
 * broadcasts into InstallState values. SessionInstallManager creates a session and registers a
 * receiver for an action unique to that session. It then streams the file into the session and
 * commits it with a PendingIntent that broadcasts back to that action. The install suspends until
 * the receiver sees a terminal status. InstalledAppsCache keeps a map of installed packages and
 * reloads it on package broadcasts.
 */
package org.evvero.install

import android.app.PendingIntent
import android.content.*
import android.content.pm.*
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.*
import kotlin.coroutines.resume
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*

@Singleton
class InstallBroadcastReceiverFactory @Inject constructor() {
    // done is true for success and failure and false for a pending user action, which is followed
    // by another status broadcast for the same session.
    fun create(onState: (InstallState, done: Boolean) -> Unit) = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // the system's status intents always carry a status
            if (!intent.hasExtra(PackageInstaller.EXTRA_STATUS)) return
            when (val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)) {
                PackageInstaller.STATUS_SUCCESS -> onState(InstallState.Installed, true)
                PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.let {
                        context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                    onState(InstallState.UserConfirmationNeeded, false)
                }
                else -> onState(
                    InstallState.Error(intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE) ?: "status $status"), true,
                )
            }
        }
    }
}

@Singleton
class SessionInstallManager @Inject constructor(
    @ApplicationContext private val context: Context,
    scope: CoroutineScope,
    private val installBroadcastReceiverFactory: InstallBroadcastReceiverFactory,
) {
    suspend fun install(packageName: String, apk: File, onState: (InstallState) -> Unit): InstallState {
        val installer = context.packageManager.packageInstaller
        val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
        params.setAppPackageName(packageName)
        val sessionId = installer.createSession(params)
        // One action per session, e.g. "<app package>.install.17", so concurrent installs never
        // see each other's results.
        val action = "${context.packageName}.install.$sessionId"
        return suspendCancellableCoroutine { cont ->
            lateinit var receiver: BroadcastReceiver
            receiver = installBroadcastReceiverFactory.create { state, done ->
                onState(state)
                // isActive lets only the first terminal status resume the coroutine and skips any
                // that arrive after cancellation.
                if (done && cont.isActive) cont.resume(state).also { context.unregisterReceiver(receiver) }
            }
            // Registered before commit so the result cannot arrive while nobody is listening.
            context.registerReceiver(receiver, IntentFilter(action), Context.RECEIVER_NOT_EXPORTED)
            cont.invokeOnCancellation { context.unregisterReceiver(receiver) }
            // The APK is written as "base.apk" with its size declared up front; fsync persists the
            // bytes before commit.
            installer.openSession(sessionId).use { session ->
                session.openWrite("base.apk", 0, apk.length()).use { out ->
                    apk.inputStream().use { it.copyTo(out) }
                    session.fsync(out)
                }
                // setPackage makes the broadcast explicit to this app, which the not-exported
                // receiver needs; sessionId as request code keeps each session's PendingIntent
                // distinct.
                val intent = Intent(action).setPackage(context.packageName)
                session.commit(PendingIntent.getBroadcast(context, sessionId, intent, PendingIntent.FLAG_MUTABLE).intentSender)
            }
        }
    }
}

@Singleton
class InstalledAppsCache @Inject constructor(
    @ApplicationContext private val context: Context,
    scope: CoroutineScope,
) {
    /**
     * Loaded once at construction, keyed by package name.
     */
    private val _installedApps = MutableStateFlow(load())
    val installedApps = _installedApps.asStateFlow()

    init {
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_ADDED)
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            addAction(Intent.ACTION_PACKAGE_REPLACED)
            addDataScheme("package")
        }
        // Any added, removed or replaced package triggers a full reload rather than a per-package
        // change.
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = refresh()
        }, filter, Context.RECEIVER_EXPORTED)
    }

    /**
     * Signing certificates are requested for every package.
     */
    private fun load(): Map<String, PackageInfo> =
        context.packageManager.getInstalledPackages(PackageManager.GET_SIGNING_CERTIFICATES).associateBy { it.packageName }

    fun refresh() {
        _installedApps.value = load()
    }
}
