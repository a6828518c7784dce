package com.alterel.function.resultpage;

import com.alterel.ui.animation.Rotate3dAnimation;
import com.alterel.ui.widget.CmViewAnimator;

/**
 * The tilt past straight hands the animator the turn back to straight.
 */
class ReverseRotationListener extends OpenRotationListener {

    ReverseRotationListener(PublicResultView resultView, CmViewAnimator animator, Rotate3dAnimation next) {
        super(resultView, animator, next);
    }
}
