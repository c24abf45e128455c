package k.o.mumu.mylibrary.data

import android.os.Parcel
import android.os.Parcelable

data class Channel(val name: String, val webUrl: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(webUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Channel> {
        override fun createFromParcel(parcel: Parcel): Channel {
            // Read in write order: name, then webUrl.
            return Channel(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Channel?> {
            return arrayOfNulls(size)
        }
    }
}
