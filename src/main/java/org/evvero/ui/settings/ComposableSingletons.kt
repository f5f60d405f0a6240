/*
 * Holds the fixed composable lambdas that the settings screen uses for its titles, summaries and
 * icons, plus a preview that runs the screen on in-memory state. Each piece of text comes from a
 * string resource, and each icon is a Material icon marked as decorative. Some lambdas receive the
 * current value of a setting, as a String or Boolean; most ignore it, but the app and repo update
 * icons and the mirror summary change with it. Because each lambda is a val inside an object, it
 * is built once and the same instance is reused on every recomposition.
 */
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
import org.evvero.settings.SettingsManager.Companion.NEVER
import org.evvero.settings.toMirrorChooserValue

/**
 * Namespace object whose only member, SettingsKt, holds the settings lambdas.
 */
object ComposableSingletons {

    /**
     * Composable lambdas used by the settings screen and its preview.
     */
    object SettingsKt {

        /**
         * maxLines = 1 keeps the screen title on a single line; longer translations are cut off
         * rather than wrapped.
         */
        internal val title: @Composable () -> Unit = {
            Text(text = stringResource(R.string.menu_settings), maxLines = 1)
        }

        internal val displayTitle: @Composable () -> Unit = {
            Text(text = stringResource(R.string.display))
        }

        /**
         * The String argument is ignored, so the same icon shows whatever value is passed.
         */
        internal val themeIcon: @Composable (String) -> Unit = {
            Icon(imageVector = Icons.Default.BrightnessMedium, contentDescription = null,
                    modifier = Modifier.semantics(/* mergeDescendants = */ false) {
                        // With contentDescription null and this semantics flag, accessibility
                        // services skip the icon and read the nearby title text instead; every
                        // icon in this object uses the same pattern.
                        hideFromAccessibility()
                    })
        }

        /**
         * The Boolean argument is ignored, so the icon does not change when the toggle flips.
         */
        internal val dynamicColorsIcon: @Composable (Boolean) -> Unit = {
            Icon(imageVector = Icons.Default.ColorLens, contentDescription = null,
                    modifier = Modifier.semantics(/* mergeDescendants = */ false) {
                        hideFromAccessibility()
                    })
        }

        /**
         * The summary text is the same for both Boolean values.
         */
        internal val dynamicColorsSummary: @Composable (Boolean) -> Unit = {
            Text(text = stringResource(R.string.pref_dyn_colors_summary))
        }

        internal val languageIcon: @Composable () -> Unit = {
            Icon(imageVector = Icons.Default.Translate, contentDescription = null,
                    modifier = Modifier.semantics(/* mergeDescendants = */ false) {
                        hideFromAccessibility()
                    })
        }

        internal val languageTitle: @Composable () -> Unit = {
            Text(text = stringResource(R.string.pref_language))
        }

        internal val languageSummary: @Composable () -> Unit = {
            Text(text = stringResource(R.string.pref_language_summary))
        }

        internal val notificationsIcon: @Composable () -> Unit = {
            Icon(imageVector = Icons.Default.Notifications, contentDescription = null,
                    modifier = Modifier.semantics(/* mergeDescendants = */ false) {
                        hideFromAccessibility()
                    })
        }

        internal val notificationsTitle: @Composable () -> Unit = {
            Text(text = stringResource(R.string.notification_title))
        }

        internal val notificationsSummary: @Composable () -> Unit = {
            Text(text = stringResource(R.string.notification_summary))
        }

        internal val appIconIcon: @Composable () -> Unit = {
            Icon(imageVector = Icons.Default.Android, contentDescription = null,
                    modifier = Modifier.semantics(/* mergeDescendants = */ false) {
                        hideFromAccessibility()
                    })
        }

        internal val appIconTitle: @Composable () -> Unit = {
            Text(text = stringResource(R.string.icon_title))
        }

        internal val appIconSummary: @Composable () -> Unit = {
            Text(text = stringResource(R.string.icon_summary))
        }

        internal val updatesTitle: @Composable () -> Unit = {
            Text(text = stringResource(R.string.updates))
        }

        /**
         * Any value other than NEVER shows the normal update icon in the default tint; NEVER
         * switches to the warning icon in the theme's error colour. For example, NEVER gives a
         * SystemSecurityUpdateWarning icon tinted colorScheme.error.
         */
        internal val appUpdatesIcon: @Composable (String) -> Unit = { value ->
            if (value != NEVER) {
                Icon(imageVector = Icons.Default.SystemSecurityUpdate, contentDescription = null,
                        modifier = Modifier.semantics(/* mergeDescendants = */ false) {
                            hideFromAccessibility()
                        })
            } else {
                // Only this branch sets a tint; the other branch keeps the Icon default.
                Icon(imageVector = Icons.Default.SystemSecurityUpdateWarning, contentDescription = null,
                        modifier = Modifier.semantics(/* mergeDescendants = */ false) {
                            hideFromAccessibility()
                        }, tint = MaterialTheme.colorScheme.error)
            }
        }

