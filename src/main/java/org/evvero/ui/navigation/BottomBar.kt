/*
 * Draws the app's top-level navigation in two forms: a bottom bar fed by a MainModel and a side
 * rail fed by plain update and issue values. Each loops over topLevelRoutes, marks the entry equal
 * to currentNavKey as selected and reports taps through onNav. Both draw icons through NavIcon and
 * give the MyApps entry an accessibility state in which pending updates win over app issues.
 * NavIcon applies that same precedence visually.
 */
package org.evvero.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.NavigationRailItemDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import androidx.navigation3.runtime.NavKey
import org.evvero.R
import org.evvero.ui.FDroidContent
import org.evvero.ui.MainModel
import org.evvero.ui.hopppsBar

/**
 * Reads numUpdates and hasAppIssues straight from model, so the badge and the spoken state show
 * whatever model holds when this recomposes.
 */
@Composable
fun BottomBar(
    model: MainModel,
    currentNavKey: NavKey,
    onNav: (MainNavKey) -> Unit,
) {
    // Resources are fetched here because the semantics lambda is not composable and cannot call
    // stringResource. res is also a remember key, so a new resources object rebuilds the lambda.
    val res = LocalResources.current
    NavigationBar(
        containerColor = hopppsBar,
    ) {
        // Selection is plain equality with currentNavKey, so a current key that is not one of
        // topLevelRoutes leaves every entry unselected.
        topLevelRoutes.forEach { dest ->
            val selected = dest == currentNavKey
            val colors = NavigationBarItemDefaults.colors(
                selectedIconColor = MaterialTheme.colorScheme.primary,
                unselectedIconColor = MaterialTheme.colorScheme.onSurfaceVariant,
                selectedTextColor = MaterialTheme.colorScheme.onSurface,
                unselectedTextColor = MaterialTheme.colorScheme.onSurfaceVariant,
                indicatorColor = MaterialTheme.colorScheme.surfaceContainerHighest,
            )
            // tells accessibility services about pending updates or app issues
            val appNavDescription = remember(dest, model, res) {
                { props: SemanticsPropertyReceiver ->
                    if (dest == NavigationKey.MyApps) {
                        // Updates take precedence: with numUpdates 3 and hasAppIssues true, only
                        // the updates-available text is set and the issue text is never reported.
                        // With 0 updates and no issues, no state description is set.
                        if (model.numUpdates > 0) {
                            props.stateDescription =
                                res.getString(R.string.notification_channel_updates_available_title)
                        } else if (model.hasAppIssues) {
                            props.stateDescription =
                                res.getString(R.string.my_apps_header_apps_with_issue)
                        }
                    }
                }
            }
            // onClick is remembered on onNav and dest, so the same lambda instance is reused
            // across recompositions until either changes.
            NavigationBarItem(
                selected = selected,
                onClick = remember(onNav, dest) { { onNav(dest) } },
                icon = { NavIcon(dest, model.numUpdates, model.hasAppIssues) },
                label = { Text(stringResource(dest.label)) },
                colors = colors,
                modifier = Modifier.semantics(
                    mergeDescendants = false,
                    properties = appNavDescription
                )
            )
        }
    }
}

/**
 * Takes plain values instead of MainModel, so the remember keys below list numUpdates and
 * hasIssues directly. A change to either builds a new semantics lambda.
 */
@Composable
fun NavigationRail(
    numUpdates: Int,
    hasIssues: Boolean,
    currentNavKey: NavKey,
    onNav: (MainNavKey) -> Unit,
    modifier: Modifier = Modifier,
) {
    val res = LocalResources.current
    // The call passes containerColor and a content lambda, which match material3's NavigationRail
    // and not this function's own parameters.
    NavigationRail(
        modifier = modifier,
        containerColor = hopppsBar,
    ) {
        topLevelRoutes.forEach { dest ->
            val selected = dest == currentNavKey
            val colors = NavigationRailItemDefaults.colors(
                selectedIconColor = MaterialTheme.colorScheme.primary,
                unselectedIconColor = MaterialTheme.colorScheme.onSurfaceVariant,
                selectedTextColor = MaterialTheme.colorScheme.onSurface,
                unselectedTextColor = MaterialTheme.colorScheme.onSurfaceVariant,
                indicatorColor = MaterialTheme.colorScheme.surfaceContainerHighest,
            )
            // tells accessibility services about pending updates or app issues
            val appNavDescription = remember(dest, numUpdates, res, hasIssues) {
                { props: SemanticsPropertyReceiver ->
                    if (dest == NavigationKey.MyApps) {
                        // Same precedence as the bottom bar: an update count above zero hides the
                        // issue state.
                        if (numUpdates > 0) {
                            props.stateDescription =
                                res.getString(R.string.notification_channel_updates_available_title)
                        } else if (hasIssues) {
                            props.stateDescription =
                                res.getString(R.string.my_apps_header_apps_with_issue)
                        }
                    }
                }
            }
            NavigationRailItem(
                selected = selected,
                onClick = remember(onNav, dest) { { onNav(dest) } },
                icon = { NavIcon(dest, numUpdates, hasIssues) },
                label = { Text(stringResource(dest.label)) },
                colors = colors,
                modifier = Modifier.semantics(
                    mergeDescendants = false,
                    properties = appNavDescription,
                ),
            )
        }
    }
}

/**
 * Shared by both bars so the badge rules stay identical in each. Only the MyApps entry ever gets a
 * badge.
 */
@Composable
private fun NavIcon(
    dest: MainNavKey,
    numUpdates: Int,
    hasIssues: Boolean,
) {
    // When neither branch of the badge matches, the badge slot stays empty and only the entry's
    // own icon is drawn.
    BadgedBox(
        badge = {
            if (dest == NavigationKey.MyApps && numUpdates > 0) Badge(
                containerColor = MaterialTheme.colorScheme.primary,
            ) {
                // Shows the raw count, so 3 pending updates render as "3" with no cap applied
                // here.
                Text(numUpdates.toString())
            } else if (dest == NavigationKey.MyApps && hasIssues) {
                // Unlike the numeric badge, this error icon carries its own content description
                // for screen readers.
                Icon(
                    imageVector = Icons.Default.Error,
                    contentDescription = stringResource(R.string.my_apps_header_apps_with_issue),
                    tint = MaterialTheme.colorScheme.error,
                )
            }
        },
        content = {
            Icon(imageVector = dest.icon, contentDescription = stringResource(dest.label))
        },
    )
}

@PreviewScreenSizes
@Preview
@Composable
private fun Preview() {
    FDroidContent {
        Surface {
            // Renders MyApps as selected with a numeric badge of 3.
            BottomBar(MainModel(numUpdates = 3), NavigationKey.MyApps, {})
        }
    }
}

@Preview
@Composable
private fun PreviewIssues() {
    FDroidContent {
        Surface {
            // With no updates, the issue flag alone shows the error icon instead of a count.
            BottomBar(MainModel(hasAppIssues = true), NavigationKey.MyApps, {})
        }
    }
}
