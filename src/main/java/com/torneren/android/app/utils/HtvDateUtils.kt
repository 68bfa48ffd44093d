/*
 * Formats and compares times against the device clock. The relative-time functions sort the age of
 * a timestamp into minutes, hours or a platform date string, and the accessibility variants spell
 * out the units. Quiet-mode checks read "HH:mm" start and end strings from an injected
 * QuietModePushSettings. Each string is placed on today's date through parseDateFromTimeString and
 * setDateForToday, then compared with now, and ranges that cross midnight are handled. The parsing
 * and formatting functions catch exceptions, log them, and fall back to an empty string, the
 * current moment or false.
 */
package com.torneren.android.app.utils

import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils

import com.torneren.android.app.utils.kotlinextensions.LOG_TAG

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.threeten.bp.ZonedDateTime

import timber.log.Timber

/**
 * Utility for parsing and formatting dates and System Date.
 * TODO break out timezone awareness?
 */
object HtvDateUtils : KoinComponent {

    private const val LOGTAG = "HtvDateUtils"
    private const val LOG_DATE = "Date: "
    /**
     * Resolved lazily through Koin the first time isInQuietTimeRange reads it, not when the object
     * is created.
     */
    private val quietModePushSettings: QuietModePushSettings by inject()

    /**
     * Check if the current time is in the quiet mode time range.
     */
    fun isInQuietTimeRange(): Boolean {
        return if (quietModePushSettings.pushQuietModeEnabled) {
            isInTimeRange(quietModePushSettings.startTimePush, quietModePushSettings.endTimePush)
        } else {
            false
        }
    }

