/*
 * Upper-case field names match the source keys by reflection. A missing key leaves its id at 0,
 * and HoroscopeManager.getHoroscope returns null for 0.
 */
package com.taldatec.palm.horoscope.bean;

/**
 * Best matching signs of the day, as horoscope ids 1 to 12.
 */
public class MatchInfo {
    private int LOVE;
    private int FRIENDSHIP;
    private int CAREER;

    public int getLOVE() {
        return LOVE;
    }

    public int getFRIENDSHIP() {
        return FRIENDSHIP;
    }

    public int getCAREER() {
        return CAREER;
    }
}
