package k.o.mumu.mylibrary.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A video category; type_pid is 0 for a top-level category, else the type_id of its parent.
 */
@Parcelize
data class Category(
    val type_name: String,
    val type_id: Int,
    val type_pid: Int,
) : Parcelable
