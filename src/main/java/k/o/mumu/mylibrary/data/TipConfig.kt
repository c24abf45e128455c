/*
 * Carries three tip and notice texts through a Parcel. A Parcel stores values by position, not by
 * name, so writeToParcel and createFromParcel must keep the same field order.
 */
package k.o.mumu.mylibrary.data

import android.os.Parcel
import android.os.Parcelable

data class TipConfig(val playerTopTip: String, val playerBottomTip: String, val homeNotice: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(playerTopTip)
        parcel.writeString(playerBottomTip)
        parcel.writeString(homeNotice)
    }

    class Creator : Parcelable.Creator<TipConfig> {
        override fun createFromParcel(parcel: Parcel): TipConfig {
            // The strings are read in written order, and !! turns a null read into an exception.
            return TipConfig(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TipConfig?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TipConfig> = Creator()
    }
}
