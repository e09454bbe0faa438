/*
 * Formats amounts with two decimals and thousands grouping through one shared DecimalFormat, and
 * can return them as spannable text whose fraction part is drawn smaller. The String paths trim
 * and parse their input first and pass through text that does not parse. The formatValue and
 * formatAmount methods only delegate.
 */
package com.evtanix.optimize;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import java.text.DecimalFormat;

public class PriceFormatter {
    /**
     * Keeps exactly two decimals and groups thousands, e.g. 1234.5 becomes "1,234.50"; the
     * separators follow the default locale.
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");


    public static CharSequence formatSpanned(Double price) {
        String text = formatDouble(price);
        SpannableString span = new SpannableString(text);
        int length = text.length();
        // The span covers the decimal point and every character after it, e.g. in "1,234.50" it
        // runs from index 5 to the end at 60% size. When the locale's decimal separator is not a
        // dot, no span is set.
        int start = text.indexOf(".");
        if (start != -1) {
            span.setSpan(new RelativeSizeSpan(0.6f), start, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return span;
    }

    public static CharSequence formatSpannedString(String price) {
        String text = formatNumericString(price);
        SpannableString span = new SpannableString(text);
        int length = text.length();
        int start = text.indexOf(".");
        // Text that failed to parse is styled as well when it contains a dot.
        if (start != -1) {
            span.setSpan(new RelativeSizeSpan(0.6f), start, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return span;
    }

    public static String formatDouble(Double price) {
        return decimalFormat.format(price);
    }

    public static String formatNumericString(String price) {
        String formattedPrice = null;
        if (price == null) {
            return null;
        }
        // Whitespace is trimmed before parsing, and on a NumberFormatException the trimmed text
        // comes back as it is, e.g. " 12.3 " gives "12.30" and " abc " gives "abc".
        formattedPrice = price.trim();
        try {
            double newPrice = Double.parseDouble(formattedPrice);
            formattedPrice = formatDouble(newPrice);
        } catch (NumberFormatException e) {
        }
        return formattedPrice;
    }

    /** The amount with its fraction shrunk (another name of formatSpanned). */
    public static CharSequence formatValue(Double price) {
        return formatSpanned(price);
    }

    /** Another name of formatSpannedString: "--" and other non-numbers stay as they are. */
    public static CharSequence formatValue(String price) {
        return formatSpannedString(price);
    }

    /** The plain text of an amount (another name of formatNumericString). */
    public static String formatAmount(String price) {
        return formatNumericString(price);
    }
}
