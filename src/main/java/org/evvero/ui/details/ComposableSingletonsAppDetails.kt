/*
 * Holds shared composable lambdas that render AppDetails with fixed inputs (null, testApp and
 * NotFoundAppDetailsItem), each passing two no-op callbacks.
 */
package org.evvero.ui.details

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.evvero.R
import org.evvero.ui.FDroidContent
import org.evvero.ui.utils.testApp

internal object ComposableSingletonsAppDetails {
    internal val loadingPreview: @Composable (() -> Unit) = @Composable { AppDetails(appDetails = null, {}, {}) }

    internal val appDetails: @Composable (() -> Unit) = @Composable { AppDetails(appDetails = testApp, {}, {}) }

    internal val notFoundPreview: @Composable (() -> Unit) = @Composable { AppDetails(appDetails = NotFoundAppDetailsItem, {}, {}) }

    /**
     * Calls the appDetails property above, so any change to that lambda also changes what this one
     * shows inside FDroidContent.
     */
    internal val appDetailsPreview: @Composable (() -> Unit) = @Composable { FDroidContent { appDetails() } }

    /**
     * Content for a RowScope slot that shows the R.string.ok text.
     */
    internal val okText: @Composable (RowScope.() -> Unit) = @Composable { Text(stringResource(R.string.ok)) }
}
