package k.o.mumu.mylibrary.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import java.util.ArrayList

/**
 * Rules for rebuilding a playlist: segment names to change and names to delete.
 */
@Parcelize
data class AdsRule(
    val adsTSName4Change: ArrayList<String>,
    val adsName4Del: ArrayList<String>,
) : Parcelable