    /**
     * Produces a relative time stamp from date in long format.
     * This format should produce "2min", "2h", "Jan 2".
     */
    fun toRelativeTimeText(time: Long): CharSequence {
        // Age of the timestamp in milliseconds; a future time gives a negative value, which falls
        // into the first bucket and yields "1m".
        val dur = System.currentTimeMillis() - time
        if (dur < 2 * DateUtils.MINUTE_IN_MILLIS) {
            return "1m"
        }
        if (dur < 55 * DateUtils.MINUTE_IN_MILLIS) {
            // Integer division floors, so ages of 2 to 54 minutes print their whole-minute count;
            // an age of 7 min 50 s gives "7min".
            return "${dur / DateUtils.MINUTE_IN_MILLIS}min"
        }
        // From 55 minutes up to just under 2 hours the label stays "1h", so "55min" through
        // "59min" never appear.
        if (dur < 2 * DateUtils.HOUR_IN_MILLIS) {
            return "1h"
        }
        if (dur < DateUtils.DAY_IN_MILLIS) {
            // Whole hours, floored: an age of 5 h 59 min gives "5h", and ages just under 24 hours
            // reach "23h".
            return "${dur / DateUtils.HOUR_IN_MILLIS}h"
        }

        val flags: Int = DateUtils.FORMAT_ABBREV_MONTH

        // With a one-week minimum resolution, DateUtils shows no day-level relative text, so ages
        // of a day or more come out as an absolute date with an abbreviated month.
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.WEEK_IN_MILLIS, flags)
    }

    /**
     * Uses the same age buckets and thresholds as toRelativeTimeText(Long) but spells out the
     * units for screen readers; change a threshold in both functions together.
     */
    fun toAccessibilityRelativeTimeText(time: Long): CharSequence {
        val dur = System.currentTimeMillis() - time
        if (dur < 2 * DateUtils.MINUTE_IN_MILLIS) {
            return "1 minute"
        }
        if (dur < 55 * DateUtils.MINUTE_IN_MILLIS) {
            return "${dur / DateUtils.MINUTE_IN_MILLIS} minutes"
        }
        if (dur < 2 * DateUtils.HOUR_IN_MILLIS) {
            return "1 hour"
        }
        if (dur < DateUtils.DAY_IN_MILLIS) {
            return "${dur / DateUtils.HOUR_IN_MILLIS} hours"
        }

        val flags: Int = DateUtils.FORMAT_ABBREV_MONTH

        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.WEEK_IN_MILLIS, flags)
    }

    /**
     * Produces a relative time stamp from ZonedDateTime.
     * This format should produce "2min", "2h", "Jan 2".
     */
    fun toRelativeTimeText(time: ZonedDateTime): CharSequence {
        // Converted to epoch milliseconds, so the zone carried by the input has no effect on the
        // result.
        return toRelativeTimeText(time.toInstant().toEpochMilli())
    }

    fun toAccessibilityRelativeTimeText(time: ZonedDateTime): CharSequence {
        return toAccessibilityRelativeTimeText(time.toInstant().toEpochMilli())
    }

    fun checkIfIsAfterHour(hour: Int, tz: String): Boolean {
        // A blank zone id returns false before any lookup. Any other id goes to
        // TimeZone.getTimeZone, which yields GMT for an unknown id. The current hour there (0 to
        // 23) is then compared with hour, so hour 17 is true from 17:00 until midnight.
        if (tz.isBlank()) {
            return false
        }

        val cal = Calendar.getInstance()
        cal.timeZone = TimeZone.getTimeZone(tz)

        return cal.get(Calendar.HOUR_OF_DAY) >= hour
    }

    fun getDateInFormat(date: Date, tz: String?, format: String): String {
        try {
            // A null tz uses the device default zone, while a non-null but unknown id gets GMT
            // from TimeZone.getTimeZone.
            val loc = tz?.let { TimeZone.getTimeZone(it) } ?: TimeZone.getDefault()
            // Locale.US keeps month names and digits the same on every device, whatever its locale
            // setting.
            val sdf = SimpleDateFormat(format, Locale.US)
            loc?.let { sdf?.timeZone = it }

            return sdf.format(date)
        } catch (e: Exception) {
            Timber.tag(LOG_TAG).i(LOG_DATE + date)
            Timber.tag(LOG_TAG).i("tz: " + tz)
            Timber.tag(LOG_TAG).i("format: " + format)
            Timber.tag(LOGTAG).e(e, "Error formatting getDateInFormat")
        }

        // Reached only when formatting threw, for example when SimpleDateFormat rejects an invalid
        // pattern; callers then get an empty string.
        return ""
    }

    fun getMonthDayYearDate(date: Date, tz: String?): String {
        return getDateInFormat(date, tz, "MMM dd, yyyy")
    }

    private fun parseDateFromTimeString(time: String): Date {
        return try {
            // Parses "HH:mm" in the default zone, which gives a Date on the epoch day, and
            // setDateForToday then moves it onto today. A parse failure is logged and the current
            // moment is returned instead.
            val df = SimpleDateFormat("HH:mm", Locale.US)
            df.timeZone = TimeZone.getDefault()
            val formattedDate = df.parse(time)!!
            setDateForToday(formattedDate)
        } catch (e: Exception) {
            Timber.tag(LOG_TAG).i("time: " + time)
            Timber.tag(LOGTAG).e(e, "Error parse date from time string")
            val g = Date()
            return g
        }
    }

    /**
     * Takes a Date object and sets month, day and year for current date.
     */
    private fun setDateForToday(date: Date): Date {
        try {
            val source = GregorianCalendar()
            source.time = date

            val today = Calendar.getInstance()
            // Copies today's day, month and year from a default-zone calendar onto the parsed
            // time, keeping its hour and minute, so both ends of a range land on the same day.
            source.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH))
            source.set(Calendar.MONTH, today.get(Calendar.MONTH))
            source.set(Calendar.YEAR, today.get(Calendar.YEAR))
            return source.time
        } catch (e: Exception) {
            Timber.tag(LOG_TAG).i(LOG_DATE + date)
            Timber.tag(LOGTAG).e(e, "Error to set date for today")
            return Date()
        }
    }

    /**
     * Wraps a Date in a default-zone calendar and returns null only if that throws.
     */
    fun getCalendarFromDate(date: Date): Calendar? {
        return try {
            val cal = Calendar.getInstance()
            cal.time = date
            cal
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * dateTime is read as an "HH:mm" time of today. An unparseable string yields a calendar at the
     * current moment, because parseDateFromTimeString already falls back to now.
     */
    fun getCalendarFromDate(dateTime: String): Calendar {
        return try {
            val date = parseDateFromTimeString(dateTime)
            val cal = Calendar.getInstance()
            cal.time = date
            cal!!
        } catch (e: Exception) {
            Timber.tag(LOG_TAG).i(LOG_DATE + dateTime)
            Timber.tag(LOGTAG).e(e, "Error to get calendar from date")
            GregorianCalendar()
        }
    }

    /**
     * @param startTime is a string such as "09:00" which is 9 AM 0 minutes
     * @param endTime is a string such as "18:00" which is 6 PM 0 minutes
     * @return true if our system clock is after start time but before end time.
     * Takes into account that endTime might be "on" a different day.
     */
    private fun isInTimeRange(startTime: String, endTime: String): Boolean {
        try {
            val currentTime: Date = Date()
            // Start and end are both placed on today, so a range such as 22:00 to 06:00 has its
            // end before its start and takes the else branch.
            val start = parseDateFromTimeString(startTime)
            val end = parseDateFromTimeString(endTime)
            return if (start.before(end)) { // straightforward, nothing to fix for time ranges that overlap 2 days
                // Both bounds are exclusive, so with 09:00 to 18:00 the instant 09:00:00.000
                // counts as outside.
                currentTime.after(start) && currentTime.before(end)
            } else { // time range overlaps 2 days, so we have to check if its outside instead
                // With 22:00 to 06:00, 23:30 is not before start and 03:00 is not after end, so
                // both are in range, while 12:00 is after end and before start, so it is not.
                // Equal start and end also come here, and every moment then counts as in range.
                !currentTime.after(end) || !currentTime.before(start)
            }
        } catch (e: Exception) {
            Timber.tag(LOG_TAG).i("startTime: " + startTime)
            Timber.tag(LOG_TAG).i("endTime: " + endTime)
            Timber.tag(LOG_TAG).e(e, "isInTimeRange")
            return false
        }
    }

    fun getStringTimeFormat(context: Context, startTimeStr: String, endTimeStr: String): String {
        // Returns "" when either time is empty; in 24-hour mode the inputs are joined unchanged,
        // as in "09:00 - 18:00".
        if (startTimeStr.isEmpty() || endTimeStr.isEmpty()) {
            return ""
        }

        var startTimeStr = startTimeStr
        var endTimeStr = endTimeStr

        if (!android.text.format.DateFormat.is24HourFormat(context)) {
            var formattedTimeFormat: SimpleDateFormat? = null
            try {
                formattedTimeFormat = SimpleDateFormat("hh:mm a", Locale.US)
                // Re-formats each "HH:mm" string as 12-hour text, so "18:00" becomes "06:00 PM".
                // If parsing fails, parseDateFromTimeString returns now, and the current time is
                // shown in place of the input.
                startTimeStr = formattedTimeFormat.format(parseDateFromTimeString(startTimeStr))
                val endTime = parseDateFromTimeString(endTimeStr)
                endTimeStr = formattedTimeFormat.format(endTime)
            } catch (e: Exception) {
                e.printStackTrace()
                Timber.tag(LOG_TAG).i("startTimeStr: " + startTimeStr)
                Timber.tag(LOG_TAG).i("endTimeStr: " + endTimeStr)
                Timber.tag(LOG_TAG).e(e, "getStringTimeFormat")
            }

        }
        // TODO: Localize
        return "$startTimeStr - $endTimeStr"
    }

}
