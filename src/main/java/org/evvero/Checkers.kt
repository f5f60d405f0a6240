package org.evvero

import android.content.Context
import android.os.Build
import org.evvero.database.*

/** Tells whether this device can run a version: its SDK bounds and native code. */
class CompatibilityChecker(private val context: Context) {
    fun isCompatible(version: Version): Boolean {
        val sdk = Build.VERSION.SDK_INT
        val abis = version.nativecode.items()
        return version.minSdk <= sdk && (version.maxSdk ?: sdk) >= sdk &&
            (abis.isEmpty() || abis.any { it in Build.SUPPORTED_ABIS })
    }
}

/** Picks the version to suggest: the newest compatible one, newer than the installed one if any. */
class UpdateChecker(private val compatibilityChecker: CompatibilityChecker) {
    fun getSuggestedVersion(versions: List<Version>, installedVersionCode: Long? = null): Version? = versions
        .filter { compatibilityChecker.isCompatible(it) && (installedVersionCode == null || it.versionCode > installedVersionCode) }
        .maxByOrNull { it.versionCode }
}
