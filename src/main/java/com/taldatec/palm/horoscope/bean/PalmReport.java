/*
 * Plain holder of four reading texts with getters only. Each text stays null when the source lacks
 * that key, so callers must handle a missing section.
 */
package com.taldatec.palm.horoscope.bean;

/**
 * One palm reading: overall text and the head, heart and life line texts.
 */
public class PalmReport {
    private String overall;
    private String head;
    private String heart;
    private String life;

    public String getOverall() {
        return overall;
    }

    public String getHead() {
        return head;
    }

    public String getHeart() {
        return heart;
    }

    public String getLife() {
        return life;
    }
}
