/*
 * Application class that builds the singleton dependency component on first use, injects its own
 * fields from it, and then keeps two periodic background jobs in step with the settings. Each of
 * the two coroutines started in onCreate collects an interval setting and reschedules its worker
 * whenever that value changes. WorkManager gets the injected worker factory, and Coil's image
 * loader gets the injected download fetcher. Both getters read lateinit fields, so injection must
 * have run in onCreate before either one is first asked for.
 */
package org.evvero

import android.app.Application
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import coil3.*
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManagerHolder
import javax.inject.Inject
import kotlinx.coroutines.*
import org.evvero.download.coil.DownloadRequestFetcher
import org.evvero.repo.RepoUpdateWorker
import org.evvero.settings.SettingsManager
import org.evvero.settings.schedule
import org.evvero.updates.AppUpdateWorker

/** Not @HiltAndroidApp: does by hand what Hilt_App would, with the kept component. */
class App : Application(), GeneratedComponentManagerHolder, Configuration.Provider, SingletonImageLoader.Factory {

    @Inject lateinit var settingsManager: SettingsManager
    @Inject lateinit var workerFactory: HiltWorkerFactory
    @Inject lateinit var downloadRequestFetcherFactory: DownloadRequestFetcher.Factory

    /**
     * Makes injection happen only once for this instance.
     */
    private var injected = false

    /**
     * The component is built when it is first requested, with this Application supplied as its
     * context module.
     */
    private val componentManager = ApplicationComponentManager {
        DaggerApp_HiltComponents_SingletonC.builder()
            .applicationContextModule(ApplicationContextModule(this))
            .build()
    }

    override fun componentManager(): ApplicationComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate() {
        if (!injected) {
            injected = true
            (generatedComponent() as App_HiltComponents.SingletonC).injectApp(this)
        }
        super.onCreate()
        // Neither MainScope is cancelled in this class, so both collectors run for the life of the
        // process and reschedule each time a setting emits.
        MainScope().launch {
            settingsManager.flow { repoUpdateInterval }.collect { schedule<RepoUpdateWorker>(this@App, RepoUpdateWorker.NAME, it) }
        }
        MainScope().launch {
            settingsManager.flow { appUpdateInterval }.collect { schedule<AppUpdateWorker>(this@App, "appUpdate", it) }
        }
    }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun newImageLoader(context: PlatformContext): ImageLoader =
        ImageLoader.Builder(context)
            .components { add(downloadRequestFetcherFactory) }
            .build()
}
