/*
 * Records one watch-history entry (id, name, drama index and name, cover, timestamp) and carries
 * it through a Parcel. Fields are written in declaration order, and Creator reads them back in
 * that same order.
 */
package k.o.mumu.mylibrary.data

import android.os.Parcel
import android.os.Parcelable

data class WatchHistoryItem(val vodId: Int,
                            val vodName: String,
                            val dramaIndex: Int,
                            val dramaName: String,
                            val cover: String,
                            val timeStamp: Long) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(vodId)
        parcel.writeString(vodName)
        parcel.writeInt(dramaIndex)
        parcel.writeString(dramaName)
        parcel.writeString(cover)
        // writeLong keeps the full 64-bit timestamp, and it is matched by readLong in
        // createFromParcel.
        parcel.writeLong(timeStamp)
    }

    class Creator : Parcelable.Creator<WatchHistoryItem> {
        /**
         * Reads int, string, int, string, string, long; reordering only one side would mix up
         * same-typed fields without an error.
         */
        override fun createFromParcel(parcel: Parcel): WatchHistoryItem {
            return WatchHistoryItem(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<WatchHistoryItem?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WatchHistoryItem> = Creator()
    }
}
