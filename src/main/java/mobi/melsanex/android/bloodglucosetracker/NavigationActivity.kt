/*
 * Hosts the app's main screen: a swipeable tab pager of fragments, a floating button or a menu of
 * floating buttons for new entries, and pull-to-refresh that starts a sync. In onCreate, injected
 * settings and config pick one of two pager adapters, a launch timestamp is recorded, a sync
 * starts if the last launch was over 12 hours ago, and then at most one of onboarding or a rating
 * request is shown. Every onStart reloads the enabled data types into the adapter and rebuilds the
 * button menu. Each page change re-derives the floating button, refresh target and refresh
 * enabling from the selected fragment and its position, while a registered sync listener drives
 * the refresh spinner until onDestroy unregisters it.
 */
package mobi.melsanex.android.bloodglucosetracker

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView

import com.getbase.floatingactionbutton.FloatingActionButton
import com.getbase.floatingactionbutton.FloatingActionsMenu

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_navigation.*

import mobi.melsanex.android.bloodglucosetracker.data.DataType
import mobi.melsanex.android.bloodglucosetracker.data.sync.SyncService
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings
import mobi.melsanex.android.bloodglucosetracker.ui.ActivityHelper
import mobi.melsanex.android.bloodglucosetracker.ui.RatingRequest
import mobi.melsanex.android.bloodglucosetracker.ui.SwipeRefreshWithChildView
import mobi.melsanex.android.bloodglucosetracker.ui.about.AboutActivity
import mobi.melsanex.android.bloodglucosetracker.ui.common.CommonEntryListFragment
import mobi.melsanex.android.bloodglucosetracker.ui.common.NewEntryActivity
import mobi.melsanex.android.bloodglucosetracker.ui.help.HelpLauncher
import mobi.melsanex.android.bloodglucosetracker.ui.home.HomeFragment
import mobi.melsanex.android.bloodglucosetracker.ui.notes.NotesFragment
import mobi.melsanex.android.bloodglucosetracker.ui.settings.SettingsFragmentActivity
import mobi.melsanex.android.bloodglucosetracker.ui.share.ShareTypeSelectorFragment
import mobi.melsanex.android.bloodglucosetracker.ui.update.UpdateNotificationActivity
import mobi.melsanex.android.kotlin.sharedprefs.setInt
import mobi.melsanex.android.kotlin.sharedprefs.setLong
import mobi.melsanex.bgt.android.ui.AllDataListFragment

class NavigationActivity : AppCompatActivity() {
    /**
     * Shows the refresh spinner only while the reported status equals STATUS_SYNCING; any other
     * status hides it, whatever the sync cause.
     */
    private val syncStatusListener = object : SyncService.StatusListener() {
        override fun onStatus(status: String, syncCause: SyncService.SyncCause) {
            refreshLayout.isRefreshing = SyncService.STATUS_SYNCING == status
        }
    }
    /**
     * Filled by the component injection in onCreate, so none of these fields may be read before
     * that call.
     */
    @Inject
    lateinit var settings: BgtSettings
    @Inject
    lateinit var appConfig: AppConfig

    @Inject
    lateinit var ratingRequest: RatingRequest
    /**
     * Remembered so a page change can finish a selection mode started on the previous page.
     */
    private var actionMode: ActionMode? = null
    /**
     * Assigned in onCreate, before onStart and the page listener first read it.
     */
    private lateinit var adapter :BaseNavPagerAdapter

    /**
     * Shared base of both pager variants, letting the activity push the enabled data types and tab
     * icons without knowing which layout is in use.
     */
    abstract class BaseNavPagerAdapter(supportFragmentManager: FragmentManager) : FragmentStatePagerAdapter(supportFragmentManager) {
        private var enabledDataTypesList: MutableList<DataType> = mutableListOf()

