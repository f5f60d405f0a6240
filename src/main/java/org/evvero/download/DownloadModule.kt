/*
 * Dagger bindings for downloading. They bind the downloader factory interface to its
 * implementation and build the singleton HttpManager, which has no injectable constructor, from
 * its three collaborators.
 */
package org.evvero.download

import dagger.*
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import org.evvero.settings.SettingsManager

@Module
@InstallIn(SingletonComponent::class)
object DownloadModule {
    @Provides
    @Singleton
    fun provideDownloaderFactory(impl: DownloaderFactoryImpl): DownloaderFactory = impl

    @Provides
    @Singleton
    fun provideHttpManager(
        settingsManager: SettingsManager,
        dnsWithCache: DnsWithCache,
        mirrorParameterManager: FDroidMirrorParameterManager,
    ): HttpManager = HttpManager(settingsManager, dnsWithCache, mirrorParameterManager)
}
