/*
 * Builds a fixed table of the twelve signs once, in a static initializer, when the class loads,
 * and finds a sign by id with a linear scan. Callers hold only an id, for example from the
 * horoscope_id preference or an intent extra, and use it to get the sign's name, date text and
 * icons. Because the ids run 1 to 12 in list order, the position in the list is always the id
 * minus one.
 */
package com.taldatec.palm.horoscope.bean;

import com.taldatec.palm.horoscope.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The twelve zodiac signs in zodiac order, with ids 1 (Aries) to 12 (Pisces).
 */
public class HoroscopeManager {
    /**
     * Public and mutable, so any add or remove here changes every lookup and every grid built from
     * the list; the ids must stay 1 to 12 in zodiac order, since screens map list position 9 to id
     * 10.
     */
    public static List<Horoscope> horoscopeList = new ArrayList<>();

    static {
        // Each sign passes its one drawable as icon, selector and match icon alike.
        horoscopeList.add(new Horoscope(1, "Aries", "03/21-04/19", R.drawable.ic_sign_1, R.drawable.ic_sign_1, R.drawable.ic_sign_1));
        horoscopeList.add(new Horoscope(2, "Taurus", "04/20-05/20", R.drawable.ic_sign_2, R.drawable.ic_sign_2, R.drawable.ic_sign_2));
        horoscopeList.add(new Horoscope(3, "Gemini", "05/21-06/21", R.drawable.ic_sign_3, R.drawable.ic_sign_3, R.drawable.ic_sign_3));
        horoscopeList.add(new Horoscope(4, "Cancer", "06/22-07/22", R.drawable.ic_sign_4, R.drawable.ic_sign_4, R.drawable.ic_sign_4));
        horoscopeList.add(new Horoscope(5, "Leo", "07/23-08/22", R.drawable.ic_sign_5, R.drawable.ic_sign_5, R.drawable.ic_sign_5));
        horoscopeList.add(new Horoscope(6, "Virgo", "08/23-09/22", R.drawable.ic_sign_6, R.drawable.ic_sign_6, R.drawable.ic_sign_6));
        horoscopeList.add(new Horoscope(7, "Libra", "09/23-10/23", R.drawable.ic_sign_7, R.drawable.ic_sign_7, R.drawable.ic_sign_7));
        horoscopeList.add(new Horoscope(8, "Scorpio", "10/24-11/22", R.drawable.ic_sign_8, R.drawable.ic_sign_8, R.drawable.ic_sign_8));
        horoscopeList.add(new Horoscope(9, "Sagittarius", "11/23-12/21", R.drawable.ic_sign_9, R.drawable.ic_sign_9, R.drawable.ic_sign_9));
        // The only range that crosses the year's end, so its start and end can't be compared as a
        // simple from-to pair.
        horoscopeList.add(new Horoscope(10, "Capricorn", "12/22-01/19", R.drawable.ic_sign_10, R.drawable.ic_sign_10, R.drawable.ic_sign_10));
        horoscopeList.add(new Horoscope(11, "Aquarius", "01/20-02/18", R.drawable.ic_sign_11, R.drawable.ic_sign_11, R.drawable.ic_sign_11));
        horoscopeList.add(new Horoscope(12, "Pisces", "02/19-03/20", R.drawable.ic_sign_12, R.drawable.ic_sign_12, R.drawable.ic_sign_12));
    }

    /**
     * Returns null for an id outside 1 to 12.
     */
    public static Horoscope getHoroscope(int id) {
        // Scans at most twelve entries; if two entries shared an id, the first in list order would
        // be returned.
        for (Horoscope horoscope : horoscopeList) {
            if (horoscope.getHoroscopeId() == id) {
                return horoscope;
            }
        }
        return null;
    }
}
