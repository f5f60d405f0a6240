/*
 * Holds composable lambdas for the filter tooltip and icon, plus three AppList previews. Each
 * preview builds an AppListModel by position, wraps it with getAppListInfo, and renders AppList
 * inside FDroidContent. The three models differ only in their first, second and fourth arguments,
 * and every callback is a no-op.
 */
package org.evvero.ui.lists

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.evvero.R
import org.evvero.database.AppListSortOrder
import org.evvero.ui.FDroidContent
import org.evvero.ui.utils.getAppListInfo
import org.evvero.ui.utils.getAppListItems

// Filter tooltip and badge content plus previews for AppList
@OptIn(ExperimentalMaterial3Api::class)
internal object ComposableSingletonsAppList {
  /**
   * This is reused as the content of filterTooltip, so the tooltip text and the icon's content
   * description share R.string.filter.
   */
  internal val filterText: @Composable () -> Unit = {
    Text(stringResource(R.string.filter))
  }

  /**
   * The TooltipScope receiver means this can only be invoked inside a tooltip's scope.
   */
  internal val filterTooltip: @Composable TooltipScope.() -> Unit = {
    PlainTooltip(content = filterText)
  }

  /**
   * The BoxScope receiver limits this to a Box-based slot.
   */
  internal val filterIcon: @Composable BoxScope.() -> Unit = {
    Icon(Icons.Filled.FilterList, stringResource(R.string.filter))
  }

  /**
   * Uses the sample items from getAppListItems with true for the second and fourth arguments; no
   * package is passed as current.
   */
  internal val appList: @Composable () -> Unit = {
    val model = AppListModel(
      getAppListItems(),
      true,
      AppListSortOrder.NAME,
      true,
      null,
      emptySet(),
      null,
      emptySet(),
      emptyList(),
      emptySet(),
    )
    AppList(appListInfo = getAppListInfo(model), currentPackageName = null, onBackClicked = {}, onItemClick = {})
  }

  /**
   * Wraps appList in FDroidContent so the list is drawn inside the app's content wrapper.
   */
  internal val appListPreview: @Composable () -> Unit = {
    FDroidContent(content = appList)
  }

  /**
   * Same as appList except the items argument is null and both boolean arguments are false.
   */
  internal val loadingAppList: @Composable () -> Unit = {
    val model = AppListModel(
      null,
      false,
      AppListSortOrder.NAME,
      false,
      null,
      emptySet(),
      null,
      emptySet(),
      emptyList(),
      emptySet(),
    )
    AppList(appListInfo = getAppListInfo(model), currentPackageName = null, onBackClicked = {}, onItemClick = {})
  }

  /**
   * Wraps loadingAppList in FDroidContent.
   */
  internal val loadingPreview: @Composable () -> Unit = {
    FDroidContent(content = loadingAppList)
  }

  /**
   * Differs from loadingAppList only by passing an empty list instead of null, so AppList gets a
   * non-null list with zero items.
   */
  internal val emptyAppList: @Composable () -> Unit = {
    val model = AppListModel(
      emptyList(),
      false,
      AppListSortOrder.NAME,
      false,
      null,
      emptySet(),
      null,
      emptySet(),
      emptyList(),
      emptySet(),
    )
    AppList(appListInfo = getAppListInfo(model), currentPackageName = null, onBackClicked = {}, onItemClick = {})
  }

  /**
   * Wraps emptyAppList in FDroidContent.
   */
  internal val emptyPreview: @Composable () -> Unit = {
    FDroidContent(content = emptyAppList)
  }
}
