/*
 * Makes the content layout inside the given FadeOutListener's resultView INVISIBLE, keeping its
 * space, when that view can be found.
 */
package com.alterel.function.resultpage;

import android.view.View;

class HideViewTask implements Runnable {
    final FadeOutListener listener;

    HideViewTask(final FadeOutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        final View view = listener.resultView.findViewById(R.id.fra_junk_result_content_layout);
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
