/*
 * Rewrites an HLS playlist into a local file so that segment URIs are absolute and unwanted
 * segments are dropped. rebuild reads the lines once. Tag lines are held in headAndGroup and
 * written only when a kept segment follows them, and any #EXT-X-DISCONTINUITY tags are left out. A
 * segment is dropped, together with the last held tag, when its number jumps by more than 20 or
 * its name contains a delTSNames entry. A master playlist returns its first variant instead.
 */
package k.o.mumu.tv.ui.player

import android.net.Uri
import java.io.File
import java.io.FileWriter
import java.io.IOException
import k.o.mumu.mylibrary.util.log
import k.o.mumu.mylibrary.util.loge
import kotlin.math.abs

object M3u8ParserUtil {
    fun rebuild(
        m3u8File: File,
        originUrl:String,
        m3u8Content:String,
        removeTSNames: ArrayList<String>,
        delTSNames: ArrayList<String>
    ):M3u8ParseResult{
        log("m3u8 rebuild $originUrl")
        val baseUrl = originUrl.substring(0,originUrl.lastIndexOf("/")+1)
        val strBuilder = StringBuilder()
        val headAndGroup =ArrayList<String>()
        // lastName holds the previous line, which is used to spot a variant URI that follows
        // #EXT-X-STREAM-INF.
        var lastName = ""
        var currentIndex :Int = -1

        val list = m3u8Content.split("\n")
        for (name in list){
            if (name.startsWith("#")) {
                //接收头部内容
                headAndGroup.add(name)
                lastName = name
                continue
            }

            // In a master playlist, returns the first variant, resolved against baseUrl, and writes
            // no file.
            if (name.contains(".m3u8")&&lastName.startsWith("#EXT-X-STREAM-INF")){
                //返回子m3u8 流
                return M3u8ParseResult(
                    if(!name.startsWith("http"))
                    baseUrl + name
                    else name,
                    null,
                    true)
            }
            var n = name
            if (name.contains(".ts")){
                val index = string2Int(n)

                // With currentIndex 100, a segment numbered 125 is 25 away and is dropped, and
                // currentIndex stays at 100.
                if (index !=-1 && currentIndex !=-1 && abs(index - currentIndex) >20){
                    //跳跃多，删除这行及之前行
                    log("m3u8 删除 currentIndex=$index  $n")
                    // Only the last held line is removed, which is normally this segment's
                    // #EXTINF.
                    if (headAndGroup.isNotEmpty() && headAndGroup.last().startsWith("#")){
                        headAndGroup.removeAt(headAndGroup.lastIndex)
                    }
                    n = ""
                }else {
                    // A segment without a six-digit number sets currentIndex to -1, which turns
                    // off the jump check for the next segment.
                    currentIndex = index
                }

                for (del in delTSNames){
                    if (n.contains(del)) {
                        log("m3u8 删除 name=$n")
                        if (headAndGroup.isNotEmpty() && headAndGroup.last().startsWith("#")) {
                            headAndGroup.removeAt(headAndGroup.lastIndex)
                        }
                        n = ""
                    }
                }
                if(n.length>0){
                    for (d in removeTSNames) {
                        // Only the last occurrence of each removeTSNames entry is cut from the
                        // segment name.
                        n = n.replaceLast(d, "")
                    }
                }
            }

            //过滤掉多余的 #EXT-X-DISCONTINUITY
            if (n.length > 0) {
                // Held tags are written before the segment so that each tag stays ahead of its
                // URI.
                if (headAndGroup.isNotEmpty()) {
                    for (s in headAndGroup) {
                        if (!s.startsWith("#EXT-X-DISCONTINUITY")) {
                            strBuilder.append(s)
                                .append('\n')
                        }
                    }
                    headAndGroup.clear()
                }

                strBuilder.append(if(n.startsWith("http")) n else baseUrl+n).append('\n')
            }

            lastName = n
        }
        // Trailing tags, such as an end-list tag, are written after the last segment.
        if (headAndGroup.isNotEmpty()){
            for (s in headAndGroup) {
                if (!s.startsWith("#EXT-X-DISCONTINUITY")) {
                    strBuilder.append(s)
                        .append('\n')
                }
            }
            headAndGroup.clear()
        }

        // If the file can't be written, the result falls back to originUrl so the caller can still
        // play the remote playlist.
        return if (save2File(m3u8File,strBuilder)){
            M3u8ParseResult(null,Uri.fromFile(m3u8File), false)
        }else {
            loge("m3u8 保存失败")
            M3u8ParseResult(originUrl, null, false)
        }
    }

    /**
     * Reads the six digits just before ".ts", so "seg000123.ts" gives 123; a name without such a
     * match gives -1.
     */
    private fun string2Int(tsName: String): Int {
        var result = -1
        try {
            val matchResult = Regex("(\\d{6})\\.ts").find(tsName)
            val intStr = matchResult?.let {
                //groupValues拿到Group1
                it.groupValues[1]
            }
            result = intStr?.toInt() ?: -1
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * Overwrites the file and returns false on an IOException.
     */
    private fun save2File(file: File, content: StringBuilder) :Boolean{
        return try {
            FileWriter(file).use { writer ->
                writer.write(content.toString())
            }
            true
        } catch (e: IOException){
            false
        }
    }
}

/**
 * 只替换最后一个oldValue
 */
fun String.replaceLast(oldValue: String, newValue: String): String {
    // For example, "a_x_x.ts".replaceLast("_x", "") finds index 3 and gives "a_x.ts".
    val lastIndex = lastIndexOf(oldValue)
    return when (lastIndex) {
        -1 -> this
        else -> {
            substring(0, lastIndex) + newValue + substring(lastIndex + oldValue.length)
        }
    }
}
