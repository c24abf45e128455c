/*
 * Data message holding one number; equality compares only that number.
 */
package k.o.mumu.tv.ui.tv

data class OnNumberKeyClickEvent(val number: Int)
