/*
 * Wraps the platform notification service. It sets up two low-importance channels, builds
 * notifications that open the main activity when tapped, and posts them only while the user allows
 * notifications. The update and self-update notices use fixed ids, so a new one replaces the
 * previous one. Install notices are keyed by the hash of the package name, which gives one
 * notification per package that later calls update in place.
 */
package org.evvero

import android.app.*
import android.content.*
import androidx.core.app.*
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.*

@Singleton
class NotificationManager @Inject constructor(@ApplicationContext private val context: Context) {
    private val nm = NotificationManagerCompat.from(context)

    // Safe to call on every launch, because creating a channel with an id that already exists does
    // not add a second channel.
    fun createChannels() {
        listOf(
            CHANNEL_UPDATES to R.string.notification_channel_updates_available_title,
            CHANNEL_INSTALLS to R.string.notification_channel_installs_title,
        ).forEach { (id, name) ->
            nm.createNotificationChannel(NotificationChannel(id, context.getString(name), android.app.NotificationManager.IMPORTANCE_LOW))
        }
    }

    // Every notification uses request code 0 with the same intent, so they all share one
    // PendingIntent that launches MainActivity.
    private fun builder(channel: String, icon: Int, title: String, text: String? = null) =
        NotificationCompat.Builder(context, channel).setSmallIcon(icon).setContentTitle(title).setContentText(text)
            .setContentIntent(
                PendingIntent.getActivity(
                    context, 0, Intent(context, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE,
                ),
            )

    fun installNotification(icon: Int, title: String, progress: Int?): Notification =
        builder(CHANNEL_INSTALLS, icon, title).apply {
            // A null progress gives a plain notification that the user can dismiss. A non-null
            // value makes the notification ongoing: 40 shows 40 of 100, and any negative value
            // such as -1 shows an indeterminate bar.
            if (progress != null) setProgress(100, progress, progress < 0).setOngoing(true)
        }.build()

    fun showInstallNotification(packageName: String, notification: Notification) = notify(packageName.hashCode(), notification)

    fun showUpdatesAvailable(appNames: List<String>) = notify(
        ID_UPDATES,
        builder(
            CHANNEL_UPDATES, android.R.drawable.stat_sys_download,
            context.resources.getQuantityString(R.plurals.notification_updates_available, appNames.size, appNames.size),
            appNames.joinToString(),
        ).build(),
    )

    fun cancelUpdatesAvailable() = nm.cancel(ID_UPDATES)

    fun showSelfUpdated() = notify(
        ID_SELF_UPDATE,
        builder(CHANNEL_UPDATES, android.R.drawable.stat_sys_download_done, context.getString(R.string.notification_self_updated)).build(),
    )

    @Suppress("MissingPermission")
    private fun notify(id: Int, notification: Notification) {
        // If the user has turned notifications off, nothing is posted and no error is raised.
        if (nm.areNotificationsEnabled()) nm.notify(id, notification)
    }

    companion object {
        const val CHANNEL_UPDATES = "updates"
        const val CHANNEL_INSTALLS = "installs"
        const val ID_UPDATES = 1
        const val ID_SELF_UPDATE = 2
        const val ID_INSTALL_SERVICE = 3
    }
}
