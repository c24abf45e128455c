/*
 * Parcelable holder for a version number and a list of channels. It is written as the version,
 * then the channel count, then each Channel's own parcel data.
 */
package k.o.mumu.mylibrary.data

import android.os.Parcel
import android.os.Parcelable

data class LiveTVChannels (
    val version: Int,
    val channels: List<Channel>,
): Parcelable {
    companion object CREATOR : Parcelable.Creator<LiveTVChannels> {
        override fun createFromParcel(parcel: Parcel): LiveTVChannels {
            return LiveTVChannels(
                parcel.readInt(),
                parcel.run {
                    val s = readInt()
                    val list = mutableListOf<Channel>()
                    for (a in 0 until s){
                        list.add(Channel.CREATOR.createFromParcel(this))
                    }
                    list
                },
            )
        }

        override fun newArray(size: Int): Array<LiveTVChannels?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The with block ends in a for loop, so it yields Unit, which matches writeToParcel's return
     * type.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest){
        writeInt(version)
        writeInt(channels.size)
        for (c in channels){
            c.writeToParcel(dest, flags)
        }
    }
}
