/*
 * Carries an app version, an upgrade tip, a download URL and a tv version through a Parcel,
 * written and read as int, string, string, int.
 */
package k.o.mumu.mylibrary.data

import android.os.Parcel
import android.os.Parcelable

data class VersionConfig(val appVersion: Int, val upgradeTip: String, val appDownUrl: String, val tvVersion: Int) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(appVersion)
        parcel.writeString(upgradeTip)
        parcel.writeString(appDownUrl)
        parcel.writeInt(tvVersion)
    }

    class Creator : Parcelable.Creator<VersionConfig> {
        override fun createFromParcel(parcel: Parcel): VersionConfig {
            // Arguments follow the write order exactly; swapping the two string reads would
            // quietly exchange the tip and the URL with no error.
            return VersionConfig(parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<VersionConfig?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VersionConfig> = Creator()
    }
}
