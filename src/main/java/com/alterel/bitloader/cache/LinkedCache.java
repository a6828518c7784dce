package com.alterel.bitloader.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps the most recently used entries and drops the eldest past its capacity.
 */
public class LinkedCache<K, V> extends LinkedHashMap<K, V> {
    private final int capacity;

    public LinkedCache() {
        this(64);
    }

    public LinkedCache(int capacity) {
        super(16, 0.75f, true);
        this.capacity = capacity;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > capacity;
    }
}
