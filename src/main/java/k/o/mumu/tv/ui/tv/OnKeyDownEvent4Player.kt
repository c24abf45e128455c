/*
 * TvActivity posts DPAD left or right here while the menu is hidden.
 */
package k.o.mumu.tv.ui.tv

data class OnKeyDownEvent4Player(val keyCode: Int)
