/*
 * Shows channels as a one-column leanback grid, and each click posts the TVItem and then an
 * EventHideChannelMenu. The adapter is built in onCreate, so setChannelList only works after
 * onCreate; before that, its `!!` throws.
 */
package k.o.mumu.tv.ui.tv

import android.os.Bundle
import android.view.View

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.VerticalGridPresenter

import k.o.mumu.mylibrary.data.TVItem
import k.o.mumu.mylibrary.util.postMsg
import k.o.mumu.tv.R
import k.o.mumu.tv.view.GridFragment

class SubTvChannelFragment:GridFragment(){

    private var mAdapter: ArrayObjectAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupAdapter()
        // The host is told data is ready as soon as the empty adapter exists, before any channels
        // are added.
        mainFragmentAdapter.fragmentHost.notifyDataReady(mainFragmentAdapter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(resources.getColor(R.color.tv_channel_background))
    }

    private fun setupAdapter(){
        val presenter = VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_MEDIUM, false)
        presenter.numberOfColumns = 1
        presenter.shadowEnabled = false
        gridPresenter = presenter

        mAdapter = ArrayObjectAdapter(TVChannelPresenter(requireContext()))
        adapter = mAdapter
        setOnItemViewClickedListener { _, item, _, _ ->
            postMsg(item as TVItem)
            postMsg(EventHideChannelMenu())
        }
    }

    fun setChannelList(tvItems: List<TVItem>){
        // Items are inserted at index 0, so a second call puts its list ahead of the first instead
        // of replacing it.
        mAdapter!!.addAll(0,tvItems)
    }

}
