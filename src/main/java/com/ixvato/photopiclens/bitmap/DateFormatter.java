/*
 * Formats a date by a caller's pattern in the US locale, so output doesn't vary with the device's
 * language.
 */
package com.ixvato.photopiclens.bitmap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    /**
     * For example "yyyyMMddHHmmss" gives "20240131235959".
     */
    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
