/*
 * Fetches a path from a list of mirrors with one shared OkHttp client, trying the mirrors in turn
 * until one answers successfully. The order comes from FDroidMirrorParameterManager, which can
 * shuffle the list and moves mirrors that failed in the last ten minutes to the back. Failures are
 * recorded in ErrorCache and clear themselves. When the setting is on, DNS answers are cached per
 * host.
 */
package org.evvero.download

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.net.InetAddress
import java.util.concurrent.*
import javax.inject.*
import kotlinx.coroutines.*
import okhttp3.*
import org.evvero.settings.*

data class DownloadRequest(val path: String, val mirrors: List<String>, val ipfsCid: String? = null)

class HttpManager(
    private val settingsManager: SettingsManager,
    dnsWithCache: DnsWithCache,
    private val mirrorParameterManager: FDroidMirrorParameterManager,
) {
    private val client = OkHttpClient.Builder().dns(dnsWithCache).connectTimeout(10, TimeUnit.SECONDS).build()

    // Returns whatever read returns for the first mirror that works. An IOException from the call,
    // a non-2xx status, or an error from read moves on to the next mirror. The last error is
    // thrown once all mirrors fail. Example: with mirrors [A, B], A answers 404 and B succeeds, so
    // the result comes from B and A is marked failed for ten minutes.
    fun <T> get(request: DownloadRequest, read: (ResponseBody) -> T): T {
        var error: IOException? = null
        for (mirror in mirrorParameterManager.orderMirrors(request.mirrors)) {
            try {
                val url = mirror.trimEnd('/') + "/" + request.path.trimStart('/')
                return client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
                    read(response.body!!)
                }
            } catch (e: IOException) {
                error = e
                mirrorParameterManager.onMirrorError(mirror)
            } catch (e: IllegalArgumentException) {
                error = IOException(e.message, e)
            }
        }
        // An empty mirror list reaches this line with no error, so this message is the one thrown.
        throw error ?: IOException("No mirror for ${request.path}")
    }
}

@Singleton
class DnsCache @Inject constructor(private val settingsManager: SettingsManager) {
    private val cache = ConcurrentHashMap<String, List<InetAddress>>()

    fun lookup(host: String, resolve: (String) -> List<InetAddress>): List<InetAddress> {
        // Turning the setting off empties the cache, so turning it back on starts fresh.
        if (!settingsManager.useDnsCache) {
            cache.clear()
            return resolve(host)
        }
        // Entries never expire on their own; only remove drops a host.
        return cache.getOrPut(host) { resolve(host) }
    }

    fun remove(host: String) = cache.remove(host)
}

@Singleton
class DnsWithCache @Inject constructor(
    private val settingsManager: SettingsManager,
    private val dnsCache: DnsCache,
) : Dns {
    override fun lookup(hostname: String): List<InetAddress> = dnsCache.lookup(hostname, Dns.SYSTEM::lookup)
}

@Singleton
class ErrorCache @Inject constructor(
    private val settingsManager: SettingsManager,
    private val scope: CoroutineScope,
) {
    private val failed = ConcurrentHashMap.newKeySet<String>()

    fun hasFailed(mirror: String) = mirror in failed

    fun onError(mirror: String) {
        // add returns false for a mirror that is already marked, so each failure window starts
        // only one expiry job.
        if (failed.add(mirror)) scope.launch {
            delay(TimeUnit.MINUTES.toMillis(10))
            failed.remove(mirror)
        }
    }
}

@Singleton
class FDroidMirrorParameterManager @Inject constructor(
    @ApplicationContext context: Context,
    private val settingsManager: SettingsManager,
    dnsWithCache: DnsWithCache,
    private val errorCache: ErrorCache,
) {
    fun orderMirrors(mirrors: List<String>): List<String> {
        val ordered = if (settingsManager.mirrorChooser == MirrorChooserValue.Random) mirrors.shuffled() else mirrors
        // sortedBy is stable and puts false before true, so healthy mirrors keep their possibly
        // shuffled order ahead of failed ones; for example, [A, B, C] with B failed becomes [A, C,
        // B].
        return ordered.sortedBy { errorCache.hasFailed(it) }
    }

    fun onMirrorError(mirror: String) = errorCache.onError(mirror)
}
