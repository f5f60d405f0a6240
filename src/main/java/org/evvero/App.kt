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
import org.evvero.updates.AppUpdateWorker

/**
 * Not @HiltAndroidApp: the kept DaggerApp_HiltComponents_SingletonC is the app's component, and
 * this class does by hand what a generated Hilt_App would do: own the component manager and
 * inject itself before onCreate.
 */
class App : Application(), GeneratedComponentManagerHolder, Configuration.Provider, SingletonImageLoader.Factory {

    @Inject lateinit var settingsManager: SettingsManager
    @Inject lateinit var workerFactory: HiltWorkerFactory
    @Inject lateinit var downloadRequestFetcherFactory: DownloadRequestFetcher.Factory

    private var injected = false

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
        MainScope().launch {
            settingsManager.flow { repoUpdateInterval }.collect { RepoUpdateWorker.schedule(this@App, it) }
        }
        MainScope().launch {
            settingsManager.flow { appUpdateInterval }.collect { AppUpdateWorker.schedule(this@App, it) }
        }
    }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun newImageLoader(context: PlatformContext): ImageLoader =
        ImageLoader.Builder(context)
            .components { add(downloadRequestFetcherFactory) }
            .build()
}
