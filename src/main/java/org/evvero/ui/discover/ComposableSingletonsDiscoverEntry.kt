/*
 * Holds one shared lambda that runs NoAppSelected with a ThreePaneScaffoldScope receiver.
 */
package org.evvero.ui.discover

import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldScope
import androidx.compose.runtime.Composable
import org.evvero.ui.details.NoAppSelected

internal object ComposableSingletonsDiscoverEntry {
    val noAppSelected: @Composable ThreePaneScaffoldScope.() -> Unit =
        {
            NoAppSelected()
        }
}
