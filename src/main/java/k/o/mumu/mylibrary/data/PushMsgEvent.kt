/*
 * Carries a push action code with its message text; unlike its sibling types, it is not
 * Parcelable.
 */
package k.o.mumu.mylibrary.data

data class PushMsgEvent(val action: String, val msg: String)
