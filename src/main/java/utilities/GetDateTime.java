/*
 * Turns "yyyy-MM-dd HH:mm:ss" timestamps into display text, either as a label relative to now or
 * as a reformatted date. The constructor loads localized captions through getCaption(), and
 * getTimeStamp() and getAccurateTime() join those captions with numbers or with the output of
 * getDay() and getMonth(). Both relative methods split the gap to now into a Joda Period and test
 * its units from smallest to largest. Each matching unit overwrites the text, so the largest
 * non-zero unit decides the result. Every parser here uses SimpleDateFormat's default time zone
 * and locale.
 */
package utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Period;

import lannorix.epicurio.R;

/**
 * Formats "yyyy-MM-dd HH:mm:ss" timestamps relative to the current local time,
 * using the Joda time library to compute the difference.
 */
@SuppressLint("SimpleDateFormat")
public class GetDateTime {
    Context context;
    /**
     * Filled by getCaption(); the relative-time methods read them, so they must be loaded before
     * either is called.
     */
    String MonthAgo, Today, Yesterday, WeekAgo, JustNow, YearAgo, Years, Months, Weeks, Hours;

    public GetDateTime(Context con) {
        this.context = con;
        getCaption();
    }

    public String getTimeStamp(String timeStamp) {
        DateTime feedTime = null;
        DateTime currentTime;
        Date now = DateTime.now().toDate();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            feedTime = new DateTime(df.parse(timeStamp));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String shownTime = "";
        currentTime = new DateTime(now);

        // Joda's standard period type splits weeks out of days, so days range 0 to 6 and a gap of
        // 10 days reads as 1 week and 3 days.
        Period period = new Period(feedTime, currentTime);

        int[] timeUnits = new int[]{
                period.getYears(), period.getMonths(), period.getWeeks(),
                period.getDays(), period.getHours(), period.getMinutes(), period.getSeconds(),
        };

        // Index 6 is seconds, 5 minutes, 4 hours, 3 days, 2 weeks, 1 months and 0 years. A gap
        // under one second, or a future timestamp whose units are negative, matches no branch and
        // leaves the empty string.
        if (timeUnits[6] >= 1) {
            shownTime = JustNow;
        }

        if (timeUnits[5] >= 1) {

            shownTime = JustNow;
        }

        // One or two hours still count as JustNow; three or more switch to Today.
        if (timeUnits[4] >= 1) {
            if (timeUnits[4] >= 3) {
                shownTime = Today;
            } else {
                shownTime = JustNow;
            }
        }

        // Example: 2 days 5 hours first sets Today from the hours, then days = 2 replaces it with
        // "on " plus the weekday name from getDay().
        if (timeUnits[3] >= 1) {
            if (timeUnits[3] == 1) {
                shownTime = Yesterday;
            } else {
                shownTime = "on " + getDay(timeStamp);
            }

        }

        // Two or more weeks show the month and day from getMonth(), after a leading space.
        if (timeUnits[2] >= 1) {
            if (timeUnits[2] == 1) {
                shownTime = "1 " + WeekAgo;
            } else {
                shownTime = " " + getMonth(timeStamp);
            }
        }

        if (timeUnits[1] >= 1) {
            if (timeUnits[1] == 1) {
                shownTime = "1 " + MonthAgo;
            } else {
                shownTime = timeUnits[1] + " " + MonthAgo;

            }
        }

        if (timeUnits[0] >= 1) {
            if (timeUnits[0] == 1) {
                shownTime = " 1 " + YearAgo;
            } else {
                shownTime = timeUnits[0] + " " + YearAgo;
            }
        }

        return shownTime;
    }

