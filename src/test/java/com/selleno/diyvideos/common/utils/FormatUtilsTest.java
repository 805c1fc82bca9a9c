/*
 * Pins the boundaries of the two formatters: where view counts switch unit at a thousand, a
 * million and a billion, and where ages step from days to weeks, months and years. Unreadable
 * dates are checked too.
 */
package com.selleno.diyvideos.common.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class FormatUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a publish time the given number of days before today, in the form the API gives;
     * formatTimeAgo reads only its date part.
     */
    private String ago(int days) {
        return FormatUtils.formatTimeAgo(context, LocalDate.now().minusDays(days) + "T10:00:00Z");
    }

    @Test
    public void viewCountsAreCutAtEachUnit() {
        assertEquals("999 views", FormatUtils.formatViewCount(context, 999));
        // 1999 gives 1K, so thousands are cut off, not rounded; millions and billions keep one
        // decimal, and 12399999 gives 12.3M.
        assertEquals("1K views", FormatUtils.formatViewCount(context, 1999));
        assertEquals("999K views", FormatUtils.formatViewCount(context, 999999));
        assertEquals("1.0M views", FormatUtils.formatViewCount(context, 1000000));
        assertEquals("12.3M views", FormatUtils.formatViewCount(context, 12399999));
        assertEquals("1.2B views", FormatUtils.formatViewCount(context, 1234567890L));
    }

    @Test
    public void agesStepFromDaysToYears() {
        assertEquals("Today", ago(0));
        // A date three days in the future reads as Today rather than as a negative count.
        assertEquals("Today", ago(-3));
        assertEquals("1 day ago", ago(1));
        assertEquals("6 days ago", ago(6));
        // The expected unit changes at 14 days for two weeks, at 60 for two months and at 730 for
        // two years; one day less still gives the lower count.
        assertEquals("1 week ago", ago(13));
        assertEquals("2 weeks ago", ago(14));
        assertEquals("1 month ago", ago(59));
        assertEquals("2 months ago", ago(60));
        assertEquals("1 year ago", ago(729));
        assertEquals("2 years ago", ago(730));
        // Text shorter than a full date, or not a date at all, gives an empty string rather than
        // an exception.
        assertEquals("", FormatUtils.formatTimeAgo(context, "2026"));
        assertEquals("", FormatUtils.formatTimeAgo(context, "not a date"));
    }
}
