/*
 * One page of results decoded by Gson, with the JSON key "list" filling videoList.
 */
package k.o.mumu.mylibrary.data

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class Movies(
    val page: Int,
    val pagecount: Int,
    val total: Int,
    @SerializedName("list")
    val videoList: ArrayList<MovieItem>
)
