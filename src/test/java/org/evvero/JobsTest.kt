/*
 * Drives jobs that start outside the normal main-screen flow: repository management, settings,
 * panic triggers, nearby swap, IPFS gateways and unarchive requests. Each starts from the
 * activity, broadcast or worker that the system or a person would use. Unlike AppTest, each test
 * launches what it needs itself, and the repositories stay disabled unless a test points one at
 * the local server. Results are checked on screen and in stored state: the database, shared
 * preferences, WorkManager and the app's singletons.
 */
package org.evvero

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInstaller
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.*
import androidx.test.core.app.ActivityScenario
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.test.ext.junit.runners.AndroidJUnit4
import info.guardianproject.panic.Panic
import info.guardianproject.panic.PanicResponder
import kotlinx.coroutines.runBlocking
import org.evvero.database.Repository
import org.evvero.download.DownloadRequest
import org.evvero.download.DownloaderFactory
import org.evvero.fdroid.nearby.SwapService
import org.evvero.fdroid.nearby.SwapWorkflowActivity
import org.evvero.install.AppInstallManager
import org.evvero.install.InstallState
import org.evvero.settings.SettingsManager
import org.evvero.ui.ipfs.IpfsGatewaySettingsActivity
import org.evvero.ui.panic.PanicActivity
import org.evvero.ui.panic.PanicResponderActivity
import org.evvero.ui.settings.AppIcon
import org.evvero.ui.settings.AppIconManager
import org.jetbrains.compose.resources.AndroidContextProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** Jobs J10 to J17, each started as the system or a person starts it; the default repositories are off. */
@RunWith(AndroidJUnit4::class)
class JobsTest {
    /**
     * point = false disables every repository instead of pointing the first one at the server, so
     * no index is read until a test asks.
     */
    private val repo = LocalRepo(point = false)
    private val compose = createEmptyComposeRule()

    /**
     * The repository rule is outer, so the server is up and the database is prepared before any
     * activity starts.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(repo).around(compose)

    private val settings get() = repo.app.settingsManager

    private fun waitFor(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Clicks the last node with the text, since the same text can appear more than once on screen.
     */
    private fun click(text: String) = compose.onAllNodesWithText(text).onLast().performClick()

    @Test
    fun addEnableAndDeleteARepository() {
        ActivityScenario.launch(MainActivity::class.java)
        click("Repositories")
        compose.onNodeWithContentDescription("Add repository").performClick()
        // The broken path answers with bytes that are not an index; every other path comes from
        // stubs/repo.
        repo.files = { if (it == "broken/index.json") "oops".toByteArray() else File("stubs/repo", it).takeIf(File::isFile)?.readBytes() }
        // Each address is typed and fetched, and the paired message must appear; nothing is
        // expected to answer on port 1.
        for ((address, error) in listOf(
            "not an address" to "Not a valid address",
            "http://127.0.0.1:1" to "The repository does not answer",
            "${repo.url}/broken" to "No valid repository index here",
            repo.url to "4 apps, 3 compatible",
        )) {
            compose.onNodeWithText("Repository address").apply { performTextClearance() }.performTextInput(address)
            click("Fetch")
            waitFor(error)
        }
        // Matched by its click action, because the same text also appears on a node that cannot be
        // clicked.
        compose.onNode(hasText("Add repository") and hasClickAction()).performClick()
        waitFor("Sample repository")
        compose.waitUntil(10_000) { repo.apps().size == 4 }
        // Three switches: the two disabled defaults and the added repository, which comes last.
        // Turning it off must empty the app list.
        compose.waitUntil(10_000) { compose.onAllNodes(isToggleable()).fetchSemanticsNodes().size == 3 }
        compose.onAllNodes(isToggleable()).onLast().performClick()
        compose.waitUntil(10_000) { repo.apps().isEmpty() }
        click("Sample repository")
        compose.onNodeWithText("Delete").performScrollTo().performClick()
        compose.waitUntil(10_000) { runBlocking { repo.db.dao().getRepos().none { it.address == repo.url } } }
    }

    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    fun settingsChangeWhatTheAppDoesAndHintsStayDismissed() {
        // Registers the Compose resources context provider, which the launched UI needs to load
        // its resources.
        Robolectric.setupContentProvider(AndroidContextProvider::class.java)
        // A nonzero last update time; the final check expects it to be unchanged after the
        // settings are changed.
        settings.lastRepoUpdate = 1
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        waitFor("Installed apps are in My apps.")
        compose.onNodeWithContentDescription("Dismiss").performClick()
        // Recreating the activity checks that the dismissal was stored rather than held only by
        // this instance.
        scenario.recreate()
        compose.waitForIdle()
        assertTrue(compose.onAllNodesWithText("Installed apps are in My apps.").fetchSemanticsNodes().isEmpty())

        compose.onNodeWithContentDescription("More").performClick()
        click("Settings")
        click("Theme")
        click("Dark")
        click("Cache DNS lookups")
        click("Update repositories")
        click("Never")
        click("App icon")
        click("Calculator")
        compose.waitForIdle()
        assertEquals("dark", settings.theme)
        assertTrue(settings.useDnsCache)
        assertEquals(1L, repo.app.getSharedPreferences("settings", 0).getLong(SettingsManager.KEY_LAST_REPO_UPDATE, 0))
        // Choosing Never must leave every repoUpdate unique work cancelled.
        val work = androidx.work.WorkManager.getInstance(repo.app).getWorkInfosForUniqueWork("repoUpdate").get()
        assertTrue(work.all { it.state == androidx.work.WorkInfo.State.CANCELLED })
        assertEquals(AppIcon.Calculator, AppIconManager(repo.app).currentIcon)
    }