        /**
         * A single comparison with NEVER picks both the image and the tint: NEVER gives
         * UpdateDisabled in the error colour, and anything else gives Update in
         * LocalContentColor.current, the tint Icon uses by default.
         */
        internal val repoUpdatesIcon: @Composable (String) -> Unit = { value ->
            Icon(imageVector = if (value == NEVER) Icons.Default.UpdateDisabled
            else Icons.Default.Update, contentDescription = null,
                    modifier = Modifier.semantics(/* mergeDescendants = */ false) {
                        hideFromAccessibility()
                    }, tint = if (value == NEVER)
                MaterialTheme.colorScheme.error
            else LocalContentColor.current)
        }

        internal val networkTitle: @Composable () -> Unit = {
            Text(text = stringResource(R.string.pref_category_network))
        }

        /**
         * The String argument is ignored, so the icon stays the same whichever mirror option is
         * chosen.
         */
        internal val mirrorChooserIcon: @Composable (String) -> Unit = {
            Icon(imageVector = Icons.Default.Lan, contentDescription = null,
                    modifier = Modifier.semantics(/* mergeDescendants = */ false) {
                        hideFromAccessibility()
                    })
        }

        /**
         * The stored String is mapped through toMirrorChooserValue and the res of the result is
         * shown, so the summary names the current selection instead of fixed text.
         */
        internal val mirrorChooserSummary: @Composable (String) -> Unit = { value ->
            Text(text = stringResource(value.toMirrorChooserValue().res))
        }

        internal val privacyTitle: @Composable () -> Unit = {
            Text(text = stringResource(R.string.privacy))
        }

        internal val dnsCacheIcon: @Composable (Boolean) -> Unit = {
            Icon(imageVector = Icons.Default.Dns, contentDescription = null,
                    modifier = Modifier.semantics(/* mergeDescendants = */ false) {
                        hideFromAccessibility()
                    })
        }

        /**
         * The summary is fixed text and does not reflect whether the cache is on.
         */
        internal val dnsCacheSummary: @Composable (Boolean) -> Unit = {
            Text(text = stringResource(R.string.useDnsCacheSummary))
        }

        /**
         * The Boolean argument is ignored, so the icon is the same in both states.
         */
        internal val preventScreenshotsIcon: @Composable (Boolean) -> Unit = {
            Icon(imageVector = Icons.Default.Screenshot, contentDescription = null,
                    modifier = Modifier.semantics(/* mergeDescendants = */ false) {
                        hideFromAccessibility()
                    })
        }

        internal val preventScreenshotsSummary: @Composable (Boolean) -> Unit = {
            Text(text = stringResource(R.string.preventScreenshots_summary))
        }

        /**
         * The LazyItemScope receiver lets this lambda be passed directly as the content of a
         * lazy-list item.
         */
        internal val divider: @Composable LazyItemScope.() -> Unit = {
            HorizontalDivider()
        }

        /**
         * The export entry takes no value, so its icon, title and summary lambdas have no
         * parameters.
         */
        internal val exportLogIcon: @Composable () -> Unit = {
            Icon(imageVector = Icons.Default.BugReport, contentDescription = null,
                    modifier = Modifier.semantics(/* mergeDescendants = */ false) {
                        hideFromAccessibility()
                    })
        }

        internal val exportLogTitle: @Composable () -> Unit = {
            Text(text = stringResource(R.string.pref_export_log_title))
        }

        internal val exportLogSummary: @Composable () -> Unit = {
            Text(text = stringResource(R.string.pref_export_log_summary))
        }

        /**
         * Builds a SettingsModel from MutableStateFlows that hold fixed starting values: an empty
         * MapPreferences, Long.MAX_VALUE, a time twelve hours before now (the current millis minus
         * 43,200,000), and AppIcon.Default. It then passes the model to Settings with three empty
         * callbacks, so actions in the preview do nothing. The arguments are positional, so their
         * order must match the SettingsModel constructor. The time is read each time this lambda
         * runs, so it always sits twelve hours in the past.
         */
        internal val settingsPreview: @Composable () -> Unit = {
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
