/*
 * Carries a name and an optional set of play URLs through a Parcel, with a leading flag that keeps
 * a null set apart from an empty one.
 */
package k.o.mumu.mylibrary.data

import android.os.Parcel
import android.os.Parcelable

data class TVItem(val name: String, val playUrls: HashSet<String>?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)

        // Layout is 0 for null, or 1 followed by the size and each URL; a set of two URLs writes
        // 1, 2, then both strings.
        if (playUrls == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(playUrls.size)
            playUrls.forEach {
                parcel.writeString(it)
            }
        }
    }

    class Creator : Parcelable.Creator<TVItem> {

        override fun createFromParcel(parcel: Parcel): TVItem {
            return TVItem(
                parcel.readString()!!, if (parcel.readInt() == 0) {
                    null
                } else {
                    HashSet<String>().apply {
                        repeat(parcel.readInt()) {
                            add(parcel.readString()!!)
                        }
                    }
                })
        }

        override fun newArray(size: Int): Array<TVItem?> = arrayOfNulls(size)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TVItem> = Creator()
    }
}
