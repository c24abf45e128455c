/*
 * Parcelable group that holds a sort value, a name and a list of TVItem entries. The list is
 * written as a count followed by each item's own parcel data, then read back in that same order.
 */
package k.o.mumu.mylibrary.data

import android.os.Parcel
import android.os.Parcelable

data class GroupItem(
    val sort: Int,
    val name: String,
    val subList: MutableList<TVItem>,
): Parcelable {
    companion object CREATOR : Parcelable.Creator<GroupItem> {
        override fun createFromParcel(parcel: Parcel): GroupItem {
            val sort = parcel.readInt()
            // The !! throws if the parcel holds null here. writeToParcel always writes the
            // non-null name.
            val name = parcel.readString()!!
            val size = parcel.readInt()
            val subList = mutableListOf<TVItem>()
            // Reads exactly the count written earlier. Each TVItem consumes its own bytes, so its
            // reader and writer must match, or every later read shifts.
            for (a in 0 until size){
                subList.add(TVItem.CREATOR.createFromParcel(parcel))
            }
            return GroupItem(sort, name, subList)
        }

        override fun newArray(size: Int): Array<GroupItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(sort)
        dest.writeString(name)
        dest.writeInt(subList.size)
        for (sub in subList){
            sub.writeToParcel(dest, flags)
        }
    }
}
