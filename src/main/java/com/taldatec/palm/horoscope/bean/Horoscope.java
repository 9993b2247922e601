/*
 * Immutable value: the constructor sets every field once and only getters follow.
 */
package com.taldatec.palm.horoscope.bean;

/**
 * One zodiac sign: its id (1 to 12), display name, date range text and drawable ids.
 */
public class Horoscope {
    private int horoscopeId;
    private String name;
    /**
     * Display text in the form MM/DD-MM/DD and never parsed here; Capricorn's range, 12/22-01/19,
     * wraps past the end of the year.
     */
    private String date;
    private int iconId;
    private int iconSelector;
    private int matchIconId;

    /**
     * The three drawable ids may all name one resource, as in HoroscopeManager, where each sign
     * passes the same icon three times.
     */
    public Horoscope(int horoscopeId, String name, String date, int iconId, int iconSelector, int matchIconId) {
        this.horoscopeId = horoscopeId;
        this.name = name;
        this.date = date;
        this.iconId = iconId;
        this.iconSelector = iconSelector;
        this.matchIconId = matchIconId;
    }

    public int getHoroscopeId() {
        return horoscopeId;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public int getIconId() {
        return iconId;
    }

    public int getIconSelector() {
        return iconSelector;
    }

    public int getMatchIconId() {
        return matchIconId;
    }
}
