package com.alterel.function.power.acc.ui;

import java.util.List;

/**
 * Force-stop progress for the cover: the packages to stop, then one icon per stopped package.
 */
public interface ScanProgressListener {
    void setTotalCount(List<String> pkgs, int level);

    void addIcon(String pkg, int index, int level, boolean stopped);

    void onReset();

    void onDismiss();
}
