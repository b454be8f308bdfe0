package com.brivolia.apps.cameratranslator;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.MetricAffectingSpan;

/**
 * It allows us to change Font-Size & Font-Style of hint text of EditText.
 */
public class CustomHint extends SpannableString {

    @SuppressWarnings("unused")
    public CustomHint(CharSequence source,int i){

        this(null, source, i, null);
    }
    public CustomHint(CharSequence source,Float dp){

        this(null, source, dp);
    }



    public CustomHint(CharSequence source,int i,Float dp){

        this(null, source, i,dp);

    }




    public CustomHint(Typeface typeface, CharSequence source, int i) {
        this(typeface, source, i, null);
    }

    public CustomHint(Typeface typeface, CharSequence source, Float i) {
        this(typeface, source, null, i);
    }

    /**
     * Builds a SpannableString with a Spannable of input typeface and size
     * @param typeface typeface to be used. No font is set if null.
     * @param source text
     * @param i text style to apply, may be null.
     * @param size text size to apply, may be null.
     */
    public CustomHint(Typeface typeface, CharSequence source, Integer i, Float size) {
        super(source);
        MetricAffectingSpan span = new CustomMetricAffectingSpan(typeface, i,size);
        setSpan(span, 0, source.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }
}