        /**
         * The setter copies the new elements into the adapter's own list, so later changes to the
         * caller's list do not leak in.
         */
        var enabledDataTypes: List<DataType>
            get() = enabledDataTypesList
            set(newList) {
                // Skipping equal lists avoids notifyDataSetChanged, which would make the pager
                // re-query every page position on each onStart.
                if (enabledDataTypesList == newList) {
                    return
                }
                enabledDataTypesList.clear()
                enabledDataTypesList.addAll(newList)
                notifyDataSetChanged()
            }

        abstract fun updateTabLayout(tabLayout: TabLayout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_navigation)

        // Must run before anything touches settings, appConfig or ratingRequest.
        BgtApp.get().component.inject(this)

        val millis = System.currentTimeMillis()
        // Returns the previous launch time, 0 on first launch, and stores the current one.
        val lastLaunchTime = getAndUpdateLastTimeLaunched(millis)

        ActivityHelper.setupToolbar(this)
        setupRefreshLayout()
        setupBetaFeedbackButton()
        adapter = setupDataHomeViewPager()
        syncStatusListener.register(this)

        // On first launch lastLaunchTime is 0, so the gap is the full clock value and a sync
        // starts whenever sync is enabled.
        kickOffSyncIfStale(millis, lastLaunchTime)

        // Onboarding takes priority; a rating request is considered only when no onboarding was
        // shown, so one launch shows at most one of them.
        if (checkForNewVersionAndDisplayOnboarding()) {
            return
        } else if (ratingRequest.checkAndShow(this)) {
            return
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start so type changes made in settings while away show up in the tabs and
        // the button menu.
        resetAdapter()
        // Needed because the adapter reset may have changed which fragment sits at the current
        // position.
        setupFabBehavior(viewPager.currentItem)
        setupActionsMenu()
    }

    private fun resetAdapter() {
        adapter.enabledDataTypes = settings.enabledDataTypeList.toMutableList()
        // Re-linking rebuilds the tabs from the adapter's titles, so the icons set on the next
        // line must come after it.
        tabLayout.setupWithViewPager(viewPager)
        adapter.updateTabLayout(tabLayout)
    }

    /**
     * Set in onPause so refresh enabling is re-evaluated on return, for example after the sync
     * setting changed; the first resume after onCreate skips it.
     */
    private var needToUpdateRefreshLayout = false

    override fun onResume() {
        super.onResume()
        if (needToUpdateRefreshLayout) {
            updateRefreshLayout(viewPager.currentItem)
            needToUpdateRefreshLayout = false
        }
    }

    override fun onPause() {
        super.onPause()
        needToUpdateRefreshLayout = true
    }

    override fun onDestroy() {
        super.onDestroy()
        syncStatusListener.unregister(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.global, menu)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.title = title
        // Returning true makes the global menu visible.
        return true
    }

    /**
     * Each handled item returns true to consume the click; others go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem) =
        when (item.itemId) {
            R.id.action_about -> {
                startActivity(Intent(this, AboutActivity::class.java))
                true
            }
            R.id.action_help -> {
                HelpLauncher.launchFromActivity(this)
                true
            }
            R.id.action_settings -> {
                startActivity(Intent(this, SettingsFragmentActivity::class.java))
                true
            }
            R.id.action_share -> {
                ShareTypeSelectorFragment.getInstance().show(supportFragmentManager, "share")
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    override fun onSupportActionModeStarted(mode: ActionMode) {
        actionMode = mode
        super.onSupportActionModeStarted(mode)
    }

    override fun onSupportActionModeFinished(mode: ActionMode) {
        actionMode = null
        super.onSupportActionModeFinished(mode)
    }

    private fun setupDataHomeViewPager(): BaseNavPagerAdapter {
        // Chooses the fixed three-page layout when the config puts all types together on home,
        // otherwise one tab per enabled type between statistics and notes.
        val adapter = when {
            appConfig.showAllTypesTogetherOnHome() -> SimpleNavAdapter(supportFragmentManager, resources)
            else -> NavigationPagerAdapter(supportFragmentManager, resources)
        }
        viewPager.adapter = adapter
        tabLayout.setupWithViewPager(viewPager)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Ends any open selection mode so it cannot act on items of a page no longer
                // shown.
                actionMode?.finish()
                setupFabBehavior(position)
                updateRefreshLayout(position)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}
        })

        return adapter
    }

    /**
     * The button starts hidden; its click listener opens the beta feedback screen only if
     * something later makes it visible.
     */
    private fun setupBetaFeedbackButton() =
        betaFeedback.apply {
            visibility = View.GONE
            setOnClickListener {
                startActivity(Intent(this@NavigationActivity, BetaFeedbackActivity::class.java))
            }
        }

