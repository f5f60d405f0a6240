package org.evvero.ui.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.evvero.R
import org.evvero.ui.utils.testApp

/**
 * Each lambda here captures no local state, so a single instance of each can be shared wherever it
 * is used.
 */
internal object `ComposableSingletons$PermissionsScreenKt` {
    internal val `lambda$449342347`: @Composable () -> Unit = {
    }

    internal val `lambda$1123071896`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.back)
        )
    }

    internal val `lambda$-1261734446`: @Composable LazyItemScope.() -> Unit = {
    }

    internal val `lambda$-1918822112`: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is decorative, since the text beside it carries the message, so screen
            // readers skip it.
            Icon(imageVector = Icons.Default.Info, contentDescription = null)
            Text(
                text = stringResource(R.string.app_details_permissions_warning),
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }

    /**
     * This property must be declared after `lambda$-1918822112`, because object properties
     * initialise in order and an earlier reference would still be null.
     */
    internal val `lambda$-638173829`: @Composable LazyItemScope.() -> Unit = {
        ElevatedCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            colors = CardDefaults.elevatedCardColors(
                containerColor = MaterialTheme.colorScheme.errorContainer
            ),
            content = `lambda$-1918822112`
        )
    }

    internal val `lambda$793108408`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.app_details_permissions_sensitive_none))
    }

    internal val `lambda$457880834`: @Composable LazyItemScope.() -> Unit = {
        ListItem {
            // `lambda$793108408` is declared above, so it is already initialised when this runs.
            `lambda$793108408`()
        }
    }

    /**
     * The `!!` throws if testApp has no versions.
     */
    internal val `lambda$-697038748`: @Composable () -> Unit = {
        val versions = testApp.versions!!
        PermissionsSection(versions)
    }

    /**
     * `subList(1, 3)` keeps the versions at indices 1 and 2, and throws if there are fewer than
     * three.
     */
    internal val `lambda$-440261837`: @Composable () -> Unit = {
        val versions = testApp.versions!!
        PermissionsSection(versions.subList(1, 3))
    }

    internal val `lambda$-514141712`: @Composable () -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            // `first()` throws on an empty version list.
            PermissionsSheet(
                testApp.versions!!.first(),
                testApp.versions,
                false,
                {
                }
            )
        }
    }
}
