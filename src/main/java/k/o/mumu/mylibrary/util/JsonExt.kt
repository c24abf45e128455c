package k.o.mumu.mylibrary.util

import com.google.gson.Gson
import java.lang.reflect.Type

private val gson = Gson()

fun Any.toJson(): String = gson.toJson(this)

/**
 * Parses this JSON text; a malformed text throws JsonSyntaxException, an empty one gives null.
 */
fun <T> String.toObj(clazz: Class<T>): T? = gson.fromJson(this, clazz)

fun <T> String.toObj(type: Type): T? = gson.fromJson(this, type)
