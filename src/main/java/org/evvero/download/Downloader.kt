/*
 * Streams a request's response body into a file while hashing it, then checks the digest against
 * an expected SHA-256. The factory first passes each request through the interceptor, which can
 * redirect a request carrying an IPFS content id to the enabled IPFS gateways. Mirror choice and
 * retries happen inside HttpManager.get; Downloader only supplies the step that reads the body.
 */
package org.evvero.download

import java.io.*
import java.security.MessageDigest
import javax.inject.*
import kotlinx.coroutines.*
import org.evvero.settings.SettingsManager
import org.evvero.ui.ipfs.IpfsManager

interface DownloaderFactory {
    fun create(request: DownloadRequest, destFile: File, sha256: String? = null): Downloader
}

class Downloader(
    private val httpManager: HttpManager,
    private val request: DownloadRequest,
    private val destFile: File,
    private val sha256: String?,
) {
    suspend fun download(onProgress: (bytesRead: Long, total: Long) -> Unit = { _, _ -> }) = withContext(Dispatchers.IO) {
        // HttpManager may call this block again for the next mirror after an IOException. The
        // digest, counter and output stream are created inside it, so a retry starts from an empty
        // file and a fresh hash.
        val hash = httpManager.get(request) { body ->
            val digest = MessageDigest.getInstance("SHA-256")
            // OkHttp returns -1 when the length is unknown, so onProgress can receive a total of
            // -1.
            val total = body.contentLength()
            var read = 0L
            destFile.parentFile?.mkdirs()
            // outputStream truncates any existing file at destFile.
            destFile.outputStream().use { out ->
                body.byteStream().use { input ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        out.write(buffer, 0, n)
                        digest.update(buffer, 0, n)
                        read += n
                        onProgress(read, total)
                    }
                }
            }
            // Lowercase hex with two characters per byte, which gives 64 characters; the
            // comparison below ignores case.
            digest.digest().joinToString("") { "%02x".format(it) }
        }
        // A null sha256 skips the check. On a mismatch the file is deleted before the error is
        // thrown.
        if (sha256 != null && !hash.equals(sha256, ignoreCase = true)) {
            destFile.delete()
            throw IOException("sha256 of ${request.path} is $hash, not $sha256")
        }
    }
}

@Singleton
class DownloaderFactoryImpl @Inject constructor(
    private val httpManager: HttpManager,
    settingsManager: SettingsManager,
    private val downloadRequestInterceptor: DownloadRequestInterceptor,
) : DownloaderFactory {
    override fun create(request: DownloadRequest, destFile: File, sha256: String?) =
        Downloader(httpManager, downloadRequestInterceptor.intercept(request), destFile, sha256)
}

@Singleton
class DownloadRequestInterceptor @Inject constructor(private val ipfsManager: IpfsManager) {
    fun intercept(request: DownloadRequest): DownloadRequest {
        val cid = request.ipfsCid ?: return request
        val gateways = ipfsManager.enabledGateways()
        // A cid of abc with gateways [g1, g2] becomes path ipfs/abc, tried on g1 and then g2.
        // Without a cid, with IPFS off, or with no gateways, the request is returned unchanged.
        return if (!ipfsManager.isEnabled || gateways.isEmpty()) request else DownloadRequest("ipfs/$cid", gateways)
    }
}
