/*
 * Upper-case field names match the source keys. A missing key leaves that rating at 0, which
 * cannot be told apart from a zero-star score.
 */
package com.taldatec.palm.horoscope.bean;

/**
 * Star ratings of a day's fortune, 0 to 5 each.
 */
public class RatingInfo {
    private int SEX;
    private int HUSTLE;
    private int VIBE;
    private int SUCCESS;

    public int getSEX() {
        return SEX;
    }

    public int getHUSTLE() {
        return HUSTLE;
    }

    public int getVIBE() {
        return VIBE;
    }

    public int getSUCCESS() {
        return SUCCESS;
    }
}
