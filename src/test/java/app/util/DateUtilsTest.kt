/*
 * 3,599,000 ms is 59 min 59 s; 36 hours is one whole day, and the remaining 12 hours are dropped.
 */
package app.util

import org.junit.Assert.assertEquals
import org.junit.Test

class DateUtilsTest {

    @Test
    fun aDurationOfADayOrMoreShowsItsDays() {
        assertEquals("00:59:59", DateUtils.formatDuration(3_599_000))
        assertEquals("1天", DateUtils.formatDuration(36 * 3_600_000L))
    }
}
