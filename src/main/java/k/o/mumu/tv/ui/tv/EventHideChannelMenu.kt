/*
 * Marker message posted after a channel is clicked in the grid.
 */
package k.o.mumu.tv.ui.tv

class EventHideChannelMenu