    @Test
    fun panicFromTheConnectedTriggerHidesAndResets() {
        settings.put(SettingsManager.KEY_PANIC_HIDE, true)
        settings.put(SettingsManager.KEY_PANIC_RESET_REPOS, true)
        runBlocking { repo.db.dao().insertRepo(Repository(address = repo.url)) }
        // Builds and creates the activity with its calling activity set, because the responder
        // decides by the calling package.
        fun start(activity: Class<out android.app.Activity>, action: String, from: String) =
            Robolectric.buildActivity(activity, Intent(action)).apply { shadowOf(get()).setCallingActivity(ComponentName(from, "Trigger")) }.create()
        start(PanicResponderActivity::class.java, Panic.ACTION_CONNECT, "org.example.trigger")
        assertEquals("org.example.trigger", PanicResponder.getTriggerPackageName(repo.app))
        // A trigger from a package other than the connected one must change nothing. The two
        // defaults plus the inserted repository stay, and the icon is unchanged.
        start(PanicActivity::class.java, Panic.ACTION_TRIGGER, "org.example.other")
        // Gives the ignored trigger time to act, so the checks below would catch a change.
        Thread.sleep(500)
        assertEquals(3, runBlocking { repo.db.dao().getRepos() }.size)
        assertEquals(AppIcon.Default, AppIconManager(repo.app).currentIcon)
        // From the connected trigger, the reset drops the inserted repository and hiding switches
        // the icon to Calculator.
        start(PanicActivity::class.java, Panic.ACTION_TRIGGER, "org.example.trigger")
        compose.waitUntil(10_000) { runBlocking { repo.db.dao().getRepos() }.size == 2 }
        assertEquals(AppIcon.Calculator, AppIconManager(repo.app).currentIcon)
    }

    @Test
    fun swapWithANearbyRepositoryAndInstallOneOfItsAppsThenStartAnew() {
        val scenario = ActivityScenario.launch(SwapWorkflowActivity::class.java)
        compose.onNodeWithText("Address of the nearby device").performTextInput(repo.url)
        click("Connect")
        // Connect starts SwapService, but Robolectric only records that start, so the service is
        // built and run here.
        val service = shadowOf(repo.app).nextStartedService
        Robolectric.buildService(SwapService::class.java, service).create().startCommand(0, 1)
        // The served repository's incompatible app is listed as Not compatible.
        waitFor("Not compatible")
        compose.onAllNodesWithText("Install")[0].performClick()
        waitFor("Installing Notes")
        repo.completeInstall("org.example.notes", 2) { compose.waitUntil(10_000, it) }
        waitFor("installed")
        // The installed state must survive recreating the activity.
        scenario.recreate()
        waitFor("installed")
        repo.remove("org.example.notes")
        // Once the package is removed, Install is offered again on three apps.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Install").fetchSemanticsNodes().size == 3 }
        scenario.close()
        // A fresh activity after close starts again at address entry.
        ActivityScenario.launch(SwapWorkflowActivity::class.java)
        waitFor("Address of the nearby device")
    }

    @Test
    fun ipfsGatewayFetchesAFileByItsAddress() {
        ActivityScenario.launch(IpfsGatewaySettingsActivity::class.java)
        // The first switch turns IPFS on, which the stored setting confirms below.
        compose.onAllNodes(isToggleable())[0].performClick()
        compose.onNodeWithText("Gateway address").performTextInput("gateway")
        click("Add gateway")
        waitFor("Not a valid gateway address")
        compose.onNodeWithText("Gateway address").apply { performTextClearance() }.performTextInput(repo.url)
        click("Add gateway")
        waitFor(repo.url)
        assertTrue(repo.app.getSharedPreferences("settings", 0).getBoolean(SettingsManager.KEY_IPFS_ENABLED, false))
        // The server now acts as the gateway: only ipfs/ followed by the content id answers, with
        // the Notes APK bytes.
        repo.files = { if (it == "ipfs/bafkreinotes2") File("stubs/repo/org.example.notes_2.apk").readBytes() else null }
        val file = File(repo.app.cacheDir, "notes.apk")
        // The request's only URL is not expected to answer, so the file has to arrive through the
        // added gateway by its content id.
        runBlocking {
            repo.singleton<DownloaderFactory>("provideDownloaderFactoryProvider")
                .create(DownloadRequest("notes.apk", listOf("http://127.0.0.1:1"), "bafkreinotes2"), file).download()
        }
        assertTrue(file.readBytes().contentEquals(File("stubs/repo/org.example.notes_2.apk").readBytes()))
    }

    @Test
    fun unarchiveRequestInstallsTheApp() {
        // The test WorkManager, with a synchronous executor and the app's worker factory, runs
        // enqueued work at once on the calling thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            repo.app, Configuration.Builder().setWorkerFactory(repo.app.workManagerConfiguration.workerFactory).setExecutor(SynchronousExecutor()).build(),
        )
        // Repositories start off in this class, so one is pointed at the server and read, so that
        // the receiver can find Tickets.
        repo.pointDefaultRepo()
        repo.updateRepos()
        repo.app.sendBroadcast(
            Intent(Intent.ACTION_UNARCHIVE_PACKAGE).setPackage(repo.app.packageName)
                .putExtra(PackageInstaller.EXTRA_UNARCHIVE_PACKAGE_NAME, "org.example.tickets"),
        )
        // No activity is shown, so the wait idles the main looper instead of Compose.
        repo.completeInstall("org.example.tickets", 7, repo::idleUntil)
        val installs = repo.singleton<AppInstallManager>("appInstallManagerProvider").installStates
        repo.idleUntil { installs.value["org.example.tickets"] == InstallState.Installed }
        assertEquals(InstallState.Installed, installs.value["org.example.tickets"])
    }
}