    private fun kickOffSyncIfStale(millis: Long, lastLaunchTime: Long) {
        // Twelve hours is 43,200,000 ms; a launch 13 hours after the previous one starts a sync
        // with the stale-check cause, one after 11 hours does not.
        if (settings.syncEnabled && millis - lastLaunchTime > TimeUnit.HOURS.toMillis(12)) {
            SyncService.startActionSync(this, SyncService.SyncCause.StaleCheck)
        }
    }

    private fun getAndUpdateLastTimeLaunched(currentTimeMillis: Long): Long {
        val sharedPreferences = getPreferences(Context.MODE_PRIVATE)
        val lastTimeLaunched = sharedPreferences.getLong(LAST_TIME_LAUNCHED, 0)
        val edit = sharedPreferences.edit()
        edit.setLong(LAST_TIME_LAUNCHED to currentTimeMillis)
        // commit writes synchronously, so the new timestamp is stored before the rest of onCreate
        // runs.
        edit.commit()
        return lastTimeLaunched
    }

    private fun checkForNewVersionAndDisplayOnboarding(): Boolean {
        val sharedPref = getSharedPreferences(SHARED_PREFS_VERSION, Context.MODE_PRIVATE)
        val lastVersion = sharedPref.getInt(KEY_LAST_VERSION, 0)

        // The bypassOnboarding intent extra skips the whole check and leaves the stored value
        // untouched. A stored 0 means no value was ever saved and selects the new-user path; any
        // other value that differs from 108121 selects the existing-user path, which opens
        // UpdateNotificationActivity.
        if (!shouldBypassOnboarding() && 108121 != lastVersion) {
            when (lastVersion) {
                0 -> showNewUserOnboarding()
                else -> showExistingUserOnboarding()
            }
            val edit = sharedPref.edit()
            // Storing the constant makes the check false on later launches, so onboarding shows
            // once per stored value.
            edit.setInt(KEY_LAST_VERSION to 108121)
            edit.commit()
            return true
        }
        return false
    }

    private fun shouldBypassOnboarding() = intent.getBooleanExtra("bypassOnboarding", false)

    private fun setupFabBehavior(position: Int) {
        // getItem returns the adapter's own cached fragment instances, so the listener and refresh
        // target come from the same fragment the pager shows.
        val fragment = adapter.getItem(position)
        if (fragment is CommonEntryListFragment<*, *>) {
            setActionButtonBehavior(fragment.getActionButtonClickListener(this))
            refreshLayout.setTarget(fragment.getRefreshLayoutTarget())
        } else {
            // Pages that are not entry lists, such as statistics and notes, show the multi-button
            // menu and give the refresh layout no target.
            showActionMenu(true)
            refreshLayout.setTarget(null)
        }
    }

