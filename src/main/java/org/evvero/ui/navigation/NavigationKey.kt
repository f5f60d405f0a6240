/*
 * Declares the navigation destinations as NavKey values, and the data classes carry the argument
 * each destination needs. The two keys that also implement MainNavKey supply a label resource and
 * an icon. topLevelRoutes lists those two keys, in the order given.
 */
package org.evvero.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation3.runtime.NavKey
import org.evvero.R
import org.evvero.ui.FDroidContent
import org.evvero.ui.lists.AppListType

interface MainNavKey : NavKey {
    /**
     * A string resource id.
     */
    val label: Int
    val icon: ImageVector
}

sealed interface NavigationKey : NavKey {
    /**
     * These are getters over constants, so the objects themselves hold no state.
     */
    data object Discover : NavigationKey, MainNavKey {
        override val label get() = R.string.menu_discover
        override val icon get() = Icons.Default.Explore
    }

    data object MyApps : NavigationKey, MainNavKey {
        override val label get() = R.string.menu_apps_my
        override val icon get() = Icons.Default.Apps
    }

    data class AppDetails(val packageName: String) : NavigationKey
    data class AppList(val type: AppListType) : NavigationKey
    data object Search : NavigationKey
    data object Settings : NavigationKey
    data object Repositories : NavigationKey
    data object AddRepo : NavigationKey
    data class RepoDetails(val repoId: Long) : NavigationKey
    data object Panic : NavigationKey
    data object History : NavigationKey
}

/**
 * The order here is the order in which the top-level destinations are listed.
 */
val topLevelRoutes: List<MainNavKey> = listOf(NavigationKey.Discover, NavigationKey.MyApps)

@Preview
@Composable
private fun DiscoverRowPreview() = FDroidContent(content = ComposableSingletonsBottomBar.discoverRowContent)

@Preview
@Composable
private fun MyAppsRowPreview() = FDroidContent(content = ComposableSingletonsBottomBar.myAppsRowContent)
