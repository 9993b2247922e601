/*
 * Holds the love, career and friendship texts for one pair of signs; each stays null when the
 * source entry lacks that key.
 */
package com.taldatec.palm.horoscope.bean;

/**
 * Compatibility texts for one pair of signs.
 */
public class MappingResult {
    private String love;
    private String career;
    private String friendship;

    public String getLove() {
        return love;
    }

    public String getCareer() {
        return career;
    }

    public String getFriendship() {
        return friendship;
    }
}
