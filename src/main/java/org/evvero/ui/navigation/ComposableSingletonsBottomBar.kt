package org.evvero.ui.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import org.evvero.ui.MainModel

/**
 * Composable lambdas used by the previews in BottomBar.kt.
 */
internal object ComposableSingletonsBottomBar {

    /**
     * Shows the navigation rail and the bottom bar with Discover as the current destination.
     */
    val discoverRowContent: @Composable (() -> Unit) = @Composable {
        Row {
            // The rail gets the same 3 and false that MainModel below takes as its second and
            // first values, so both bars show one state. Change them together.
            NavigationRail(
                3,
                false,
                NavigationKey.Discover,
                { }
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // The empty lambda ignores clicks, so picking another destination here never
                // navigates.
                BottomBar(
                    MainModel(false, 3, false, false),
                    NavigationKey.Discover,
                    { }
                )
            }
        }
    }


    /**
     * Shows the navigation rail and the bottom bar with My Apps as the current destination.
     */
    val myAppsRowContent: @Composable (() -> Unit) = @Composable {
        Row {
            // As above, 0 and true must match MainModel's second and first values.
            NavigationRail(
                0,
                true,
                NavigationKey.MyApps,
                { }
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                BottomBar(
                    MainModel(true, 0, true, false),
                    NavigationKey.MyApps,
                    { }
                )
            }
        }
    }
}
