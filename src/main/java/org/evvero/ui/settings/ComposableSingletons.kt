package org.evvero.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Android
import androidx.compose.material.icons.filled.BrightnessMedium
import androidx.compose.material.icons.filled.BugReport
import androidx.compose.material.icons.filled.ColorLens
import androidx.compose.material.icons.filled.Dns
import androidx.compose.material.icons.filled.Lan
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Screenshot
import androidx.compose.material.icons.filled.SystemSecurityUpdate
import androidx.compose.material.icons.filled.SystemSecurityUpdateWarning
import androidx.compose.material.icons.filled.Translate
import androidx.compose.material.icons.filled.Update
import androidx.compose.material.icons.filled.UpdateDisabled
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.flow.MutableStateFlow

import me.zhanghai.compose.preference.MapPreferences

import org.evvero.R
import org.evvero.settings.toMirrorChooserValue

/**
 * The lambdas are held as vals in an object, so each one is created once and the same instance is
 * reused on every recomposition.
 */
object ComposableSingletons {

    /**
     * Composable lambdas used by the settings screen and its preview.
     */
    object SettingsKt {

        /**
         * maxLines = 1 keeps the title to a single line.
         */
        internal val lambda1669468693: @Composable () -> Unit = {
            Text(text = stringResource(R.string.menu_settings), maxLines = 1)
        }

        internal val lambda980297982: @Composable () -> Unit = {
            Text(text = stringResource(R.string.display))
        }

        /**
         * The String argument is ignored, so this icon looks the same for every value.
         */
        internal val lambda2139083539: @Composable (String) -> Unit = {
            Icon(imageVector = Icons.Default.BrightnessMedium, contentDescription = null,
                    modifier = Modifier.semantics(/* mergeDescendants = */ false) {
                        // These icons sit next to their own text and have no content description,
                        // so they are hidden from accessibility services. This keeps screen
                        // readers from announcing an empty element.
                        hideFromAccessibility()
                    })
        }

        /**
         * The Boolean argument is ignored, so the icon does not change when the switch flips.
         */
        internal val lambda1236522206: @Composable (Boolean) -> Unit = {
            Icon(imageVector = Icons.Default.ColorLens, contentDescription = null,
                    modifier = Modifier.semantics(/* mergeDescendants = */ false) {
                        hideFromAccessibility()
                    })
        }

        internal val lambda852802723: @Composable (Boolean) -> Unit = {
            Text(text = stringResource(R.string.pref_dyn_colors_summary))
        }

        internal val lambda32318901: @Composable () -> Unit = {
            Icon(imageVector = Icons.Default.Translate, contentDescription = null,
                    modifier = Modifier.semantics(/* mergeDescendants = */ false) {
                        hideFromAccessibility()
                    })
        }

        internal val lambda2140583858: @Composable () -> Unit = {
            Text(text = stringResource(R.string.pref_language))
        }

        internal val lambda2102091850: @Composable () -> Unit = {
            Text(text = stringResource(R.string.pref_language_summary))
        }

        internal val lambda1387005130: @Composable () -> Unit = {
            Icon(imageVector = Icons.Default.Notifications, contentDescription = null,
                    modifier = Modifier.semantics(/* mergeDescendants = */ false) {
                        hideFromAccessibility()
                    })
        }

        internal val lambda721259827: @Composable () -> Unit = {
            Text(text = stringResource(R.string.notification_title))
        }

        internal val lambda773551415: @Composable () -> Unit = {
            Text(text = stringResource(R.string.notification_summary))
        }

        internal val lambda1175614819: @Composable () -> Unit = {
            Icon(imageVector = Icons.Default.Android, contentDescription = null,
                    modifier = Modifier.semantics(/* mergeDescendants = */ false) {
                        hideFromAccessibility()
                    })
        }

        internal val lambda168731936: @Composable () -> Unit = {
            Text(text = stringResource(R.string.icon_title))
        }

        internal val lambda1623730404: @Composable () -> Unit = {
            Text(text = stringResource(R.string.icon_summary))
        }

        internal val lambda441223477: @Composable () -> Unit = {
            Text(text = stringResource(R.string.updates))
        }

