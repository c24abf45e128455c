/*
 * Carries a version number and a list of group items through an Android Parcel. writeToParcel
 * writes the version, then the item count, then each item using that item's own writeToParcel.
 * Creator reads the same values in the same order, so both sides must change together.
 */
package k.o.mumu.mylibrary.data

import android.os.Parcel
import android.os.Parcelable

data class TVGroup(val version: Int, val groupList: List<GroupItem>): Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(version)
        // The count tells createFromParcel how many GroupItem reads to repeat; an empty list
        // writes 0 and reads back as an empty list.
        parcel.writeInt(groupList.size)
        groupList.forEach {
            it.writeToParcel(parcel,flags)
        }
    }

    class Creator : Parcelable.Creator<TVGroup> {
        override fun createFromParcel(parcel: Parcel) = TVGroup(parcel.readInt(),arrayListOf<GroupItem>().apply {
            repeat(parcel.readInt()){
                add(GroupItem.CREATOR.createFromParcel(parcel))
            }
        })

        override fun newArray(size: Int): Array<TVGroup?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TVGroup> = Creator()
    }
}
