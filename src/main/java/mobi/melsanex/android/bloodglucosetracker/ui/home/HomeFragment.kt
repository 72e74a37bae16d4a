/*
 * Builds the home screen as a vertical staggered grid of three fixed tiles: a graph, an averages
 * panel and a spacer. An inline adapter maps each position straight to a tile type, so the
 * companion constants' order is the on-screen order. The averages tile fills its containers with
 * child fragments through the activity's fragment manager. Metrics is created with the view and
 * reports the screen on every resume.
 */
package mobi.melsanex.android.bloodglucosetracker.ui.home

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import mobi.melsanex.android.analytics.Metrics
import mobi.melsanex.android.bloodglucosetracker.R
import mobi.melsanex.android.bloodglucosetracker.ui.analytics.EntryGraphFragment
import mobi.melsanex.android.bloodglucosetracker.ui.analytics.SmartAveragesFragment
import mobi.melsanex.android.bloodglucosetracker.ui.analytics.ZoomedGraphActivity
import mobi.melsanex.android.kotlin.inflate

/**
 * Home Tile Parent, contains a grid of different tiles with one column per 360dp of screen width.
 */
class HomeFragment : Fragment() {

    /**
     * Set in onCreateView and read in onResume, which the fragment lifecycle runs later, so it is
     * initialized before use.
     */
    lateinit var metrics: Metrics

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        metrics = Metrics(activity, this.javaClass.simpleName)

        val rootView = inflater.inflate(R.layout.fragment_home, group, false)

        val recycler = rootView.findViewById<View>(R.id.recycler) as RecyclerView

        // Integer division gives one column per full 360dp: 800dp gives 2, while 320dp gives 0,
        // which the next line raises to 1 so the layout manager never gets zero spans.
        var columnCount = recycler.resources.configuration.screenWidthDp / 360
        columnCount = maxOf(columnCount, 1)
        recycler.layoutManager = StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL)
        recycler.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                when (viewType) {

                    TYPE_GRAPH -> {
                        return GraphViewHolder(parent)
                    }

                    TYPE_AVERAGES -> {
                        return AveragesViewHolder(parent)
                    }

                    TYPE_SPACER -> {
                        return SpacerViewHolder(parent)
                    }

                }
                // Any view type outside the three constants falls back to a spacer tile.
                return SpacerViewHolder(parent)
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // Only the graph tile spans every column; the other tiles take one column each.
                if (holder.itemViewType == TYPE_GRAPH) {
                    val layoutParams = holder.itemView.layoutParams
                    if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                        layoutParams.isFullSpan = true
                    }
                }
            }

            override fun getItemViewType(position: Int): Int {
                // The position is the view type, so position 0 is the graph, 1 the averages and 2
                // the spacer; this holds only while getItemCount stays at 3.
                return position
            }

            override fun getItemCount(): Int {
                return 3
            }

        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        metrics.screenShown()
    }

    class GraphViewHolder(parentView: ViewGroup) : RecyclerView.ViewHolder(parentView.inflate(R.layout.include_analytics_plot)) {
        init {
            // Tapping this label on the graph tile opens the zoomed graph screen.
            itemView.findViewById<View>(R.id.textView3).setOnClickListener { itemView.context.startActivity(Intent(itemView.context, ZoomedGraphActivity::class.java)) }
        }
    }

    class SpacerViewHolder(parentView: ViewGroup) : RecyclerView.ViewHolder(parentView.inflate(R.layout.view_action_button_spacer))

    class AveragesViewHolder(parentView: ViewGroup) : RecyclerView.ViewHolder(parentView.inflate(R.layout.include_analytics_averages)) {
        init {
            // Assumes the hosting context is an AppCompatActivity; the cast throws otherwise.
            val fragmentManager = (itemView.context as AppCompatActivity).supportFragmentManager
            // Transactions are skipped once state is saved, since committing then throws; the tile
            // is then left without its child fragments.
            if (!fragmentManager.isStateSaved) {
                val oldPlot = fragmentManager.findFragmentByTag("plot")
                // An earlier graph fragment under the "plot" tag is removed before a new one is
                // added, so recreating this holder does not leave two.
                if (oldPlot != null) {
                    fragmentManager.beginTransaction().remove(oldPlot).commit()
                }
                fragmentManager.beginTransaction()
                        .replace(R.id.plotContainer, EntryGraphFragment(), "plot")
                        .replace(R.id.analytics_fragment_continer, SmartAveragesFragment())
                        .commit()
            }

        }
    }

    companion object {
        const val TYPE_GRAPH = 0
        const val TYPE_AVERAGES = 1
        const val TYPE_SPACER = 2
    }

}
