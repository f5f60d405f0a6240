/*
 * Holds the panic settings screen's fixed composable pieces as shared lambdas. Most show a title
 * or summary read from string resources, one draws an icon depending on a flag, and one renders
 * the whole PanicSettings screen with a one-entry app list and in-memory preferences.
 */
package org.evvero.ui.panic

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import kotlinx.coroutines.flow.MutableStateFlow
import me.zhanghai.compose.preference.MapPreferences
import org.evvero.R
import org.evvero.ui.settings.AppIcon

object ComposableSingletonsPanicSettings {
    val panicSettings: @Composable () -> Unit = {
        Text(text = stringResource(R.string.panic_settings))
    }
    val panicExitSummary: @Composable (Boolean) -> Unit = {
        Text(text = stringResource(R.string.panic_exit_summary))
    }
    val panicDestructiveActions: @Composable () -> Unit = {
        Text(text = stringResource(R.string.panic_destructive_actions))
    }
    /**
     * Draws the calculator icon at 32 dp only when the Boolean is true, and draws nothing when it
     * is false. The semantics modifier hides the icon from accessibility services, in line with
     * its null content description.
     */
    val panicHideIcon: @Composable (Boolean) -> Unit = {
        if (it) {
            AsyncImage(
                model = AppIcon.Calculator.iconRes,
                contentDescription = null,
                modifier = Modifier
                    .size(32.dp)
                    .semantics { hideFromAccessibility() },
            )
        }
    }
    val panicHideSummary: @Composable (Boolean) -> Unit = {
        Text(text = stringResource(R.string.panic_hide_summary))
    }
    val panicResetReposSummary: @Composable (Boolean) -> Unit = {
        Text(text = stringResource(R.string.panic_reset_repos_summary))
    }
    /**
     * The state's only app, with package name NONE and the panic_app_setting_none label, is also
     * the current choice, so the picker has exactly one option. Preferences start as an empty
     * in-memory map, and every action is discarded by the empty onAction lambda.
     */
    val panicAppSettingsPreview: @Composable () -> Unit = {
        val res = LocalResources.current
        val none = PanicApp(
            packageName = "NONE",
            label = res.getString(R.string.panic_app_setting_none),
        )
        val state = PanicSettingsState(
            panicApps = listOf(none),
            currentPanicApp = none,
        )
        PanicSettings(prefs = MutableStateFlow(MapPreferences()), panicSettingsState = state, onAction = {})
    }
}
