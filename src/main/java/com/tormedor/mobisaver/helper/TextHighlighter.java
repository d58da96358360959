package com.tormedor.mobisaver.helper;

import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.tormedor.mobisaver.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers for the lists and tabbed screens.
 */
public class TextHighlighter {

    /**
     * Links tabs added by hand to the pager: selecting a tab shows its page, and a page change
     * (from code) selects its tab.
     */
    public static void bindTabs(TabLayout tabLayout, ViewPager viewPager) {
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    /**
     * Sets text on the view with every occurrence of keyword (literal, ignoring case) coloured.
     * A null or empty keyword sets the plain text.
     */
    public static void highlight(TextView textView, String keyword, String text) {
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(text)) {
            textView.setText(text);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        int color = ContextCompat.getColor(textView.getContext(), R.color.colorAccent);
        Matcher matcher = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(text);
        while (matcher.find()) {
            spannable.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }
}
