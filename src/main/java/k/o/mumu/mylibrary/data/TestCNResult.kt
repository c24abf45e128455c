/*
 * Holds a mutable, nullable code and message pair.
 */
package k.o.mumu.mylibrary.data

data class TestCNResult(var code: String?, var msg: String?)
