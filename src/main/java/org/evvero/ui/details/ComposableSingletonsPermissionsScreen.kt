/*
 * Holds fixed composable lambdas that PermissionsSheet and the permission previews pass as slot
 * content. They cover a back icon, empty placeholders, the sensitive-permission warning card with
 * its no-sensitive counterpart, and three preview setups built from testApp. The sheet picks
 * sensitiveWarning or noSensitive depending on whether any listed permission is sensitive.
 */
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
internal object ComposableSingletonsPermissionsScreen {
    /**
     * Passed as each permission row's leading slot; it draws nothing.
     */
    internal val noIcon: @Composable () -> Unit = {
    }

    /**
     * The back arrow flips automatically in right-to-left layouts and has a content description
     * for screen readers.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.back)
        )
    }

    /**
     * Adds an item with no content after the last permission row.
     */
    internal val emptyItem: @Composable LazyItemScope.() -> Unit = {
    }

    /**
     * Kept separate so sensitiveWarning can hand it to ElevatedCard as the card's ColumnScope
     * content.
     */
    internal val sensitiveWarningRow: @Composable ColumnScope.() -> Unit = {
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
     * Uses the theme's error container colour for the card background.
     */
    internal val sensitiveWarning: @Composable LazyItemScope.() -> Unit = {
        ElevatedCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            colors = CardDefaults.elevatedCardColors(
                containerColor = MaterialTheme.colorScheme.errorContainer
            ),
            content = sensitiveWarningRow
        )
    }

    internal val noSensitiveText: @Composable () -> Unit = {
        Text(text = stringResource(R.string.app_details_permissions_sensitive_none))
    }

    /**
     * Shown instead of the warning card when nothing in the list is sensitive. It uses the same
     * string that PermissionsSection shows inline.
     */
    internal val noSensitive: @Composable LazyItemScope.() -> Unit = {
        ListItem {
            noSensitiveText()
        }
    }

    /**
     * The `!!` throws if testApp has no versions.
     */
    internal val permissionsSectionPreview: @Composable () -> Unit = {
        PermissionsSection(testApp.versions!!)
    }

    /**
     * `subList(1, 3)` keeps the versions at indices 1 and 2, and throws if there are fewer than
     * three.
     */
    internal val permissionsSectionPartPreview: @Composable () -> Unit = {
        PermissionsSection(testApp.versions!!.subList(1, 3))
    }

    /**
     * The dismiss lambda is empty, so the back button does nothing in this preview.
     */
    internal val permissionsSheetPreview: @Composable () -> Unit = {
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
