/*
 * Keeps shared composable lambdas for the discover screen: a logo and three previews, each calling
 * Discover with a fixed model and three no-op callbacks so one screen state can be viewed alone.
 */
package org.evvero.ui.discover

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.evvero.R
import org.evvero.download.NetworkState
import org.evvero.repo.RepoUpdateProgress

internal object ComposableSingletonsDiscover {
    /**
     * Unlike the decorative arrow, the logo uses the app name as its description, so screen
     * readers announce it.
     */
    val logo: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.hoppps_logo),
            contentDescription = stringResource(R.string.app_name),
            modifier = Modifier.height(22.dp),
        )
    }

    val loadingPreview: @Composable () -> Unit = {
        Discover(
            LoadingDiscoverModel,
            { },
            { },
            { },
        )
    }

    val noEnabledReposPreview: @Composable () -> Unit = {
        Discover(
            NoEnabledReposDiscoverModel,
            { },
            { },
            { }
        )
    }

    /**
     * Fixed sample values for network state and update progress make this preview render
     * identically every time.
     */
    val firstStartPreview: @Composable () -> Unit = {
        Discover(
            FirstStartDiscoverModel(
                NetworkState(true, false),
                RepoUpdateProgress(
                    1L,
                    true,
                    0.25f,
                ),
            ),
            { },
            { },
            { },
        )
    }
}
