/*
 * Holds one video record and carries it between Android components through a Parcel. writeToParcel
 * lays the values out in a fixed order: three ints, seventeen strings, an optional list of
 * PlayFromMap, then the fromRecently flag. CREATOR.createFromParcel reads them back in exactly
 * that order, so any field added, removed or moved must change in both methods together.
 */
package k.o.mumu.mylibrary.data

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

import java.util.ArrayList

/**
 * All string properties are non-null, while playFromList is nullable and, like fromRecently,
 * mutable, so either can be set after the object is built.
 */
data class MovieItem(
    val vod_id: Int,
    val type_id: Int,
    val vod_isend: Int,

    val vod_name: String,
    val vod_sub: String,
    val vod_class: String,
    val vod_time: String,          //更新时间

    val vod_pic: String,
    val vod_year: String,
    val vod_area: String,        //国家
    val type_name: String,       //分类名称
    val vod_actor: String,
    val vod_director: String,
    val vod_writer: String,
    val vod_content: String,
    val vod_remarks: String,     //备注
    val vod_state: String,
    val vod_douban_score: String,

    val vod_play_from: String,   //播放来源
    val vod_play_url: String,     //带$的字符串

    var playFromList: ArrayList<PlayFromMap>?,
    var fromRecently: Boolean = false   //从最近播放过来
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(vod_id)
        parcel.writeInt(type_id)
        parcel.writeInt(vod_isend)
        parcel.writeString(vod_name)
        parcel.writeString(vod_sub)
        parcel.writeString(vod_class)
        parcel.writeString(vod_time)
        parcel.writeString(vod_pic)
        parcel.writeString(vod_year)
        parcel.writeString(vod_area)
        parcel.writeString(type_name)
        parcel.writeString(vod_actor)
        parcel.writeString(vod_director)
        parcel.writeString(vod_writer)
        parcel.writeString(vod_content)
        parcel.writeString(vod_remarks)
        parcel.writeString(vod_state)
        parcel.writeString(vod_douban_score)
        parcel.writeString(vod_play_from)
        parcel.writeString(vod_play_url)

        // The list is written behind a marker: 0 for null, or 1 then the size then each element,
        // so an empty list (1, 0) comes back empty, not null; a list of two writes 1, 2 and two
        // element records.
        if (playFromList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(playFromList!!.size)
            playFromList!!.forEach {
                // Each element writes its own fields inline with no class name, so the reader must
                // know the element type, which it does by using PlayFromMap's creator directly.
                it.writeToParcel(parcel, flags)
            }
        }

        // The flag is stored as an int, 1 or 0, and the reader takes any nonzero value as true.
        parcel.writeInt(if (fromRecently) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MovieItem> {
        override fun createFromParcel(parcel: Parcel): MovieItem {
            val vod_id = parcel.readInt()
            val type_id = parcel.readInt()
            val vod_isend = parcel.readInt()
            val vod_name = parcel.readString()
            val vod_sub = parcel.readString()
            val vod_class = parcel.readString()
            val vod_time = parcel.readString()
            val vod_pic = parcel.readString()
            val vod_year = parcel.readString()
            val vod_area = parcel.readString()
            val type_name = parcel.readString()
            val vod_actor = parcel.readString()
            val vod_director = parcel.readString()
            val vod_writer = parcel.readString()
            val vod_content = parcel.readString()
            val vod_remarks = parcel.readString()
            val vod_state = parcel.readString()
            val vod_douban_score = parcel.readString()
            val vod_play_from = parcel.readString()
            val vod_play_url = parcel.readString()

            val playFromList: ArrayList<PlayFromMap>?
            if (parcel.readInt() == 0) {
                playFromList = null
            } else {
                val sizePlayFromList = parcel.readInt()
                // The capacity is set to the size read, so the list does not need to grow while it
                // is filled.
                playFromList = ArrayList<PlayFromMap>(sizePlayFromList)
                for (i in 0 until sizePlayFromList) {
                    // Each call reads exactly one element's fields, leaving the parcel positioned
                    // at the next element or at the flag.
                    playFromList.add(parcelableCreator<PlayFromMap>().createFromParcel(parcel))
                }
            }

            val fromRecently = parcel.readInt() != 0

            // Each !! turns a null string read into a NullPointerException instead of building a
            // MovieItem that breaks its non-null types.
            return MovieItem(
                vod_id,
                type_id,
                vod_isend,
                vod_name!!,
                vod_sub!!,
                vod_class!!, vod_time!!, vod_pic!!, vod_year!!,
                vod_area!!, type_name!!, vod_actor!!, vod_director!!, vod_writer!!, vod_content!!,
                vod_remarks!!, vod_state!!, vod_douban_score!!, vod_play_from!!, vod_play_url!!,
                playFromList, fromRecently
            )
        }

        override fun newArray(size: Int): Array<MovieItem?> {
            return arrayOfNulls(size)
        }
    }
}
