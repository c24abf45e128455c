/*
 * TvActivity posts it; channel keys arrive as DPAD up/down codes.
 */
package k.o.mumu.tv.ui.tv

data class OnKeyDownEvent4Menu(val keyCode: Int)
