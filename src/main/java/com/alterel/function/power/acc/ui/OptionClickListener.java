package com.alterel.function.power.acc.ui;

import android.view.View;

class OptionClickListener implements View.OnClickListener {
    final AccCoverWindow window;

    OptionClickListener(AccCoverWindow window) {
        this.window = window;
    }

    // A tap anywhere on the option row toggles its checkbox.
    @Override
    public void onClick(View view) {
        window.optionBox.setChecked(!window.optionBox.isChecked());
    }
}
