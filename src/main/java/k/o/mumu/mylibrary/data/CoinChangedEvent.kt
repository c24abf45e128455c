package k.o.mumu.mylibrary.data

/**
 * Posted whenever the coin count is saved, so screens showing it refresh.
 */
data class CoinChangedEvent(val msg: String)
