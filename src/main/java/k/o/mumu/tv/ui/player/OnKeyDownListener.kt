/*
 * Forwards key codes; returning true marks the key as handled.
 */
package k.o.mumu.tv.ui.player

interface OnKeyDownListener {
    fun onKeyDown(keyCode: Int):Boolean
}
