/*
 * Lets Coil load images given as DownloadRequest values through HttpManager, so images get the
 * same mirror fallback as other downloads. The whole body is read into memory and handed to Coil
 * as a buffered source. No MIME type is passed, so decoding depends on the bytes themselves.
 */
package org.evvero.download.coil

import coil3.ImageLoader
import coil3.decode.*
import coil3.fetch.*
import coil3.request.Options
import javax.inject.Inject
import kotlinx.coroutines.*
import okio.Buffer
import org.evvero.download.*

class DownloadRequestFetcher(
    private val httpManager: HttpManager,
    private val request: DownloadRequest,
    private val options: Options,
) : Fetcher {
    override suspend fun fetch(): FetchResult = withContext(Dispatchers.IO) {
        val bytes = httpManager.get(request) { it.bytes() }
        SourceFetchResult(ImageSource(Buffer().write(bytes), options.fileSystem), null, DataSource.NETWORK)
    }

    class Factory @Inject constructor(private val httpManager: HttpManager) : Fetcher.Factory<DownloadRequest> {
        override fun create(data: DownloadRequest, options: Options, imageLoader: ImageLoader) =
            DownloadRequestFetcher(httpManager, data, options)
    }
}
