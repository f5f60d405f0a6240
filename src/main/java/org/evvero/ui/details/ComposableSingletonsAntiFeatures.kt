package org.evvero.ui.details

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:property-naming")
internal object ComposableSingletonsAntiFeatures {
    /**
     * Empty content; drawing it inside an animated visibility scope shows nothing.
     */
    internal var lambda1894106369: @Composable (AnimatedVisibilityScope.() -> Unit) = @Composable { }
}
