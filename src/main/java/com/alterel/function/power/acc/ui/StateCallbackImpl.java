package com.alterel.function.power.acc.ui;

import com.alterel.boost.powerengine.process.ProcessModel;
import com.alterel.config.AppSettings;

import java.util.List;

class StateCallbackImpl implements StandbyCallback {
    /** Each stopped process counts for this many seconds of standby time gained. */
    static final int SECONDS_PER_PROCESS = 30;
    final AppStandbyPresenter presenter;

    StateCallbackImpl(AppStandbyPresenter presenter) {
        this.presenter = presenter;
    }

    // The scan result becomes the presenter's lists, and the page shows it.
    @Override
    public void onScanned(List<ProcessModel> stopList, List<ProcessModel> pendingList) {
        presenter.stopList.clear();
        presenter.stopList.addAll(stopList);
        presenter.pendingList.clear();
        presenter.pendingList.addAll(pendingList);
        presenter.pendingCount = pendingList.size();
        if (null != presenter.navigator) {
            presenter.navigator.navigate(presenter.pendingCount);
        }
    }

    // The first report ends the stop: the time it gained is stored for the cover and given to the
    // result listener, and the result page shows (on the return from the accessibility settings
    // start() shows it). Every report then goes on as a return to the page does: the window
    // closes, at once when paused.
    @Override
    public void forcestop(List<ProcessModel> stopped, boolean paused) {
        presenter.pauseStop = paused;
        if (!presenter.forcestopEnded) {
            presenter.startForcestop = true;
            presenter.forcestopEnded = true;
            int seconds = 0;
            if (null != stopped) {
                for (ProcessModel model : stopped) {
                    seconds += model.processCount * SECONDS_PER_PROCESS;
                }
            }
            AppSettings.getInstance(presenter.context).setRemainingSeconds(seconds);
            if (null != presenter.resultListener) {
                presenter.resultListener.onResult(seconds);
            }
            if (!presenter.waitingForAcc) {
                presenter.navigator.showResult();
            }
        }
        presenter.start();
    }
}
