/*
 * Hilt bindings for coroutines: the IO dispatcher, and one app-wide IO scope whose SupervisorJob
 * lets a child fail without cancelling its siblings.
 */
package org.evvero.utils

import dagger.*
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.*

@Module
@InstallIn(SingletonComponent::class)
object CoroutinesScopesModule {
    @Provides
    fun providesCoroutineIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @Provides
    @Singleton
    fun providesCoroutineIoScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
