package org.evvero.ui.utils

import org.evvero.database.*
import org.evvero.ui.details.AppDetailsItem
import org.evvero.ui.lists.*

fun getAppListItems() = listOf(
    AppListItem("org.example.notes", "Notes", "Write things down"),
    AppListItem("org.example.maps", "Maps", "Find your way", isCompatible = false),
)

fun getAppListModel() = AppListModel(
    getAppListItems(), false, AppListSortOrder.NAME, false, null, emptySet(), null, emptySet(), emptyList(), emptySet(),
)

fun getAppListInfo(model: AppListModel) = AppListInfo(model, AppListActions(), AppListType.All)

private fun testVersion(code: Long, permissions: String) = Version(
    1, "org.example.notes", code, "1.$code", "notes_$code.apk", 1000 * code, "", 21, null, "", permissions, null, "", 0,
)

val testApp = AppDetailsItem(
    app = AppEntity(
        1, "org.example.notes", "Notes", "Write things down", "A notebook for your thoughts.",
        null, "Example", "GPL-3.0-or-later", null, null, "", 0, 0,
    ),
    versions = listOf(
        testVersion(3, "android.permission.CAMERA\nandroid.permission.INTERNET"),
        testVersion(2, "android.permission.INTERNET"),
        testVersion(1, ""),
    ),
)
