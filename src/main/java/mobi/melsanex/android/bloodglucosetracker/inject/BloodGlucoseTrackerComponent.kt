/*
 * Declares the app's Dagger object graph: one singleton-scoped component built from the Android,
 * entry-database and Firebase modules. Its read-only properties hand graph objects straight to
 * code that holds the component. Each inject overload fills the @Inject members of one activity,
 * fragment, service or the application object, after Android has created that object.
 */
package mobi.melsanex.android.bloodglucosetracker.inject

import dagger.Component
import javax.inject.Singleton
import mobi.melsanex.android.bloodglucosetracker.AppConfig
import mobi.melsanex.android.bloodglucosetracker.BetaFeedbackActivity
import mobi.melsanex.android.bloodglucosetracker.BgtApp
import mobi.melsanex.android.bloodglucosetracker.NavigationActivity
import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository
import mobi.melsanex.android.bloodglucosetracker.data.db.EntryModule
import mobi.melsanex.android.bloodglucosetracker.data.sync.SyncService
import mobi.melsanex.android.bloodglucosetracker.data.sync.queue.SyncQueue
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings
import mobi.melsanex.android.bloodglucosetracker.reminders.ReminderService
import mobi.melsanex.android.bloodglucosetracker.ui.FeedbackActivity
import mobi.melsanex.android.bloodglucosetracker.ui.TabbedListsFragment
import mobi.melsanex.android.bloodglucosetracker.ui.food.FoodFormFragment
import mobi.melsanex.android.bloodglucosetracker.ui.help.HelpActivity
import mobi.melsanex.android.bloodglucosetracker.ui.settings.DataToTrackSettingsFragment
import mobi.melsanex.android.bloodglucosetracker.ui.settings.SyncSetupActivity
import mobi.melsanex.android.bloodglucosetracker.ui.settings.backup.BackupFragment
import mobi.melsanex.android.bloodglucosetracker.ui.settings.food.FoodSettingsFragment
import mobi.melsanex.android.bloodglucosetracker.ui.share.BloodSugarShareDescriptorFragment
import mobi.melsanex.android.bloodglucosetracker.ui.share.LinkFilterFragment
import mobi.melsanex.android.bloodglucosetracker.ui.share.ShareTypeSelectorFragment
import mobi.melsanex.android.bloodglucosetracker.ui.share.UniversalShareActivity
import mobi.melsanex.android.inject.AndroidModule

@Singleton
@Component(modules = [AndroidModule::class, EntryModule::class, FirebaseModule::class])
interface BloodGlucoseTrackerComponent {
    val entryRepository: EntryRepository

    val syncQueue: SyncQueue

    val bgtSettings: BgtSettings

    val appConfig: AppConfig

    /**
     * Dagger picks members injection by the parameter's declared type, so an object is filled only
     * with the fields of the named type and its supertypes; a new screen needs its own overload
     * here.
     */
    fun inject(syncService: SyncService)

    fun inject(navigationActivity: NavigationActivity)

    fun inject(bgtApp: BgtApp)

    fun inject(betaFeedbackActivity: BetaFeedbackActivity)

    fun inject(reminderService: ReminderService?)

    fun inject(feedbackActivity: FeedbackActivity?)

    fun inject(tabbedListFragment: TabbedListsFragment)

    fun inject(formFragment: FoodFormFragment)

    fun inject(helpActivity: HelpActivity?)

    fun inject(dataToTrackSettingsFragment: DataToTrackSettingsFragment)

    fun inject(syncSetupActivity: SyncSetupActivity)

    fun inject(backupFragment: BackupFragment)

    fun inject(foodSettingsFragment: FoodSettingsFragment)

    fun inject(shareDescriptorFragment: BloodSugarShareDescriptorFragment)

    fun inject(linkFilterFragment: LinkFilterFragment)

    fun inject(shareTypeSelectorFragment: ShareTypeSelectorFragment)

    fun inject(universalShareActivity: UniversalShareActivity)
}
