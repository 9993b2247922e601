/*
 * Keeps only the data map of flag names to booleans; callers must treat a flag missing from the
 * map as unset.
 */
package com.taldatec.palm.horoscope.bean;

import java.util.Map;

/**
 * Gray config response, e.g. {"code": 0, "data": {"orderFlag1": true}}.
 */
public class GrayItem {
    private Map<String, Boolean> data;

    public Map<String, Boolean> getData() {
        return data;
    }
}
