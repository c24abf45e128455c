/*
 * A name and URL pair that can travel in a Parcel. Both strings are written name first, then url,
 * and are read back in that same order.
 */
package k.o.mumu.mylibrary.data

import android.os.Parcel
import android.os.Parcelable

data class NameUrl(var name: String, var url: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NameUrl> {
        override fun createFromParcel(parcel: Parcel): NameUrl {
            // Kotlin evaluates arguments left to right, so the first string read becomes name; a
            // null read throws.
            return NameUrl(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<NameUrl?> {
            return arrayOfNulls(size)
        }
    }

}
