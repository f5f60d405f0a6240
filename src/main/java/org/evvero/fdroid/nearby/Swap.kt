/*
 * Nearby swap flow. The activity takes a peer address from the user and starts SwapService, which
 * downloads that address's index into a temporary cache file, parses it, and publishes the outcome
 * in the shared peer flow. The activity watches the same flow and shows the success screen once a
 * parse succeeds; otherwise it shows the address form with any error. peer lives in the companion
 * object, so it outlasts both the service and the activity, and the activity clears it on a fresh
 * start.
 */
package org.evvero.fdroid.nearby

import android.app.Service
import android.content.Intent
import android.os.*
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.MutableStateFlow
import org.evvero.R
import org.evvero.database.Repository
import org.evvero.download.*
import org.evvero.index.*
import org.evvero.settings.SettingsManager
import org.evvero.ui.*
import org.evvero.ui.nearby.SwapSuccess

@AndroidEntryPoint(Service::class)
class SwapService : Hilt_SwapService() {
    @Inject lateinit var downloaderFactory: DownloaderFactory
    /**
     * SupervisorJob keeps one failed download from cancelling the others. The scope is cancelled
     * in onDestroy.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Without an address the service does nothing and is not restarted.
        val address = intent?.getStringExtra(EXTRA_ADDRESS) ?: return START_NOT_STICKY
        scope.launch {
            val file = File.createTempFile("swap", null, cacheDir)
            // runCatching turns a download or parse failure into a failed Result instead of
            // crashing the service.
            runCatching {
                downloaderFactory.create(DownloadRequest(INDEX_FILE, listOf(address)), file).download()
                parseIndex(Repository(address = address), file.readText())
            }.let { if (peer.value?.isSuccess != true) peer.value = it }
            file.delete()
            // stopSelf(startId) stops the service only if this was the latest start request, so an
            // attempt still running for a later tap keeps the service alive.
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_ADDRESS = "address"

        val peer = MutableStateFlow<Result<IndexData>?>(null)
    }
}

@AndroidEntryPoint(ComponentActivity::class)
class SwapWorkflowActivity : Hilt_SwapWorkflowActivity() {
    @Inject lateinit var settingsManager: SettingsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cleared only on a fresh start, so recreating the activity after a rotation keeps the
        // previous result.
        if (savedInstanceState == null) SwapService.peer.value = null
        setContent {
            val peer by SwapService.peer.collectAsStateWithLifecycle()
            var address by rememberSaveable { mutableStateOf("") }
            ThemedContent(settingsManager) {
                Screen(title = { Text(stringResource(R.string.menu_nearby)) }, onBack = ::finish) { padding ->
                    if (peer?.isSuccess == true) SwapSuccess(Modifier.padding(padding))
                    else Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        OutlinedTextField(
                            address, { address = it }, Modifier.fillMaxWidth(),
                            label = { Text(stringResource(R.string.swap_address)) }, singleLine = true,
                        )
                        peer?.exceptionOrNull()?.let {
                            Text(stringResource(R.string.swap_error, it.message.orEmpty()), color = MaterialTheme.colorScheme.error)
                        }
                        // Each tap starts another download with the trimmed address.
                        Button(onClick = {
                            startService(Intent(this@SwapWorkflowActivity, SwapService::class.java).putExtra(SwapService.EXTRA_ADDRESS, address.trim()))
                        }) { Text(stringResource(R.string.swap_connect)) }
                    }
                }
            }
        }
    }
}
