package k.o.mumu.projectlib.util

object M3UParser {

    /**
    用来解析m3u格式的内容
     */
    fun parse(string: String) {
        val extRegex = "#EXTINF:([-]?\\d+)(.*),(.+)"
        val tagRegex = "(\\S+?)=\"(.+?)\""

        val extPattern = Regex(extRegex)
        val tagPattern = Regex(tagRegex)

        val lines = string.split("\n")

        for (l in lines) {

            val line = l.trim()

            if (line.startsWith("#EXTINF")) {

                extPattern.find(line)?.let { result ->
                    val attrs = result.groupValues[2]

                    tagPattern.findAll(attrs).forEach {
                        it.groupValues.forEach {

                        }
                    }

                }


            }


        }

    }
}
