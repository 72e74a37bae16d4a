/*
 * Keeps the system's notification channels in step with the set a subclass declares: on Android O
 * and later it registers every channel from createChannels and deletes any other channel left from
 * before, never touching the default channel.
 */
package mobi.melsanex.android.bloodglucosetracker

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build

import dagger.Lazy

abstract class NotificationChannels(private val notificationManagerLazy: Lazy<NotificationManager>) {

    fun setup() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        // Remove channels that are not setup by this class
        val notificationManager = notificationManagerLazy.get()
        val existingIds = notificationManager.notificationChannels.map { it.id }
            .filter { it != NotificationChannel.DEFAULT_CHANNEL_ID }
            .toMutableList()

        val channels = createChannels()
        channels.forEach {
            addNotificationChannel(it)
        }

        // The ids were read before any channel was created, and re-declared ones are dropped here;
        // with existing a and b and declared b and c, only a is deleted.
        existingIds.removeAll(channels.map { it.id })
        existingIds.forEach {
            notificationManager.deleteNotificationChannel(it)
        }
    }


    @TargetApi(Build.VERSION_CODES.O)
    private fun addNotificationChannel(channel: NotificationChannel): String {
        notificationManagerLazy.get().createNotificationChannel(channel)
        return channel.id
    }

    protected abstract fun createChannels(): Collection<NotificationChannel>

}
