package com.alterel.function.resultpage;

/**
 * What a PublicResultLayout may report to the view that hosts it.
 */
public interface PublicResultLayoutCallback {
}
