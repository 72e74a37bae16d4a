/*
 * Lets the user pick data types, a date range and tags, then builds one share descriptor per
 * picked type and exports them to CSV. onCreate restores the picked types and fills a
 * RecyclerView. Its first row is the common filter, followed by a checkable header for each
 * enabled type and, under each checked header, a row hosting that type's descriptor fragment. The
 * adapter and the bottom-bar click handler share one selected-type set. The filter row's pickers
 * write startDate, endDate and selectedTags, which the click handler reads when it stamps each
 * descriptor. Selected types survive recreation as enum names in the saved state.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.share

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.Toast

import java.util.Date
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import mobi.melsanex.android.bloodglucosetracker.BgtApp
import mobi.melsanex.android.bloodglucosetracker.R
import mobi.melsanex.android.bloodglucosetracker.data.DataType
import mobi.melsanex.android.bloodglucosetracker.data.share.BaseShareDescriptor
import mobi.melsanex.android.bloodglucosetracker.data.share.ShareDescriptorFragment
import mobi.melsanex.android.bloodglucosetracker.data.share.TagShareDescriptor
import mobi.melsanex.android.bloodglucosetracker.data.share.adapter.CsvTabularDataAdapter
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings
import mobi.melsanex.android.bloodglucosetracker.ui.FormHelper

class UniversalShareActivity : AppCompatActivity() {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    companion object {
        internal val TYPE_ALL_FILTER = 0
        internal val TYPE_HEADER = 1
        internal val TYPE_SELECTOR = 2
        /**
         * Bundle key for the list of selected DataType names, written in onSaveInstanceState and
         * read back in onCreate.
         */
        internal val STATE_KEY_SELECTED_TYPES = "selectedTypes"
    }

    private lateinit var shareSelectionView: RecyclerView

    @Inject lateinit var settings: BgtSettings

    lateinit var adapter : ShareSelectionAdapter

    /**
     * Defaults to seven days before the activity object is created: created at T ms, the start is
     * T - 604800000 ms. The filter row's date pickers replace both dates.
     */
    var startDate = Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7))

    var endDate = Date(System.currentTimeMillis())

    /**
     * Created on the first filter-row bind only, so rebinds and onActivityResult keep using the
     * same object.
     */
    private var tagState: FormHelper.TagState? = null

    /**
     * Reassigned on every filter-row bind and null until the first one; onActivityResult passes it
     * on as it is.
     */
    private var tagsView: View? = null

    /**
     * Tags chosen in the filter row; at click time they replace the tags of every
     * TagShareDescriptor.
     */
    val selectedTags = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_selection)
        // Injection has to come before settings is read below.
        BgtApp.get().component.inject(this)
        shareSelectionView = findViewById(R.id.share_selection_view)

        shareSelectionView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        val enabledDataTypeList = settings.enabledDataTypeList

        val initialSelectedTypes = HashSet<DataType>()

        if ((savedInstanceState != null) && (savedInstanceState.containsKey(STATE_KEY_SELECTED_TYPES))) {
            // Names that no longer match a DataType constant are dropped by the catch, and so are
            // types not enabled, so the set holds only enabled types.
            val typeNames = savedInstanceState.getStringArrayList(STATE_KEY_SELECTED_TYPES)!!
            typeNames.forEach {
                val type = try {DataType.valueOf(it)} catch (e: Exception) { null }
                type?.run {
                    if (enabledDataTypeList.contains(this)) {
                        initialSelectedTypes.add(this)
                    }
                }
            }
        }

        // The adapter keeps this same set as its selectedTypes, so header clicks change it and the
        // click handler below iterates the current selection.
        adapter = ShareSelectionAdapter(enabledDataTypeList, initialSelectedTypes)

        shareSelectionView.adapter = adapter

        val shareTabularData :  (view :View)-> Unit = {
            val shareDescriptorList = ArrayList<BaseShareDescriptor<*>>(initialSelectedTypes.size)
            for (type in initialSelectedTypes) {
                val shareDescriptorClazz = type.shareDescriptorType

                // A descriptor class that can't be instantiated is logged and its type is left out
                // of the export.
                var shareDescriptor : BaseShareDescriptor<*> = try {shareDescriptorClazz.newInstance()} catch (e:Exception) {e.printStackTrace(); continue}

                // A descriptor that has a fragment is swapped for the one held by the fragment
                // added in onBindSelector, so options set in that fragment's UI are used. A
                // selector row not bound yet has no fragment, and the fresh descriptor is kept.
                if (shareDescriptor.getShareDescriptorFragment() != null) {
                    //fragment exists, might have state
                    val descriptorFragment = supportFragmentManager.findFragmentByTag(getTagForType(type)) as ShareDescriptorFragment<*>?
                    shareDescriptor = descriptorFragment?.shareDescriptor ?: shareDescriptor
                }

                // Both dates are handed over as epoch milliseconds.
                shareDescriptor.startDate = startDate.time
                shareDescriptor.endDate = endDate.time

                if (shareDescriptor is TagShareDescriptor) {
                    shareDescriptor.tags.run {
                        clear()
                        addAll(selectedTags)
                    }

                }

                shareDescriptorList.add(shareDescriptor)

            }

            if (it.id == R.id.shareTabularDataButton) {
                // The export runs only for the shareTabularDataButton id. It writes into the app's
                // private files directory and is given a Runnable that shows a toast.
                CsvTabularDataAdapter(shareDescriptorList).execute(filesDir, "test" ,  Runnable {
                    Toast.makeText(this, "DONE", Toast.LENGTH_SHORT).show()
                })
            }
        }

        val bottomButtonBarLayout = findViewById<ViewGroup>(R.id.bottomButtonBarShareSelection)

        // Every child of the bottom bar gets the same handler, which tells the buttons apart by
        // view id.
        for (i in 0 until bottomButtonBarLayout.childCount) {
            bottomButtonBarLayout.getChildAt(i).setOnClickListener(shareTabularData)
        }

        // Without sync the web link button is removed from the layout.
        if (!settings.syncEnabled) {
            findViewById<View>(R.id.shareWebLinkButton).visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Tag picker results go to the filter row's tag view and tagState, and both are null if
        // that row was never bound.
        FormHelper.onActivityResultForTags(requestCode, resultCode, data, tagsView, tagState)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        // Enum names are stored so that onCreate can map them back with valueOf.
        val toWriteOut = ArrayList<String>(adapter.selectedTypes.size)
        adapter.selectedTypes.forEach {
            toWriteOut.add(it.name)
        }
        outState?.putStringArrayList(STATE_KEY_SELECTED_TYPES, toWriteOut)
        super.onSaveInstanceState(outState)
    }

    /**
     * One tag per type, used by onBindSelector to add or find the type's descriptor fragment and
     * by the click handler to fetch its descriptor. Types with the same entryClass get the same
     * tag.
     */
    fun getTagForType(type: DataType) : String {
        return "descriptorFragmentFor" + type.entryClass.canonicalName
    }

    /**
     * Rows: position 0 is the filter, then for each available type its header, directly followed
     * by a selector row when the type is selected. With types [A, B, C] and {B} selected, rows are
     * filter, A, B, B-selector, C.
     */
    inner class ShareSelectionAdapter(private val availableTypes: List<DataType>, selectedTypes: HashSet<DataType>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        internal val selectedTypes: MutableSet<DataType> = selectedTypes

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                TYPE_ALL_FILTER -> return AllFilterViewHolder(parent)
                TYPE_HEADER -> return HeaderViewHolder(parent)
                TYPE_SELECTOR -> return SelectorViewHolder(parent)
                else -> throw IllegalArgumentException("Invalid viewType " + viewType)
            }

        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val type = getDataTypeAtPosition(position)
            // A null type means position 0 or a position past the last row; only the former is
            // bound.
            if (type == null) {
                // position 0 is the common filter row, which has no data type
                if (position == 0) onBindAllFilter(holder as AllFilterViewHolder)
                return
            }
            when (getItemViewType(position)) {
                TYPE_ALL_FILTER -> onBindAllFilter(holder as AllFilterViewHolder)
                TYPE_HEADER -> onBindHeader(type, holder as HeaderViewHolder)
                TYPE_SELECTOR -> onBindSelector(type, holder as SelectorViewHolder)
                else -> throw IllegalArgumentException("viewType at position ${position} invalid.")
            }
        }


        private fun onBindAllFilter(holder: AllFilterViewHolder) {
            // Each picker reads its initial date from the activity field and writes the chosen
            // date back, so the click handler sees the latest range.
            FormHelper.setupDatePickerButton(supportFragmentManager, holder.itemView.findViewById(R.id.startDate), object : FormHelper.DateState {
                override fun getInitialDate(): Date {
                    return this@UniversalShareActivity.startDate
                }

                override fun applyNewDate(date: Date) {
                    this@UniversalShareActivity.startDate = date
                }
            })

            FormHelper.setupDatePickerButton(supportFragmentManager, holder.itemView.findViewById(R.id.endDate), object : FormHelper.DateState {
                override fun getInitialDate(): Date {
                    return this@UniversalShareActivity.endDate
                }

                override fun applyNewDate(date: Date) {
                    this@UniversalShareActivity.endDate = date
                }
            })

            // Kept so onActivityResult can route tag picker results to this row's view.
            tagsView = holder.itemView.findViewById(R.id.tags)

            if (tagState == null) {
                // Reads and writes the activity's selectedTags list in place, so its contents
                // change while the reference stays the same.
                tagState = object : FormHelper.TagState {
                    override fun getInitialTags(): ArrayList<String> {
                        return selectedTags
                    }

                    override fun applyNewTags(tags: java.util.ArrayList<String>) {
                        selectedTags.clear()
                        selectedTags.addAll(tags)
                    }
                }
            }

            FormHelper.setupTagsPickerButton(this@UniversalShareActivity, tagsView, tagState)

        }

        private fun onBindSelector(type: DataType, holder: SelectorViewHolder) {
            // A fresh descriptor is built only to ask for its fragment; a class that fails to
            // instantiate leaves the row empty.
            val shareDescriptor : BaseShareDescriptor<*>? = try {type.shareDescriptorType.newInstance()} catch (e:Exception) {e.printStackTrace(); return}
            val fragment : ShareDescriptorFragment<*>? = shareDescriptor!!.getShareDescriptorFragment()

            // The selector layout's second child hosts the fragment. It is emptied first because a
            // recycled holder may still hold another type's fragment view.
            val frameLayout : ViewGroup = (holder.itemView as ViewGroup).getChildAt(1) as ViewGroup
            frameLayout.removeAllViews()

            // The container gets an id derived from the type so the fragment transaction below can
            // target this row.
            val fragmentContainerId = type.hashCode()
            frameLayout.id = fragmentContainerId

            if (fragment != null) {
                val fragmentTag = getTagForType(type)
                // A view is found only once the type's fragment was added and has created its
                // view; otherwise the fragment is added to this container.
                val shownView = supportFragmentManager.findFragmentByTag(fragmentTag)?.view
                if (shownView != null) {
                    // A rebound row takes back the view of the type's fragment, with the options
                    // already set in it.
                    (shownView.parent as ViewGroup?)?.removeView(shownView)
                    frameLayout.addView(shownView)
                } else {
                    // replace with a fixed tag keeps at most one descriptor fragment per type.
                    supportFragmentManager.beginTransaction().replace(fragmentContainerId, fragment, fragmentTag).commit()
                }
            }

        }

        private fun onBindHeader(type: DataType, holder: HeaderViewHolder) {
            val textView = holder.itemView as CheckedTextView
            textView.isChecked = selectedTypes.contains(type)
            textView.setOnClickListener {
                // The selector row sits right under its header, so it is inserted or removed at
                // adapterPosition + 1. The set changes first, so getItemCount and getItemViewType
                // already match the notification.
                if (textView.isChecked) {
                    selectedTypes.remove(type)
                    notifyItemRemoved(holder.adapterPosition +1)
                } else {
                    selectedTypes.add(type)
                    notifyItemInserted(holder.adapterPosition +1)
                }
                // The check mark flips after the set changes, so the next click takes the other
                // branch.
                textView.isChecked = !textView.isChecked
            }
            textView.setText(type.title)
        }

        /**
         * Walks the types, counting a header row for each and one more row for each selected one.
         * In the [A, B, C] with {B} example, position 3 is B's selector and position 4 is C's
         * header.
         */
        override fun getItemViewType(position: Int): Int {
            if (position == 0) {
                return TYPE_ALL_FILTER
            }
            var row = 0
            for (type in availableTypes) {
                if (++row == position) {
                    return TYPE_HEADER
                }
                if (selectedTypes.contains(type)) {
                    if (++row == position) {
                        return TYPE_SELECTOR
                    }
                }
            }
            // Reached only for positions past the last row.
            throw IllegalStateException("No such position " + position)
        }

        /**
         * Same walk as getItemViewType, returning the owning type for both header and selector
         * rows.
         */
        private fun getDataTypeAtPosition(position: Int): DataType? {
            if (position == 0) {
                return null
            }
            var row = 0
            for (type in availableTypes) {
                if (++row == position) {
                    return type
                }
                if (selectedTypes.contains(type)) {
                    if (++row == position) {
                        return type
                    }
                }
            }
            return null
        }

        override fun getItemCount(): Int {
            // One filter row, one header per available type, one selector per selected type: three
            // types with one selected give 5 rows.
            return 1 + availableTypes.size + selectedTypes.size
        }
    }

    /**
     * The inflated layout must keep the fragment container as its second child, as onBindSelector
     * expects.
     */
    inner class SelectorViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.share_selection_fragment, parent, false))

    /**
     * A platform CheckedTextView layout; onBindHeader casts the item view to that type.
     */
    inner class HeaderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_checked, parent, false))

    /**
     * Holds the startDate, endDate and tags controls looked up in onBindAllFilter.
     */
    inner class AllFilterViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.filter_common_data_properties, parent, false))
}
