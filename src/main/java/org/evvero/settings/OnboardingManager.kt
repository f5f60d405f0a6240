/*
 * Tracks which onboarding hints the user has dismissed. The set starts from the stored hints
 * merged with those from LegacyOnboardingManager. showHint emits whether a hint should still
 * appear, and dismiss adds it to the set and saves the whole set.
 */
package org.evvero.settings

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.*
import kotlinx.coroutines.flow.*
import org.evvero.ui.settings.LegacyOnboardingManager

@Singleton
class OnboardingManager @Inject constructor(
    @ApplicationContext context: Context,
    legacyOnboardingManager: LegacyOnboardingManager,
) {
    private val prefs = context.getSharedPreferences("onboarding", Context.MODE_PRIVATE)
    /**
     * Legacy hints are merged once here and reach the preference only on the next dismiss.
     */
    private val dismissed = MutableStateFlow(prefs.getStringSet(KEY, null).orEmpty() + legacyOnboardingManager.dismissedHints())

    fun showHint(hint: String): Flow<Boolean> = dismissed.map { hint !in it }

    fun dismiss(hint: String) {
        dismissed.value += hint
        // The whole set is written, legacy hints included.
        prefs.edit().putStringSet(KEY, dismissed.value).apply()
    }

    private companion object {
        const val KEY = "dismissed"
    }
}