    /**
     * Runs on each onStart, so earlier type buttons are removed first to avoid duplicates; only
     * children whose runtime class is exactly FloatingActionButton are removed, subclass instances
     * stay.
     */
    private fun setupActionsMenu() {
        (0 until fam.childCount)
                .reversed()
                .map { fam.getChildAt(it) }
                .filter { it::class.java == FloatingActionButton::class.java }
                .forEach { fam.removeButton(it as FloatingActionButton) }

        // Adds one mini button per enabled data type in settings order; each opens a new-entry
        // screen for that type's entry class and collapses the menu.
        settings
                .enabledDataTypeList
                .map { type ->
                    FloatingActionButton(this).apply {
                        title = resources.getString(type.title)
                        size = FloatingActionButton.SIZE_MINI
                        setIcon(type.drawable)
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        colorNormal = ContextCompat.getColor(this@NavigationActivity, R.color.emphasis)
                        colorPressed = ContextCompat.getColor(this@NavigationActivity, R.color.emphasis_transparent_light)
                        setOnClickListener {
                            startActivity(NewEntryActivity.getNewIntent(this@NavigationActivity, type.entryClass))
                            fam.collapse()
                        }
                    }
                }
                .forEach { fam.addButton(it) }

        // The fade overlay is visible only while the menu is expanded, and tapping it collapses
        // the menu.
        fadeBackground.visibility = View.GONE
        fadeBackground.setOnClickListener {
            fam.collapse()
        }

        fam.setOnFloatingActionsMenuUpdateListener(object : FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {
            override fun onMenuExpanded() {
                fadeBackground.visibility = View.VISIBLE
            }

            override fun onMenuCollapsed() {
                fadeBackground.visibility = View.GONE
            }
        })
    }

