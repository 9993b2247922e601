/*
 * Sets a TextView's typeface: setTvStyleTitleTextBold makes text bold, and the other two both
 * reset it to the default typeface.
 */
package com.taldatec.palm.horoscope.bean;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Shared text styles: bold for titles, regular for short labels and body text.
 */
public class TextStyleSetting {

    public static void setTvStyleFullText(TextView textView, Context context) {
        textView.setTypeface(Typeface.DEFAULT);
    }

    /**
     * Replaces the whole typeface, so a font family set earlier, for example in layout XML, is
     * lost.
     */
    public static void setTvStyleTitleTextBold(TextView textView, Context context) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public static void setTvStyleTitleText(TextView textView, Context context) {
        textView.setTypeface(Typeface.DEFAULT);
    }
}
