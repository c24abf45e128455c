/*
 * Wraps one imgHost string; @Parcelize generates its Parcelable implementation.
 */
package k.o.mumu.mylibrary.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProxyConfig(
    val imgHost: String,
) : Parcelable
