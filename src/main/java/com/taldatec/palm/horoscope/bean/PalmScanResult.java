/*
 * Holds the classifier's result list, and each ResultItem carries only a class name. The list is
 * null when the response has no result key.
 */
package com.taldatec.palm.horoscope.bean;

import java.util.List;

/**
 * Response of the gesture classifier; a palm is recognised as the class "Five".
 */
public class PalmScanResult {
    private List<ResultItem> result;

    public List<ResultItem> getResult() {
        return result;
    }

    public static class ResultItem {
        private String classname;

        public String getClassname() {
            return classname;
        }
    }
}
