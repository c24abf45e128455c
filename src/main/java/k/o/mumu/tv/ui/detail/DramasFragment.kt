/*
 * Lists a title's play sources as leanback rows, one row per source, each holding that source's
 * items. setDramasData orders the sources by the configured sort, keys them by alias and appends
 * one row per key in that order. The click listener maps a clicked row back to its key by
 * position. It then opens the player with that source's whole list and the clicked item's index.
 */
package k.o.mumu.tv.ui.detail

import android.os.Bundle
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Row
import k.o.mumu.mylibrary.data.NameUrl
import k.o.mumu.mylibrary.util.MemoryCache
import k.o.mumu.tv.util.Navigator

class DramasFragment : RowsSupportFragment() {
    private var vodName: String = ""
    private var vodCover: String = ""
    private var vodId: Int = -1
    private var playMap: HashMap<String, ArrayList<NameUrl>>? = null
    private var mRowsAdapter: ArrayObjectAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mRowsAdapter = ArrayObjectAdapter(ListRowPresenter())
        adapter = mRowsAdapter
        setOnItemViewClickedListener { _, item, _, row ->
            if (item is NameUrl) {
                // Row position matches key position because rows are added in playMap's iteration
                // order, so the second row reads the second alias's list.
                val index = mRowsAdapter?.indexOf(row) ?: 0
                val urls = playMap?.run { get(keys.elementAt(index)) }
                // The index is null when urls is null.
                val currentIndex = urls?.indexOf(item)
                Navigator.jump2PlayerActivity(requireActivity(), vodName, urls, currentIndex, vodId, vodCover)
            }
        }
    }

    fun setDramasData(vodName: String, data: HashMap<String, ArrayList<NameUrl>>?, vodId: Int?, vodCover: String?) {
        // The LinkedHashMap keeps the configured order, which both row creation and click lookup
        // rely on.
        playMap = sortData(data)
        this.vodName = vodName
        // A missing id becomes -1 and a missing cover an empty string.
        this.vodId = vodId?:-1
        this.vodCover = vodCover?:""

        playMap?.keys?.forEach {
            mRowsAdapter?.add(createDramaSeriesRow(it, playMap!![it]))
        }
    }

    private fun sortData(data: HashMap<String, ArrayList<NameUrl>>?): LinkedHashMap<String, ArrayList<NameUrl>> {
        val listMap = LinkedHashMap<String, ArrayList<NameUrl>>()
        // Sources absent from the config or from data are dropped, and with no config the map
        // stays empty. Entries sorted 2 then 1 are visited with sort 1 first. Two entries sharing
        // an alias keep the later list.
        MemoryCache.splashConfig?.playSourceConfig?.sortedBy {
            it.sort
        }?.forEach {
            val list = data?.get(it.name)
            list?.run {listMap[it.alias] = this}
        }
        return listMap
    }

    private fun createDramaSeriesRow(source: String, dramas: List<NameUrl>?): Row {
        val listRowAdapter = ArrayObjectAdapter(DramaItemPresenter())
        dramas?.forEach {
            listRowAdapter.add(it)
        }
        var title = source
        // A suffix naming the last item is added only when there are more than five items, so six
        // items ending with "06" append that name.
        if ((dramas?.size ?: 0) > 5) {
            title += " - (更新至${dramas?.last()?.name})"
        }
        val header = HeaderItem(title)
        return ListRow(header, listRowAdapter)
    }
}
