/*
 * Carries no data; a receiver tells it apart only by type.
 */
package k.o.mumu.tv.ui.tv

class EventShowChannelMenu
