/*
 * Turns M3U playlist text into channels grouped by their group-title attribute. Lines are read in
 * order, and each #EXTINF line starts a pending M3UItem with its name and tvg-logo. The next line
 * that is neither blank nor a # comment becomes that item's url and files it under the group in
 * effect.
 */
package k.o.mumu.projectlib.util

import k.o.mumu.mylibrary.data.M3UItem

object M3UParser {

    /**
    用来解析m3u格式的内容
     */
    fun parse(string: String): HashMap<String, ArrayList<M3UItem>> {
        // For `#EXTINF:-1 group-title="News",CCTV 1`, the groups are "-1", ` group-title="News"`
        // and "CCTV 1". The greedy (.*) means the name is whatever follows the last comma.
        val extRegex = "#EXTINF:([-]?\\d+)(.*),(.+)"
        // The lazy quoted value lets several key="value" pairs on one line match separately.
        val tagRegex = "(\\S+?)=\"(.*?)\""

        val extPattern = Regex(extRegex)
        val tagPattern = Regex(tagRegex)

        val lines = string.split("\n")
        // Channels by group-title; an #EXTINF entry is added once the url line after it is read.
        val groups = HashMap<String, ArrayList<M3UItem>>()
        var item: M3UItem? = null
        var group = ""

        for (l in lines) {

            // Trimming also strips the trailing \r of CRLF lines left by the split on \n.
            val line = l.trim()

            if (line.startsWith("#EXTINF")) {
                // Reset first, so an #EXTINF line that fails the pattern drops the earlier pending
                // item instead of passing it the next url.
                item = null
                extPattern.find(line)?.let { result ->
                    val attrs = result.groupValues[2]
                    val tags = HashMap<String, String>()
                    tagPattern.findAll(attrs).forEach {
                        tags[it.groupValues[1]] = it.groupValues[2]
                    }
                    // Entries without a group-title are filed under the key "".
                    group = tags["group-title"] ?: ""
                    item = M3UItem(result.groupValues[3].trim(), "", tags["tvg-logo"] ?: "")
                }
            } else if (line.isNotEmpty() && !line.startsWith("#")) {
                item?.let {
                    it.url = line
                    groups.getOrPut(group) { ArrayList() }.add(it)
                }
                // Cleared after use, so a second url line with no #EXTINF of its own is skipped.
                item = null
            }


        }
        return groups
    }
}
