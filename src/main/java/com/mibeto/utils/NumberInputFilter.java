package com.mibeto.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Returning "" discards the typed text and returning source keeps it. After a lone "0" only "." is
 * accepted, and the fraction is capped at DECIMAL_DIGITS (no point at all when that is 0).
 */
public class NumberInputFilter implements InputFilter {

    /**
     * default : two decimal places
     */
    public int DECIMAL_DIGITS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String value = dest.toString();
        if (DECIMAL_DIGITS == 0) {
            if (TextUtils.equals("0", value) || TextUtils.equals(source, ".")) {
                source = "";
            }
        } else {
            if (TextUtils.isEmpty(value) && !TextUtils.equals(source, ".")) {
            } else {
                if (TextUtils.equals("0", dest.toString())) {
                    if (!TextUtils.equals(source, ".")) {
                        source = "";
                    }
                } else if (value.contains(".")) {
                    int index = value.indexOf(".");
                    // max decimal digits
                    if (index < value.length() - 1) {
                        String dotValue = value.substring(index + 1);
                        // With 2 digits, dest "3.14" gives dotValue "14" and diff 0, so input after
                        // the point is rejected unless it replaces as many digits as it adds.
                        int diff = dotValue.length() - DECIMAL_DIGITS;
                        if (dstart > index && diff - (dend - dstart) + (end - start) > 0) {
                            source = "";
                        }
                    }

                }
            }
        }

        return source;
    }

    /**
     * set decimal digits
     *
     * @param decimalDigits
     */
    public void setDecimalDigits(int decimalDigits) {
        this.DECIMAL_DIGITS = decimalDigits;
    }

}
