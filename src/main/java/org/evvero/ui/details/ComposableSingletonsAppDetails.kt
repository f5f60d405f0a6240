package org.evvero.ui.details

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.evvero.R
import org.evvero.ui.FDroidContent
import org.evvero.ui.utils.testApp

@Suppress("ktlint:standard:property-naming")
internal object ComposableSingletonsAppDetails {
    internal var lambda897522276: @Composable (() -> Unit) = @Composable { AppDetails(appDetails = null, {}, {}) }

    internal var lambda1222711435: @Composable (() -> Unit) = @Composable { AppDetails(appDetails = testApp, {}, {}) }

    /**
     * Shows the not-found item, which is passed differently from the null details above.
     */
    internal var lambda1308055447: @Composable (() -> Unit) = @Composable { AppDetails(appDetails = NotFoundAppDetailsItem, {}, {}) }

    /**
     * Reads lambda1222711435 each time it runs, so reassigning that var changes what this renders
     * inside FDroidContent.
     */
    internal var lambda1619311957: @Composable (() -> Unit) = @Composable { FDroidContent { lambda1222711435.invoke() } }

    internal var lambda1335327292: @Composable (RowScope.() -> Unit) = @Composable { Text(stringResource(R.string.ok)) }
}
