/*
 * Shows every stored entry in one list. onCreate takes the repository from the app component and
 * creates the adapter. onActivityCreated then wires up the RecyclerView and starts a background
 * fetch over all DataTypes, which fills the adapter batch by batch. The action mode callbacks
 * accept selection but do nothing with the chosen items.
 */
package mobi.melsanex.bgt.android.ui

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import mobi.melsanex.android.bloodglucosetracker.BgtApp
import mobi.melsanex.android.bloodglucosetracker.R
import mobi.melsanex.android.bloodglucosetracker.data.DataType
import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository
import mobi.melsanex.android.bloodglucosetracker.ui.common.MultiSelectionListFragment

class AllDataListFragment : MultiSelectionListFragment() {

    lateinit var repo: EntryRepository
    lateinit var adapter: AllDataAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both fields are lateinit, so they must be set here before onActivityCreated uses them.
        BgtApp.get().component.let {
            repo = it.entryRepository
            adapter = AllDataAdapter(this)
        }
    }

    /**
     * Returning true lets the selection action mode start, with no menu items added.
     */
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.alldatalist, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        view!!.findViewById<RecyclerView>(R.id.all_data_recycler).let {
            it.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        }

        view!!.findViewById<RecyclerView>(R.id.all_data_recycler).let {
            it.adapter = adapter
        }

        // The fetch starts only after the adapter is attached, so each published batch appears as
        // it arrives.
        FetchAllDataTask(repo, adapter).execute(*DataType.values())
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?, list: List<Int>?): Boolean {
        return true
    }


}
