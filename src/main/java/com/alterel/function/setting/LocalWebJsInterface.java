package com.alterel.function.setting;

/**
 * The page's "android" script object; the pages call no methods of it.
 */
class LocalWebJsInterface {
    final LocalWebActivity activity;

    LocalWebJsInterface(LocalWebActivity activity) {
        this.activity = activity;
    }
}
