/*
 * Holds one shared composable lambda that draws a forward arrow icon; keeping it in an object
 * means every caller reuses the same lambda instance.
 */
package org.evvero.ui.discover

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics

internal object ComposableSingletonsAppCarousel {
    /**
     * The auto-mirrored arrow flips in right-to-left layouts, and its null description plus
     * hideFromAccessibility keep screen readers silent.
     */
    val arrowIcon: @Composable () -> Unit =
        {
            // decorative icon, hidden from accessibility services
            Icon(
                Icons.AutoMirrored.Filled.ArrowForward,
                contentDescription = null,
                modifier = Modifier.semantics { hideFromAccessibility() },
            )
        }
}
