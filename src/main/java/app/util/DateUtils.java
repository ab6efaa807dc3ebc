package app.util;

import java.text.DateFormat;
import java.util.Date;

public final class DateUtils {

    private DateUtils() {
    }

    /**
     * Formats a timestamp given in seconds (IM messages) or milliseconds: values below
     * 1000000000000L are taken as seconds, as in DateUtils2.
     */
    public static String formatTimestamp(long timestamp, DateFormat format) {
        return format.format(new Date(timestamp < 1000000000000L ? timestamp * 1000 : timestamp));
    }

    public static String formatNow(DateFormat format) {
        return format.format(new Date());
    }
}
