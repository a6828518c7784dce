package com.alterel.function.resultpage;

/**
 * The result view's side of its layout's callback.
 */
class ResultLayoutCallback implements PublicResultLayoutCallback {
    final PublicResultView resultView;

    ResultLayoutCallback(PublicResultView resultView) {
        this.resultView = resultView;
    }
}
