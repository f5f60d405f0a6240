package org.evvero.ui.discover

import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldScope
import androidx.compose.runtime.Composable
import org.evvero.ui.details.NoAppSelected

@Suppress("ktlint:standard:property-naming")
internal object `ComposableSingletons$DiscoverEntryKt` {
    /**
     * Captures no state, so one stored instance showing NoAppSelected serves every use in the
     * scaffold scope.
     */
    val `lambda$-838004286`: @Composable ThreePaneScaffoldScope.() -> Unit =
        {
            NoAppSelected()
        }
}
