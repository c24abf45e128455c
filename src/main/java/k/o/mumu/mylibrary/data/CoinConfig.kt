/*
 * Passes a set of coin amounts, limits and a free-play duration between Android components as a
 * Parcelable. writeToParcel and createFromParcel must handle the fields in the same order: three
 * ints, a long, then an int.
 */
package k.o.mumu.mylibrary.data

import android.os.Parcel
import android.os.Parcelable

data class CoinConfig(
    val costPerPlay: Int,
    val costPerTV: Int,
    val coinPerAds: Int,
    val freePlayTime: Long,
    val maxGotCoinTimes:Int = 5
): Parcelable {
    companion object CREATOR : Parcelable.Creator<CoinConfig> {
        /**
         * Reads values by position in constructor order. maxGotCoinTimes is always taken from the
         * parcel, so its default of 5 applies only when the class is built directly in code.
         */
        override fun createFromParcel(parcel: Parcel): CoinConfig {
            return CoinConfig(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CoinConfig?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(costPerPlay)
        writeInt(costPerTV)
        writeInt(coinPerAds)
        writeLong(freePlayTime)
        writeInt(maxGotCoinTimes)
    }
}
