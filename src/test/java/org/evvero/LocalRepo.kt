package org.evvero

import android.content.Intent
import android.app.PendingIntent
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.evvero.database.FDroidDatabase
import org.evvero.repo.RepoUpdateWorker
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPendingIntent
import java.io.File
import java.time.Duration
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Serves stubs/repo on 127.0.0.1 and points the first default repository at it, before the
 * activity under test starts; `files` may answer other paths (an IPFS gateway, a broken index).
 */
class LocalRepo(private val point: Boolean = true) : ExternalResource() {
    var files: (String) -> ByteArray? = { File("stubs/repo", it).takeIf(File::isFile)?.readBytes() }
    lateinit var server: HttpServer
    val url get() = "http://127.0.0.1:${server.address.port}"
    val app: App get() = ApplicationProvider.getApplicationContext()

    /** One of the app's own singletons, as its kept component holds them. */
    @Suppress("UNCHECKED_CAST")
    fun <T> singleton(provider: String): T {
        val component = app.generatedComponent()
        val field = component.javaClass.getDeclaredField(provider).apply { isAccessible = true }
        return (field.get(component) as javax.inject.Provider<T>).get()
    }

    val db get() = singleton<FDroidDatabase>("provideFDroidDatabaseProvider")

    override fun before() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path.removePrefix("/")
            val body = files(path)
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it, 0, if (path.startsWith("half/")) it.size / 2 else it.size) }
            exchange.close()
        }
        server.start()
        if (point) pointDefaultRepo() else runBlocking { db.dao().getRepos().forEach { db.dao().updateRepo(it.copy(enabled = false)) } }
    }

    fun pointDefaultRepo() = runBlocking {
        val dao = db.dao()
        dao.updateRepo(dao.getRepos().first().copy(address = url, mirrors = "", enabled = true))
    }

    override fun after() = server.stop(0)

    /** Plays the system: the package is now installed at this version. */
    fun install(packageName: String, versionCode: Long) {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            this.packageName = packageName
            longVersionCode = versionCode
            versionName = "$versionCode"
        })
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:$packageName")))
    }

    /** Plays the system: the package is now removed. */
    fun remove(packageName: String) {
        shadowOf(app.packageManager).removePackage(packageName)
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:$packageName")))
    }

    /** Runs the app's repository update worker, as WorkManager would. */
    fun updateRepos() = runWorker(RepoUpdateWorker::class.java)

    fun runWorker(worker: Class<out ListenableWorker>, data: Data = Data.EMPTY) = runBlocking {
        TestListenableWorkerBuilder.from(app, worker).setInputData(data)
            .setWorkerFactory(app.workManagerConfiguration.workerFactory).build().startWork().get()
    }

    /** Plays the system: the install session now committed succeeds, and the package is installed. */
    fun completeInstall(packageName: String, versionCode: Long, idle: (() -> Boolean) -> Unit) {
        idle {
            @Suppress("UNCHECKED_CAST")
            val created = ShadowPendingIntent::class.java.getDeclaredField("createdIntents").apply { isAccessible = true }
                .get(null) as List<PendingIntent>
            // the session's status receiver: the app's broadcast with no component
            val status = runCatching { created.toList() }.getOrDefault(emptyList()).lastOrNull {
                shadowOf(it).isBroadcast && shadowOf(it).savedIntent.let { i -> i.component == null && i.`package` == app.packageName }
            }
            status?.send(app, 0, Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS))
            status != null
        }
        install(packageName, versionCode)
    }

    /** Idles the main looper until done, ten seconds at most. */
    fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    fun apps() = runBlocking { db.dao().apps().first().map { it.packageName }.sorted() }
}

/** A test of the app from its launcher activity, started once the local repository is served. */
abstract class AppTest(val repo: LocalRepo = LocalRepo()) {
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(repo).around(compose)

    fun waitFor(text: String, substring: Boolean = false) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text, substring, ignoreCase = substring)).fetchSemanticsNodes().isNotEmpty()
    }
}
