@file:JvmName("M3u8ParserUtilKt")

package k.o.mumu.tv.ui.player

/**
 * 只替换最后一个oldValue
 */
fun String.replaceLast(oldValue: String, newValue: String): String {
    // An empty oldValue matches at the end, so newValue is appended. For example, "a_x_x.ts" with
    // "_x" gives "a_x.ts".
    val lastIndex = lastIndexOf(oldValue)
    return when (lastIndex) {
        -1 -> this
        else -> {
            substring(0, lastIndex) + newValue + substring(lastIndex + oldValue.length)
        }
    }
}