    private fun setupRefreshLayout() {
        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // With sync disabled a pull does nothing but stop the spinner, so it never keeps
                // spinning.
                if (settings.syncEnabled) {
                    SyncService.startActionSync(this@NavigationActivity, SyncService.SyncCause.User)
                } else {
                    refreshLayout.isRefreshing = false
                }
            }
        })
    }

    private fun showNewUserOnboarding() {
    }

    private fun showExistingUserOnboarding() {
        startActivity(Intent(this@NavigationActivity, UpdateNotificationActivity::class.java))
    }

    private fun setActionButtonBehavior(listener: View.OnClickListener?) {
        // A null listener hides the single button without changing the menu's visibility.
        if (listener == null) {
            fab.visibility = View.GONE
        } else {
            fab.setOnClickListener(listener)
            fab.visibility = View.VISIBLE
            showActionMenu(false)
        }
    }

    /**
     * Keeps the menu and the single button mutually exclusive: one is visible, the other gone.
     */
    private fun showActionMenu(show: Boolean) {
        fam.visibility = if (show) View.VISIBLE else View.GONE
        fab.visibility = if (show) View.GONE else View.VISIBLE
    }

    /**
     * Refresh is enabled only when sync is on and the page is neither the first nor the last. With
     * three enabled types, count is 5, so positions 0 and 4 are disabled and 1 to 3 are enabled.
     */
    private fun updateRefreshLayout(position: Int) {
        refreshLayout.isEnabled = if (!settings.syncEnabled) false
        else when (position) {
            0 -> false
            else -> {
                when (position) {
                    adapter.count - 1 -> false
                    else -> true
                }
            }
        }
    }

    /**
     * Pages: statistics at 0, one list per enabled type at 1 to n, notes at n + 1.
     */
    class NavigationPagerAdapter(supportFragmentManager: FragmentManager, val resources: Resources) : BaseNavPagerAdapter(supportFragmentManager) {
        private val homeFragment = HomeFragment()
        private val notesFragment = NotesFragment()
        /**
         * Keyed by entry class, so each entry class gets one list fragment that is reused when
         * types are reordered or re-enabled.
         */
        private val fragmentCache = mutableMapOf<Class<*>, Fragment>()

        override fun updateTabLayout(tabLayout: TabLayout) {
            for (i in 0 until tabLayout.tabCount) {
                val tab = tabLayout.getTabAt(i)
                // The guard skips tabs beyond the page count. Otherwise the first tab gets the
                // statistics icon, the last the notepad icon, and tab i the icon of
                // enabledDataTypes[i - 1].
                if (count > i) {
                    when (i) {
                        0 -> tab?.setIcon(R.drawable.white_icon_statistics)
                        count - 1 -> tab?.setIcon(R.drawable.white_icon_notepad)
                        else -> {
                            tab?.setIcon(enabledDataTypes[i - 1].drawable)
                        }
                    }
                }
            }
        }

        /**
         * Two fixed pages, statistics and notes, surround the per-type pages.
         */
        override fun getCount() = enabledDataTypes.size + 2

        override fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                0 -> resources.getString(R.string.statistics_title)
                count - 1 -> resources.getString(R.string.notepad_title)
                else -> resources.getString(enabledDataTypes[position - 1].title)
            }
        }

        /**
         * Lets the pager keep or move existing fragments after the type list changes.
         */
        override fun getItemPosition(item: Any): Int {
            return when (item) {
                is HomeFragment -> 0
                is NotesFragment -> count - 1
                else -> {
                    val fragment = item as CommonEntryListFragment<*, *>
                    val entryClasses = enabledDataTypes.map { it.entryClass }
                    // Example: with types [A, B], the fragment for B's entry class gets index 1
                    // and position 2. A type no longer enabled gives POSITION_NONE, so the pager
                    // drops that fragment. If two types share an entry class, the later index
                    // wins.
                    val indexOf = entryClasses.lastIndexOf(fragment.entryClass)
                    if (indexOf < 0) {
                        PagerAdapter.POSITION_NONE
                    } else {
                        indexOf + 1 // statistics
                    }
                }
            }
        }

        override fun getItem(position: Int): Fragment? {
            return when (position) {
                0 -> homeFragment
                count - 1 -> notesFragment
                else -> {
                    val dataType = enabledDataTypes[position - 1]
                    // Creates the list fragment by reflection from the type's list class the first
                    // time its entry class is requested.
                    getValueWithDefaultProducer(fragmentCache, dataType.entryClass, { dataType.listClass.newInstance() })
                }
            }
        }

        // Only non-null produced values are cached
        private fun <K, V> getValueWithDefaultProducer(map: MutableMap<K, V>, key: K, producer: () -> V?): V? {
            // When the producer yields null, nothing is stored, the call returns null, and the
            // producer runs again on the next request.
            if (!map.containsKey(key)) {
                val value = producer()
                if (value != null) {
                    map.put(key, value)
                }
            }
            return map[key]
        }
    }

    /**
     * Fixed three-page layout with statistics, one combined data list and notes; it ignores the
     * enabled types for page count and tab icons.
     */
    class SimpleNavAdapter(supportFragmentManager: FragmentManager, val resources: Resources) : BaseNavPagerAdapter(supportFragmentManager) {
        private val homeFragment = HomeFragment()
        private val notesFragment = NotesFragment()
        private val allDataFragment = AllDataListFragment()

        override fun updateTabLayout(tabLayout: TabLayout) {
        }

        override fun getCount() = 3

        override fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                0 -> resources.getString(R.string.statistics_title)
                1 -> "data"
                2 -> resources.getString(R.string.notepad_title)
                else -> "no idea"
            }
        }

        override fun getItemPosition(item: Any): Int {
            return when (item) {
                is HomeFragment -> 0
                is AllDataListFragment -> 1
                is NotesFragment -> 2
                else -> {
                    3
                }
            }
        }

        override fun getItem(position: Int): Fragment? {
            // Every position other than 0 and 2 maps to the combined data list.
            return when (position) {
                0 -> homeFragment
                2 -> notesFragment
                else -> allDataFragment
            }
        }
    }

    /**
     * SHARED_PREFS_VERSION names the preferences file that holds the stored version value;
     * LAST_TIME_LAUNCHED is a key in the activity's own preferences from getPreferences.
     */
    companion object {
        val SHARED_PREFS_VERSION = "version"
        val KEY_LAST_VERSION = "lastVersion"
        val LAST_TIME_LAUNCHED = "LAST_TIME_LAUNCHED"
    }
}
