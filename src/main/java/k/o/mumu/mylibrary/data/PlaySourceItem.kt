/*
 * Holds a name, an integer sort and an alias, and is parcelable through @Parcelize.
 */
package k.o.mumu.mylibrary.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PlaySourceItem(
    val name: String,
    val sort: Int,
    val alias: String,
) : Parcelable
