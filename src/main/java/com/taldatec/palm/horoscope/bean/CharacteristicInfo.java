/*
 * Holds one sign's facts as plain read-only values: name, date range, three keywords, element,
 * polarity, color, gem, flower, a long analysis, a motto and a list of short sayings. There are no
 * setters and no constructor, so the private fields can only be filled by reflection, such as a
 * Gson parse. Any key absent from the source stays null.
 */
package com.taldatec.palm.horoscope.bean;

import java.util.List;

/**
 * Characteristics of one sign, read from its asset file.
 */
public class CharacteristicInfo {
    private String name;
    private String date;
    private String keywords1;
    private String keywords2;
    private String keywords3;
    private String element;
    private String polarity;
    private String color;
    private String gem;
    private String flower;
    private String analysis;
    private String motto;
    /**
     * Null when the source has no such array, so callers that iterate the sayings must check
     * first.
     */
    private List<String> say;

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getKeywords1() {
        return keywords1;
    }

    public String getKeywords2() {
        return keywords2;
    }

    public String getKeywords3() {
        return keywords3;
    }

    public String getElement() {
        return element;
    }

    public String getPolarity() {
        return polarity;
    }

    public String getColor() {
        return color;
    }

    public String getGem() {
        return gem;
    }

    public String getFlower() {
        return flower;
    }

    public String getAnalysis() {
        return analysis;
    }

    public String getMotto() {
        return motto;
    }

    public List<String> getSay() {
        return say;
    }
}
