package com.galmera.gameplus.utils.sdp;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

public class StringUtil {

    private static final int LINK_COLOR = Color.parseColor("#2D8CF0");

    /**
     * The text with the part that reads link coloured and underlined; the text unchanged when it
     * does not contain link.
     */
    public static CharSequence addTextLink(String text, String link) {
        SpannableString spannable = new SpannableString(text);
        int start = text.indexOf(link);
        if (start < 0) {
            return spannable;
        }
        int end = start + link.length();
        spannable.setSpan(new ForegroundColorSpan(LINK_COLOR), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
