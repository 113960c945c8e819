/*
 * Formats today's date as yyyy-MM-dd in the device's default time zone, with a new formatter on
 * every call.
 */
package com.tx.addcontact.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names the day's log file, leader-&lt;date&gt;.log.
 */
public class LogcatHelper {

    public static String getFileName() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
