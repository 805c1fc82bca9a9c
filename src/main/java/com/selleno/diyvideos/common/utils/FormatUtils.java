/*
 * Turns raw numbers and date strings into short localized labels: a view count scaled to thousand,
 * million or billion units, and an elapsed-time phrase. Both methods are static and keep no state;
 * they need a Context only to read the string resources that form the labels.
 */
package com.selleno.diyvideos.common.utils;

import android.content.Context;

import com.selleno.diyvideos.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatUtils {
    /**
     * Long division truncates before the float divide, so 1,234,567,890 gives 12 / 10F = 1.2 with
     * the billion unit and 2,500,000 gives 2.5, while 12,345 shows 12 thousand with no decimal;
     * counts under 1000, negatives included, print as they are.
     */
    public static String formatViewCount(Context context, long count) {
        if (count >= 1000000000) {
            return (count / 100000000) / 10F +
                    context.getString(R.string.unit_billion) +
                    context.getString(R.string.label_views);
        } else if (count >= 1000000) {
            return (count / 100000) / 10F +
                    context.getString(R.string.unit_million) +
                    context.getString(R.string.label_views);
        } else if (count >= 1000) {
            return (count / 1000) +
                    context.getString(R.string.unit_thousand) +
                    context.getString(R.string.label_views);
        } else {
            return count + context.getString(R.string.label_views);
        }
    }

    /**
     * Only the first ten characters are parsed, as a day in the default time zone, and days are
     * truncated: 800 days gives 2 years, 100 gives 3 months, 20 gives 2 weeks, and zero or
     * negative days give today.
     */
    public static String formatTimeAgo(Context mContext, String iso8601string) {
        String s = "";
        try {
            DateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dt = iso8601string.substring(0, 10);
            long today = System.currentTimeMillis();
            Date past = sdFormat.parse(dt);

            // whole days elapsed since the date
            long days = (today - past.getTime()) / 86400000L;

            if (days >= 365) {
                if (days >= 730) {
                    s = days / 365 + mContext.getString(R.string.unit_many_year);
                } else {
                    s = "1" + mContext.getString(R.string.unit_one_year);
                }
            } else if (days >= 30) {
                if (days >= 60) {
                    s = days / 30 + mContext.getString(R.string.unit_many_month);
                } else {
                    s = "1" + mContext.getString(R.string.unit_one_month);
                }
            } else if (days >= 7) {
                if (days >= 14) {
                    s = days / 7 + mContext.getString(R.string.unit_many_week);
                } else {
                    s = "1" + mContext.getString(R.string.unit_one_week);
                }
            } else if (days >= 1) {
                if (days > 1) {
                    s = days + mContext.getString(R.string.unit_many_day);
                } else {
                    s = "1" + mContext.getString(R.string.unit_one_day);
                }
            } else {
                s = mContext.getString(R.string.unit_today);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

}
