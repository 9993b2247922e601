/*
 * Groups one period's fortune: its main text, the RatingInfo star scores and the MatchInfo ids of
 * the best-matching signs.
 */
package com.taldatec.palm.horoscope.bean;

public class FortuneInfo {
    private String main_horoscope;
    private RatingInfo ratings;
    private MatchInfo match;

    public String getMain_horoscope() {
        return main_horoscope;
    }

    public RatingInfo getRatings() {
        return ratings;
    }

    public MatchInfo getMatch() {
        return match;
    }
}
