/*
 * Downloads an M3U playlist from the cached channel URL on the IO dispatcher, parses it, and
 * publishes a grouped, sorted TVGroup through a read-only StateFlow that starts at null. rebuild
 * renames and merges groups, sorts each group's channels, then orders the groups by rank.
 */
package k.o.mumu.projectlib.viewmodel

import androidx.lifecycle.ViewModel
import k.o.mumu.mylibrary.data.GroupItem
import k.o.mumu.mylibrary.data.M3UItem
import k.o.mumu.mylibrary.data.TVGroup
import k.o.mumu.mylibrary.data.TVItem
import k.o.mumu.projectlib.util.M3UParser
import k.o.mumu.mylibrary.util.log
import k.o.mumu.projectlib.http.KHttp
import k.o.mumu.projectlib.storage.Cache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

class TvViewModel : ViewModel() {
    private val _channels = MutableStateFlow<TVGroup?>(null)
    val channels = _channels.asStateFlow()

    suspend fun requestChannels() = withContext(Dispatchers.IO) {
        KHttp.m3u8Client().m3u8(Cache.getM3UTvChannelUrl())?.let {
            val m3uList = M3UParser.parse(it)
            // A null download leaves the flow unchanged, while an empty parse result clears it to
            // null.
            _channels.value = if (m3uList.isEmpty()) null
            else rebuild(m3uList)
        }
    }

    private fun rebuild(list: HashMap<String, ArrayList<M3UItem>>): TVGroup {
        val items = arrayListOf<GroupItem>()
        list.entries.forEach { entry ->
            val name = translateName(entry.key)
            entry.value.map {
                TVItem(it.name, hashSetOf(it.url))
            }.toList().run {
                // 中文分组按频道名中的数字排序，数字相同时按名称排序
                val subList = if (name.containsChineseCharacters()) {
                    log("包含中文")
                    // The Chinese test is made on the translated group name, so the 中国大陆 and 港澳台
                    // groups get digit-aware ordering.
                    sortedWith { item1, item2 ->
                        val regex = "\\D+".toRegex()
                        val name1 = item1.name
                        val name2 = item2.name
                        // Stripping non-digits turns "CCTV-13" into "13" and "CCTV-1" into "1", so
                        // 1 sorts before 13 as numbers rather than as text.
                        val previousNumber = regex.replace(name1, "")
                        val nextNumber = regex.replace(name2, "")
                        if (previousNumber == nextNumber) name1.compareTo(name2) else {
                            try {
                                Integer.parseInt(previousNumber)
                                    .compareTo(Integer.parseInt(nextNumber))
                            } catch (_: NumberFormatException) {
                                // Reached when a name has no digits, in which case the digit-less
                                // item sorts after the one that has digits.
                                if (previousNumber.isEmpty()) 1 else -1
                            }
                        }
                    }
                } else {
                    sortedBy { it.name }
                }
                // Taiwan and Hong Kong both translate to 港澳台, so the later group's channels are
                // appended to the existing group.
                items.find { item -> item.name == name }?.subList?.addAll(subList) ?: run {
                    val index = generalSortNum(name)
                    items.add(GroupItem(index, name, subList.toMutableList()))
                }
            }
        }
        // sortBy is stable, so sorting by name and then by rank leaves groups in rank order, with
        // names alphabetical within equal ranks.
        return items.apply {
            if (size > 1) {
                // 按名称排序
                sortBy { it.name }
            }
            if (size > 1) {
                // 最后一次对国家进行排序
                sortBy { it.sort }
            }
        }.run {
            TVGroup(1, this)
        }
    }

    private fun String.containsChineseCharacters(): Boolean {
        val regex = "[\\u4E00-\\u9FFF]+".toRegex()
        return regex.containsMatchIn(this)
    }

    /**
     * Lower ranks come first; unlisted groups share 100 and fall back to name order.
     */
    private fun generalSortNum(groupName: String): Int {
        return when (groupName) {
            "United States" -> 80
            "中国大陆" -> 10
            "港澳台" -> 20
            else -> 100
        }
    }

    private fun translateName(groupName: String): String {
        return when (groupName) {
            "Taiwan" -> "港澳台"
            "China" -> "中国大陆"
            "Hong Kong" -> "港澳台"
            else -> groupName
        }
    }
}
