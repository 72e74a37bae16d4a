/*
 * Supplies the app's notification channels to NotificationChannels: a high-importance reminders
 * channel and a default-importance sync channel. Their names and descriptions come from string
 * resources, so they follow the device language.
 */
package mobi.melsanex.android.bloodglucosetracker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.res.Resources

import dagger.Lazy

import javax.inject.Inject

class BgtNotificationChannels @Inject constructor(
        notificationManagerLazy: Lazy<NotificationManager>,
        private val resources: Resources
) : NotificationChannels(notificationManagerLazy) {

    /**
     * Android keeps each channel's user settings under its ID, so changing an ID creates a
     * separate channel instead of updating the existing one.
     */
    object Channels {
        object Reminders {
            val ID = "reminders"
        }
        object Sync {
            val ID = "sync"
        }
    }

    /**
     * Reminders get high importance, which lets them show as heads-up notifications, while sync
     * notices use the default level.
     */
    override fun createChannels(): Collection<NotificationChannel> {
        return listOf(
                NotificationChannel(Channels.Reminders.ID, resources.getString(R.string.notification_group_reminders), NotificationManager.IMPORTANCE_HIGH).apply {
                        description = resources.getString(R.string.notification_group_reminders_description)
                },
                NotificationChannel(Channels.Sync.ID, resources.getString(R.string.notification_group_sync), NotificationManager.IMPORTANCE_DEFAULT).apply {
                        description = resources.getString(R.string.notification_group_sync_description)
                }
        )
    }

}
