package com.alterel.boost.powerengine.process;

/**
 * A running app found by a process scan: its package and how many processes it runs.
 */
public class ProcessModel {
    public final String pkgName;
    public int processCount;

    public ProcessModel(String pkgName, int processCount) {
        this.pkgName = pkgName;
        this.processCount = processCount;
    }
}
