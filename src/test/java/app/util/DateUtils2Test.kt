package app.util

import org.junit.Assert.assertEquals
import org.junit.Test

class DateUtils2Test {

    @Test
    fun aDurationOfADayOrMoreShowsItsDays() {
        assertEquals("00:59:59", DateUtils2.formatDuration(3_599_000))
        assertEquals("1天", DateUtils2.formatDuration(36 * 3_600_000L))
    }
}
