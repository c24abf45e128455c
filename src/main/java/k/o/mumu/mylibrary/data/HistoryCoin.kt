/*
 * Plain pair of history and coin strings, with no parcel support.
 */
package k.o.mumu.mylibrary.data

data class HistoryCoin (
    val history: String,
    val coin: String,
)
