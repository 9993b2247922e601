/*
 * Models a branching quiz parsed from JSON, with question TBeans in t and result LBeans in l. A
 * caller starts at question 1 through getTBean and takes the chosen answer's l1, l2 or l3 value.
 * It then uses that value either as the next number for getTBean or as the key for getLBean.
 * Either map may be missing from the data, so every accessor checks for null before reading it.
 */
package com.taldatec.palm.horoscope.bean;

import java.util.Map;

/**
 * A fortune quiz: questions keyed by number ("1", "2", ...) in t, results keyed by letter in l.
 * An answer's l value is either the next question number or a result letter.
 */
public class FortuneAnswer {
    private String description;
    private Map<String, TBean> t;
    private Map<String, LBean> l;

    public String getDescription() {
        return description;
    }

    /**
     * Returns null when there is no question with this number.
     */
    public TBean getTBean(int num) {
        if (t == null) {
            return null;
        }
        // Keys are strings, so the number is looked up as its decimal text: 3 finds "3", and a key
        // stored as "03" would never match.
        return t.get(String.valueOf(num));
    }

    public int getTSize() {
        // Counts the questions, or 0 when t is absent; lookups go by key, so this count is not
        // proof that the numbers run without gaps.
        return t == null ? 0 : t.size();
    }

    /**
     * Returns null when there is no result for this key.
     */
    public LBean getLBean(String key) {
        if (l == null) {
            return null;
        }
        return l.get(key);
    }

    /**
     * A question with up to three answers; l1 to l3 say where each answer leads.
     */
    public static class TBean {
        private String t;
        private String a1;
        private String a2;
        private String a3;
        /**
         * Each holds either a question number such as "2" or a result letter; the caller must tell
         * which one it is before choosing getTBean or getLBean.
         */
        private String l1;
        private String l2;
        private String l3;

        public String getT() {
            return t;
        }

        public String getA1() {
            return a1;
        }

        public String getA2() {
            return a2;
        }

        public String getA3() {
            return a3;
        }

        public String getL1() {
            return l1;
        }

        public String getL2() {
            return l2;
        }

        public String getL3() {
            return l3;
        }
    }

    /**
     * A quiz result.
     */
    public static class LBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
