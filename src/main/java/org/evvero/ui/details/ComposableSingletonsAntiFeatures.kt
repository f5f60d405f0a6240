/*
 * Holds one shared, empty composable lambda for an AnimatedVisibilityScope slot that draws
 * nothing.
 */
package org.evvero.ui.details

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAntiFeatures {
    internal val noAntiFeatures: @Composable (AnimatedVisibilityScope.() -> Unit) = @Composable { }
}
