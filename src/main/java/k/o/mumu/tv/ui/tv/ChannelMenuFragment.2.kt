package k.o.mumu.tv.ui.tv

/**
 * Shared string key, so renaming it changes what every user of this constant reads or writes.
 */
const val key_tv_channels = "tv_channels"
