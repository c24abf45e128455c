/*
 * Defines string codes for push actions, plus an annotation that limits annotated String values to
 * those codes.
 */
package k.o.mumu.mylibrary.data

import androidx.annotation.StringDef

class PushAction {
    companion object {
        const val PUSH_ACTION_SEARCH = "1"
        const val PUSH_ACTION_COIN_ADD = "2"
        const val PUSH_ACTION_ADS_DISMISS = "4"

        /**
         * SOURCE retention keeps the annotation out of compiled classes, so only compile-time lint
         * checks it.
         */
        @Retention(AnnotationRetention.SOURCE)
        @StringDef(
            PUSH_ACTION_SEARCH,
            PUSH_ACTION_COIN_ADD,
            PUSH_ACTION_ADS_DISMISS,
        )
        annotation class PushActionFlag
    }
}
