/*
 * Exposes the device's connectivity as a StateFlow, recomputed from ConnectivityManager whenever
 * the default network appears or is lost. Sharing starts eagerly in the injected scope, so the
 * callback is registered when the monitor is created and stays registered while that scope is
 * active.
 */
package org.evvero.download

import android.content.Context
import android.net.*
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.*
import org.evvero.settings.SettingsManager

data class NetworkState(val isOnline: Boolean, val isMetered: Boolean)

@Singleton
class NetworkMonitor @Inject constructor(
    @ApplicationContext context: Context,
    settingsManager: SettingsManager,
    scope: CoroutineScope,
) {
    private val connectivityManager = context.getSystemService(ConnectivityManager::class.java)!!

    private fun current(): NetworkState {
        val online = connectivityManager.activeNetworkInfo?.isConnected == true
        // Metered is reported only while online, so the offline state is always (false, false).
        return NetworkState(online, online && connectivityManager.isActiveNetworkMetered)
    }

    val networkState: StateFlow<NetworkState> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) { trySend(current()) }
            override fun onLost(network: Network) { trySend(current()) }
        }
        trySend(current())
        connectivityManager.registerDefaultNetworkCallback(callback)
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }.stateIn(scope, SharingStarted.Eagerly, current())
}