        /**
         * Only the exact string "Never" selects the warning icon in the error colour. Any other
         * value, including an empty or differently cased one, gets the normal update icon.
         */
        internal val lambda1637614090: @Composable (String) -> Unit = { strValue ->
            if (strValue != "Never") {
                Icon(imageVector = Icons.Default.SystemSecurityUpdate, contentDescription = null,
                        modifier = Modifier.semantics(/* mergeDescendants = */ false) {
                            hideFromAccessibility()
                        })
            } else {
                Icon(imageVector = Icons.Default.SystemSecurityUpdateWarning, contentDescription = null,
                        modifier = Modifier.semantics(/* mergeDescendants = */ false) {
                            hideFromAccessibility()
                        }, tint = MaterialTheme.colorScheme.error)
            }
        }

        /**
         * The same "Never" test picks both the icon and the tint, so the two checks must change
         * together or a disabled icon could appear untinted. Every other value keeps the
         * surrounding content colour.
         */
        internal val lambda218290059: @Composable (String) -> Unit = { strValue ->
            Icon(imageVector = if (strValue == "Never") Icons.Default.UpdateDisabled
            else Icons.Default.Update, contentDescription = null,
                    modifier = Modifier.semantics(/* mergeDescendants = */ false) {
                        hideFromAccessibility()
                    }, tint = if (strValue == "Never")
                MaterialTheme.colorScheme.error
            else LocalContentColor.current)
        }

        internal val lambda978100554: @Composable () -> Unit = {
            Text(text = stringResource(R.string.pref_category_network))
        }

        internal val lambda1201033972: @Composable (String) -> Unit = {
            Icon(imageVector = Icons.Default.Lan, contentDescription = null,
                    modifier = Modifier.semantics(/* mergeDescendants = */ false) {
                        hideFromAccessibility()
                    })
        }

        /**
         * The stored string is turned into a resource id through toMirrorChooserValue(), so the
         * shown label depends on that mapping rather than on the raw value.
         */
        internal val lambda623838259: @Composable (String) -> Unit = { strValue ->
            Text(text = stringResource(strValue.toMirrorChooserValue().res))
        }

        internal val lambda1897542711: @Composable () -> Unit = {
            Text(text = stringResource(R.string.privacy))
        }

        /**
         * As with the other switch icons, the checked state does not affect this icon.
         */
        internal val lambda1127921671: @Composable (Boolean) -> Unit = {
            Icon(imageVector = Icons.Default.Dns, contentDescription = null,
                    modifier = Modifier.semantics(/* mergeDescendants = */ false) {
                        hideFromAccessibility()
                    })
        }

        internal val lambda1705117384: @Composable (Boolean) -> Unit = {
            Text(text = stringResource(R.string.useDnsCacheSummary))
        }

        internal val lambda573667838: @Composable (Boolean) -> Unit = {
            Icon(imageVector = Icons.Default.Screenshot, contentDescription = null,
                    modifier = Modifier.semantics(/* mergeDescendants = */ false) {
                        hideFromAccessibility()
                    })
        }

        internal val lambda1207966847: @Composable (Boolean) -> Unit = {
            Text(text = stringResource(R.string.preventScreenshots_summary))
        }

        /**
         * The LazyItemScope receiver lets this divider be passed straight in as lazy list item
         * content.
         */
        internal val lambda1087159752: @Composable LazyItemScope.() -> Unit = {
            HorizontalDivider()
        }

        internal val lambda837857190: @Composable () -> Unit = {
            Icon(imageVector = Icons.Default.BugReport, contentDescription = null,
                    modifier = Modifier.semantics(/* mergeDescendants = */ false) {
                        hideFromAccessibility()
                    })
        }

        internal val lambda30067351: @Composable () -> Unit = {
            Text(text = stringResource(R.string.pref_export_log_title))
        }

        internal val lambda304490395: @Composable () -> Unit = {
            Text(text = stringResource(R.string.pref_export_log_summary))
        }

        /**
         * Preview-only model: an empty map-backed preference store, Long.MAX_VALUE in the second
         * flow, and a time 12 hours before now in the third (12 × 3,600,000 = 43,200,000 ms
         * earlier). The three empty callbacks keep the preview from acting on any click.
         */
        internal val lambda662281925: @Composable () -> Unit = {
            val model = SettingsModel(
                MutableStateFlow(MapPreferences()),
                MutableStateFlow(Long.MAX_VALUE),
                MutableStateFlow(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(12)),
                MutableStateFlow(AppIcon.Default),
            )
            Settings(
                model,
                {},
                {},
                {},
            )
        }
    }
}
