/*
 * Defines a preview lambda that renders AntiFeatureRow with a fixed sample item, an empty set, and
 * the actions of the sample app list info.
 */
package org.evvero.ui.lists

import androidx.compose.runtime.Composable
import org.evvero.ui.utils.getAppListInfo
import org.evvero.ui.utils.getAppListModel

// Preview content for AntiFeatureRow
internal object ComposableSingletonsAntiFeatureItem {
  /**
   * The third AntiFeatureItem argument is null, and the actions come from getAppListInfo over
   * getAppListModel.
   */
  internal val antiFeatureRowPreview: @Composable () -> Unit = {
    AntiFeatureRow(
      AntiFeatureItem(
        "test",
        "Test Anti-Feature",
        null,
        "This is a test anti-feature for preview purposes.",
      ),
      emptySet(),
      getAppListInfo(getAppListModel()).actions,
    )
  }
}
