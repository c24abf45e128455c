package k.o.mumu.mylibrary.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import java.util.ArrayList

/**
 * All categories with the recently updated movies; saved per parent with movies left null.
 */
@Parcelize
data class CategoryList(
    val categoryList: ArrayList<Category>?,
    val movies: ArrayList<MovieItem>?,
) : Parcelable
