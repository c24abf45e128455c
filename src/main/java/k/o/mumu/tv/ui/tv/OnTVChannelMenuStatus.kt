/*
 * Data message holding whether the channel menu is shown or hidden.
 */
package k.o.mumu.tv.ui.tv

data class OnTVChannelMenuStatus(val isShow: Boolean)
