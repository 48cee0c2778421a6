/*
 * Builds styled text by wrapping a fixed string as a SpannableString and letting callers chain
 * calls that colour, resize, make clickable or draw a bitmap over a given substring. Each part
 * method finds the substring in the kept copy of the text, spans only its first occurrence, and
 * returns this so calls can be chained before the result is set on a TextView. ClickSpannable
 * carries the click listener and an optional colour for the clickable parts.
 */
package com.calbedor.plugin.garage.utils;

import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;

public class SpannableHelper extends SpannableString{
    /**
     * Kept copy of the constructor text; every part method searches it to turn a substring into
     * span offsets.
     */
    String target = "";

    public SpannableHelper(String target) {
        super(target);
        this.target = target;
    }


    public SpannableHelper partTextViewColor(String span, int color) {
        if (this.target != null && this.target.contains(span)){
            // Only the first match is styled; for the text "Read the terms" and span "terms",
            // start is 9 and end is 14. Text that is not found leaves the string unchanged.
            int start = this.target.indexOf(span);
            int end = start + span.length();
            setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return this;
    }

    public SpannableHelper partTextViewBackgroundColor(String span, int color) {
        if (this.target != null && this.target.contains(span)){
            int start = this.target.indexOf(span);
            int end = start + span.length();
            setSpan(new BackgroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return this;
    }



    public SpannableHelper partTextViewClick(String span, View.OnClickListener clickListener) {
        if (this.target != null && this.target.contains(span)){
            int start = this.target.indexOf(span);
            int end = start + span.length();
            // A ClickableSpan only reacts to taps when the TextView has a movement method such as
            // LinkMovementMethod.
            setSpan(new ClickSpannable(clickListener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableHelper partTextViewClick(String span, View.OnClickListener clickListener, int color) {
        if (this.target != null && this.target.contains(span)){
            int start = this.target.indexOf(span);
            int end = start + span.length();
            setSpan(new ClickSpannable(clickListener, color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableHelper partTextSize(String span, int size) {
        if (this.target != null && this.target.contains(span)){
            int start = this.target.indexOf(span);
            int end = start + span.length();
            setSpan(new AbsoluteSizeSpan(size), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableHelper partImg(String span, Bitmap bitmap) {
        if (this.target != null && this.target.contains(span)){
            int start = this.target.indexOf(span);
            int end = start + span.length();
            // The image is drawn in place of the matched characters on screen; the underlying text
            // stays unchanged.
            setSpan(new ImageSpan(bitmap), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public static class ClickSpannable extends ClickableSpan implements View.OnClickListener {

        private View.OnClickListener onClickListener;
        private int color;

        public ClickSpannable(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        public ClickSpannable(View.OnClickListener onClickListener, int color) {
            this.onClickListener = onClickListener;
            this.color = color;
        }

        public void updateDrawState(TextPaint ds) {
            // A color of 0 means none was given, so the paint falls back to the theme's link
            // colour, and fully transparent cannot be requested this way. Underlining is turned
            // off in both cases.
            if (this.color != 0) {
                ds.setColor(this.color);
            } else {
                ds.setColor(ds.linkColor);
            }

            ds.setUnderlineText(false);
        }

        public void onClick(View widget) {
            this.onClickListener.onClick(widget);
        }


    }
}
