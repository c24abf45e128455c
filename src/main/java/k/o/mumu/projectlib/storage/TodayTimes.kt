/*
 * Parcelable record of one day's coin claims, stored in MMKV by canGotCoin, which compares date to
 * detect a new day and raises times per claim.
 */
package k.o.mumu.projectlib.storage

import android.os.Parcel
import android.os.Parcelable

data class TodayTimes(
    var date: String?,
    var times: Int = 0
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<TodayTimes> {
        override fun createFromParcel(parcel: Parcel): TodayTimes {
            return TodayTimes(parcel)
        }

        override fun newArray(size: Int): Array<TodayTimes?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Fields are read in the order writeToParcel writes them, string then int; changing one order
     * without the other corrupts restored records.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeInt(times)
    }

    override fun describeContents(): Int {
        return 0
    }

}
