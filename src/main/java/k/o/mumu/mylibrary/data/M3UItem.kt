/*
 * Mutable name, URL and logo strings for one entry, not parcelable.
 */
package k.o.mumu.mylibrary.data

data class M3UItem(
    var name: String,
    var url: String,
    var logo: String,
)
