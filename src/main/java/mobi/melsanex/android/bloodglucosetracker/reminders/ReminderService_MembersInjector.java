/*
 * Sets the one injected field of an existing ReminderService, its NotificationManagerCompat.
 * injectMembers takes a value from the provider and passes it to the static setter, which writes
 * the field. ReminderService asks for injection in onCreate.
 */
package mobi.melsanex.android.bloodglucosetracker.reminders;

import android.support.v4.app.NotificationManagerCompat;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReminderService_MembersInjector implements MembersInjector<ReminderService> {
  private final Provider<NotificationManagerCompat> notificationManagerCompatProvider;

  public ReminderService_MembersInjector(Provider<NotificationManagerCompat> notificationManagerCompatProvider) {
    this.notificationManagerCompatProvider = notificationManagerCompatProvider;
  }

  /**
   * Stores the provider only; nothing is fetched until injectMembers runs.
   */
  public static MembersInjector<ReminderService> create(Provider<NotificationManagerCompat> notificationManagerCompatProvider) {
    return new ReminderService_MembersInjector(notificationManagerCompatProvider);
  }

  @Override
  public void injectMembers(ReminderService instance) {
    injectNotificationManagerCompat(instance, notificationManagerCompatProvider.get());
  }

  public static void injectNotificationManagerCompat(ReminderService instance, NotificationManagerCompat notificationManagerCompat) {
    instance.notificationManagerCompat = notificationManagerCompat;
  }
}
