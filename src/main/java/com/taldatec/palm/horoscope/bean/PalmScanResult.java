package com.taldatec.palm.horoscope.bean;

import java.util.List;

/**
 * Response of the gesture classifier; a palm is recognised as the class "Five".
 */
public class PalmScanResult {
    private long log_id;
    private int result_num;
    private List<ResultItem> result;

    public List<ResultItem> getResult() {
        return result;
    }

    public static class ResultItem {
        private String classname;
        private double probability;

        public String getClassname() {
            return classname;
        }
    }
}