    @SuppressLint("DefaultLocale")
    public String getAccurateTime(String timeStamp) {
        DateTime feedTime = null;
        DateTime currentTime;
        Date now = DateTime.now().toDate();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            feedTime = new DateTime(df.parse(timeStamp));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Starts as JustNow, so a gap under one millisecond, or a future timestamp, returns it
        // unchanged.
        String shownTime = JustNow;
        currentTime = new DateTime(now);

        Period period = new Period(feedTime, currentTime);

        int[] timeUnits = new int[]{
                period.getYears(), period.getMonths(), period.getWeeks(),
                period.getDays(), period.getHours(), period.getMinutes(), period.getSeconds(), period.getMillis()
        };

        if (timeUnits[7] >= 1) {
            shownTime = JustNow;
        }

        // Unlike getTimeStamp(), the smaller units show their count: 42 seconds gives "42 sec."
        // unless a larger unit overwrites it.
        if (timeUnits[6] >= 1) {

            shownTime = timeUnits[6] + " sec.";
        }
        if (timeUnits[5] >= 1) {

            shownTime = timeUnits[5] + " min.";
        }

        if (timeUnits[4] >= 1) {

            shownTime = timeUnits[4] + " " + Hours.toLowerCase();
        }

        if (timeUnits[3] >= 1) {
            if (timeUnits[3] == 1) {
                shownTime = Yesterday;
            } else {
                shownTime = getDay(timeStamp);
            }

        }

        if (timeUnits[2] >= 1) {
            if (timeUnits[2] == 1) {
                shownTime = "1 " + Weeks.toLowerCase();
            } else {
                shownTime = " " + getMonth(timeStamp);
            }
        }

        if (timeUnits[1] >= 1) {
            if (timeUnits[1] == 1) {
                shownTime = "1 " + Months.toLowerCase();
            } else {
                // Plurals append "s" to the lower-cased caption, so 3 months gives "3 " +
                // Months.toLowerCase() + "s".
                shownTime = timeUnits[1] + " " + Months.toLowerCase() + "s";

            }
        }

        if (timeUnits[0] >= 1) {
            if (timeUnits[0] == 1) {
                shownTime = " 1 " + Years.toLowerCase();
            } else {
                shownTime = timeUnits[0] + " " + Years.toLowerCase() + "s";
            }
        }

        return shownTime;
    }

    public String getDay(String TimeStamp) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = df.parse(TimeStamp);
            // The same formatter is re-patterned after parsing, so format() prints only the full
            // weekday name in the default locale.
            String dateTargetPattern = "EEEE";
            df.applyPattern(dateTargetPattern);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return df.format(date).toString();
    }

    public String getMonth(String TimeStamp) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date month = null, day = null;
        try {
            month = df.parse(TimeStamp);
            day = df2.parse(TimeStamp);

            String dateTargetPattern = "MMMM";
            df.applyPattern(dateTargetPattern);
            String dateTargetPattern2 = "d";
            df2.applyPattern(dateTargetPattern2);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Full month names longer than four characters are cut to their first three letters;
        // shorter ones are kept whole. So day 5 of a nine-letter month gives its first three
        // letters plus ". 5", and a four-letter month gives the whole name plus ". 5".
        return (df.format(month).toString().length() > 4) ? df.format(month).toString().substring(0, 3) + ". " + df2.format(day).toString() : df.format(month).toString() + ". " + df2.format(day).toString();
    }

    /**
     * Three formatters each parse the input with the caller's pattern and are then re-patterned to
     * one field each, giving "dd-MMM-yyyy". For example, day 7 prints as "07", followed by the
     * short month name and the four-digit year.
     */
    public String getDayMonthYear(String TimeStamp, String pattern) {
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        SimpleDateFormat df2 = new SimpleDateFormat(pattern);
        SimpleDateFormat df3 = new SimpleDateFormat(pattern);
        Date month = null, day = null, year = null;
        try {
            month = df.parse(TimeStamp);
            day = df2.parse(TimeStamp);
            year = df3.parse(TimeStamp);

            String dateTargetPattern = "MMM";
            df.applyPattern(dateTargetPattern);
            String dateTargetPattern2 = "dd";
            df2.applyPattern(dateTargetPattern2);
            String dateTargetPattern3 = "yyyy";
            df3.applyPattern(dateTargetPattern3);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return df2.format(day) + "-" + df.format(month).toString() + "-" + df3.format(year).toString();
    }

    public String getWholeDate(String timeStamp) {
        Date feedTime = null;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            feedTime = df.parse(timeStamp);
        } catch (ParseException e) {
            // Unlike the other parsers here, a failure is logged under the "GDT" tag rather than
            // printed as a stack trace.
            Log.e("GDT", "Exception " + e.getMessage());
        }
        // Two single quotes are a literal apostrophe, so the year prints as an apostrophe followed
        // by its last two digits.
        String dateTargetPattern = "EEEE, dd MMM ''yy";
        df.applyPattern(dateTargetPattern);

        return df.format(feedTime).toString();
    }

    /**
     * Public, so callers can reload the captions; it needs a non-null context.
     */
    public void getCaption() {
        Resources res = context.getResources();
        MonthAgo = res.getString(R.string.month_ago);
        Today = res.getString(R.string.today);
        Yesterday = res.getString(R.string.yesterday);
        WeekAgo = res.getString(R.string.week_ago);
        JustNow = res.getString(R.string.just_now);
        YearAgo = res.getString(R.string.year_ago);
        Years = res.getString(R.string.year);
        Months = res.getString(R.string.month);
        Weeks = res.getString(R.string.week);
        Hours = res.getString(R.string.hour);
    }
}
