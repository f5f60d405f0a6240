/*
 * Filters repository versions by the device's SDK level and ABIs, and picks the highest compatible
 * version code that is newer than the installed one.
 */
package org.evvero

import android.content.Context
import android.os.Build
import org.evvero.database.*

class CompatibilityChecker(context: Context) {
    fun isCompatible(version: Version): Boolean {
        val sdk = Build.VERSION.SDK_INT
        val abis = version.nativecode.items()
        // An empty nativecode list matches every device, and a null maxSdk puts no upper limit on
        // the SDK level.
        return version.minSdk <= sdk && (version.maxSdk ?: sdk) >= sdk &&
            (abis.isEmpty() || abis.any { it in Build.SUPPORTED_ABIS })
    }
}

class UpdateChecker(private val compatibilityChecker: CompatibilityChecker) {
    /**
     * With installedVersionCode 5 and compatible codes 4, 6 and 9, the result is 9; if none is
     * above 5, the result is null.
     */
    fun getSuggestedVersion(versions: List<Version>, installedVersionCode: Long? = null): Version? = versions
        .filter { compatibilityChecker.isCompatible(it) && (installedVersionCode == null || it.versionCode > installedVersionCode) }
        .maxByOrNull { it.versionCode }
}
