/*
 * Pairs a from string with an ArrayList of NameUrl entries; @Parcelize generates its Parcelable
 * code.
 */
package k.o.mumu.mylibrary.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PlayFromMap(
    val from: String, val list: ArrayList<NameUrl>
) : Parcelable
