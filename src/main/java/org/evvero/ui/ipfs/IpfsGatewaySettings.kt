/*
 * Stores and edits whether IPFS is on and which gateways it uses. IpfsManager reads shared
 * preferences anew on every access and writes through SettingsManager.put. User gateways are
 * stored as one newline-joined string and disabled ones as a string set, while the built-in
 * defaults are merged in when read. The settings activity collects the gateways flow and calls the
 * manager from a switch, checkboxes, delete buttons and an add form. After each write, the screen
 * depends on that flow emitting again.
 */
package org.evvero.ui.ipfs

import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.*
import org.evvero.R
import org.evvero.database.items
import org.evvero.settings.SettingsManager
import org.evvero.settings.SettingsManager.Companion.KEY_IPFS_DISABLED_GATEWAYS
import org.evvero.settings.SettingsManager.Companion.KEY_IPFS_ENABLED
import org.evvero.settings.SettingsManager.Companion.KEY_IPFS_USER_GATEWAYS
import org.evvero.ui.*

@Singleton
class IpfsManager @Inject constructor(private val settingsManager: SettingsManager) {
    private val prefs = settingsManager.prefs

    // These getters re-read the preferences on every call and do not cache the result.
    val isEnabled get() = prefs.getBoolean(KEY_IPFS_ENABLED, false)
    // The whole list is one stored string split by items(); when the key is absent, the empty
    // default string is used.
    val userGateways get() = prefs.getString(KEY_IPFS_USER_GATEWAYS, "")!!.items()
    // A missing key becomes an empty set, so every gateway counts as enabled until one is
    // unchecked.
    private val disabledGateways get() = prefs.getStringSet(KEY_IPFS_DISABLED_GATEWAYS, null).orEmpty()

    fun allGateways() = userGateways + DEFAULT_GATEWAYS.filter { it !in userGateways }
    // A gateway is enabled unless its exact string is in the disabled set.
    fun enabledGateways() = allGateways().filter { it !in disabledGateways }

    // Emits the on/off flag together with each gateway paired with its enabled state. It is
    // rebuilt from preferences through settingsManager.flow.
    val gateways = settingsManager.flow { isEnabled to allGateways().map { it to (it !in disabledGateways) } }

    fun setEnabled(enabled: Boolean) = settingsManager.put(KEY_IPFS_ENABLED, enabled)

    // Returns false and writes nothing unless the address parses to an http or https URI with a
    // host; for example, "ipfs.io" fails because it has no scheme.
    fun addGateway(address: String): Boolean {
        val uri = Uri.parse(address.trim())
        if (uri.scheme !in listOf("http", "https") || uri.host.isNullOrEmpty()) return false
        settingsManager.put(KEY_IPFS_USER_GATEWAYS, (userGateways + address.trim().trimEnd('/')).distinct().joinToString("\n"))
        return true
    }

    // Only an exact match in the user list is removed; defaults are not in userGateways, so they
    // stay listed.
    fun removeGateway(address: String) = settingsManager.put(KEY_IPFS_USER_GATEWAYS, (userGateways - address).joinToString("\n"))

    // Checking a gateway removes its string from the disabled set, and unchecking adds it.
    fun setGatewayEnabled(address: String, enabled: Boolean) =
        settingsManager.put(KEY_IPFS_DISABLED_GATEWAYS, if (enabled) disabledGateways - address else disabledGateways + address)

    companion object {
        // Built-in gateways are always listed after the user's own and have no delete button on
        // the screen.
        val DEFAULT_GATEWAYS = listOf("https://ipfs.io", "https://dweb.link")
    }
}

@AndroidEntryPoint(ComponentActivity::class)
class IpfsGatewaySettingsActivity : Hilt_IpfsGatewaySettingsActivity() {
    @Inject lateinit var manager: IpfsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Until the flow emits, the screen shows the current enabled flag and no gateways.
            val (enabled, gateways) = manager.gateways.collectAsStateWithLifecycle(manager.isEnabled to emptyList()).value
            // rememberSaveable keeps the typed address and the error flag across configuration
            // changes.
            var address by rememberSaveable { mutableStateOf("") }
            var error by rememberSaveable { mutableStateOf(false) }
            FDroidContent {
                Screen(title = { Text(stringResource(R.string.ipfs_gateways)) }, onBack = ::finish) { padding ->
                    LazyColumn(Modifier.padding(padding)) {
                        item {
                            ListItem(
                                headlineContent = { Text(stringResource(R.string.ipfs_enabled)) },
                                trailingContent = { Switch(enabled, manager::setEnabled) },
                            )
                        }
                        // Rows are keyed by address. The delete button appears only for user-added
                        // gateways, so a default can only be unchecked.
                        items(gateways, key = { it.first }) { (gateway, on) ->
                            ListItem(
                                headlineContent = { Text(gateway) },
                                leadingContent = { Checkbox(on, { manager.setGatewayEnabled(gateway, it) }) },
                                trailingContent = {
                                    if (gateway in manager.userGateways) IconButton(onClick = { manager.removeGateway(gateway) }) {
                                        Icon(Icons.Default.Delete, stringResource(R.string.ipfs_remove))
                                    }
                                },
                            )
                        }
                        item {
                            Column(Modifier.padding(16.dp)) {
                                // Any edit clears the error shown for the previous attempt.
                                OutlinedTextField(
                                    address, { address = it; error = false }, Modifier.fillMaxWidth(),
                                    label = { Text(stringResource(R.string.ipfs_gateway_address)) }, singleLine = true,
                                )
                                if (error) Text(stringResource(R.string.ipfs_gateway_invalid), color = MaterialTheme.colorScheme.error)
                                // The field is cleared only when the add succeeds; on failure the
                                // text stays for correction and the error line appears.
                                Button(onClick = {
                                    error = !manager.addGateway(address)
                                    if (!error) address = ""
                                }) { Text(stringResource(R.string.ipfs_add)) }
                            }
                        }
                    }
                }
            }
        }
    }
}
