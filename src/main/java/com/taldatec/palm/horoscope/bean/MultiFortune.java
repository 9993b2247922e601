/*
 * Groups nine FortuneInfo sections parsed from one fortune file: six general ones for each period
 * and three by topic. Field names use underscores to match the file's keys, so renaming a field
 * leaves it null without any error. Any section the file lacks also stays null, so callers must
 * check each section before reading its ratings or matches.
 */
package com.taldatec.palm.horoscope.bean;

/**
 * A day's fortune file: general fortunes for each period plus today's love, career and health.
 */
public class MultiFortune {
    private FortuneInfo general_yesterday;
    private FortuneInfo general_today;
    private FortuneInfo general_tomorrow;
    private FortuneInfo general_weekly;
    private FortuneInfo general_monthly;
    private FortuneInfo general_yearly;
    /**
     * Topic sections have the same shape as general ones: a text, ratings and matches.
     */
    private FortuneInfo love;
    private FortuneInfo career;
    private FortuneInfo health;

    public FortuneInfo getGeneral_yesterday() {
        return general_yesterday;
    }

    public FortuneInfo getGeneral_today() {
        return general_today;
    }

    public FortuneInfo getGeneral_tomorrow() {
        return general_tomorrow;
    }

    public FortuneInfo getGeneral_weekly() {
        return general_weekly;
    }

    public FortuneInfo getGeneral_monthly() {
        return general_monthly;
    }

    public FortuneInfo getGeneral_yearly() {
        return general_yearly;
    }

    public FortuneInfo getLove() {
        return love;
    }

    public FortuneInfo getCareer() {
        return career;
    }

    public FortuneInfo getHealth() {
        return health;
    }
}
