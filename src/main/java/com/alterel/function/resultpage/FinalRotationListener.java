package com.alterel.function.resultpage;

import com.alterel.ui.animation.Rotate3dAnimation;
import com.alterel.ui.widget.CmViewAnimator;

/**
 * The in rotation hands the animator the tilt past straight.
 */
class FinalRotationListener extends OpenRotationListener {

    FinalRotationListener(PublicResultView resultView, CmViewAnimator animator, Rotate3dAnimation next) {
        super(resultView, animator, next);
    }
}
