package com.brivolia.apps.cameratranslator;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Applies a typeface, a text style and a text size (in pixels) to the text it covers, both when
 * it is drawn and when it is measured. Each may be null, which leaves that part of the paint as it is.
 */
public class CustomMetricAffectingSpan extends MetricAffectingSpan {

    private final Typeface typeface;
    private final Integer style;
    private final Float size;

    public CustomMetricAffectingSpan(Typeface typeface, Integer style, Float size) {
        this.typeface = typeface;
        this.style = style;
        this.size = size;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(TextPaint paint) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        if (style != null) {
            paint.setTypeface(Typeface.create(paint.getTypeface(), style));
        }
        if (size != null) {
            paint.setTextSize(size);
        }
    }
}
