package com.velneria.timapi;

import com.velneria.timapi.internal.TimSavedState;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Represents a date and time.
 */
public class TimeDate {

    /**
     * year
     */
    private final int m_year;

    /**
     * month
     */
    private final int m_month;

    /**
     * day
     */
    private final int m_day;

    /**
     * hour
     */
    private final int m_hour;

    /**
     * minute
     */
    private final int m_minute;

    /**
     * second
     */
    private final int m_second;

    /**
     * Creates a TimeDate instance with current time and date. All values will be set according to the system time at the time of the call.
     */
    public TimeDate() {
        // Captures the current time once, in the default time zone. The instance does not change
        // afterwards.
        this(GregorianCalendar.getInstance());
    }

    /**
     * Creates a new TimeDate instance.
     *
     * @param year   the year
     * @param month  the month between 0 and 11
     * @param day    the day between 1 and 31
     * @param hour   the hour between 0 and 23
     * @param minute the minute between 0 and 59
     * @param second the second between 0 and 60
     */
    public TimeDate(final int year, final int month, final int day, final int hour, final int minute, final int second) {
        this.m_year = year;
        // Values are stored unchecked. The month is 0-based like Calendar.MONTH, so 0 is January
        // and 11 is December.
        this.m_month = month;
        this.m_day = day;
        this.m_hour = hour;
        this.m_minute = minute;
        this.m_second = second;
    }

    /**
     * Creates a new TimeDate from a java.util.Calendar object.
     *
     * @param calendar the calendar from which a TimeDate is to be created
     */
    public TimeDate(final Calendar calendar) {
        this.m_year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is also 0-based, so it is copied without adjustment, and toCalendar() can
        // set it back directly.
        this.m_month = calendar.get(Calendar.MONTH);
        this.m_day = calendar.get(Calendar.DAY_OF_MONTH);
        this.m_hour = calendar.get(Calendar.HOUR_OF_DAY);
        this.m_minute = calendar.get(Calendar.MINUTE);
        this.m_second = calendar.get(Calendar.SECOND);
    }

    /**
     * Creates a new TimeDate from a string representation of a time according to {@link java.text.SimpleDateFormat SimpleDateFormat}.
     *
     * @param fmt SimpleDateFormatString to parse time string
     * @param str time string to parse
     * @throws IllegalArgumentException if the provided string does not match the provided format
     */
    public TimeDate(final String fmt, final String str) {
        Calendar date = Calendar.getInstance();

        try {
            // The parse replaces the whole calendar time. Fields missing from fmt take the
            // parser's epoch defaults: with "HHmmss", the date part becomes 1 January 1970. Text
            // after the matched pattern is ignored.
            date.setTime((new SimpleDateFormat(fmt, Locale.getDefault())).parse(str));
        } catch (ParseException e) {
            // A ParseException is turned into IllegalArgumentException, matching the unchecked
            // exception documented for this constructor.
            throw new IllegalArgumentException("string does not match format");
        }

        this.m_year = date.get(Calendar.YEAR);
        this.m_month = date.get(Calendar.MONTH);
        this.m_day = date.get(Calendar.DAY_OF_MONTH);
        this.m_hour = date.get(Calendar.HOUR_OF_DAY);
        this.m_minute = date.get(Calendar.MINUTE);
        this.m_second = date.get(Calendar.SECOND);

    }

    /**
     * Restores a TimeDate written by {@link #createSavedState(String)}.
     *
     * @param savedState the saved state
     */
    public TimeDate(final TimSavedState savedState) {
        this(savedState.getInteger("year"), savedState.getInteger("month"), savedState.getInteger("day"),
                savedState.getInteger("hour"), savedState.getInteger("minute"), savedState.getInteger("second"));
    }

    /**
     * Writes the six fields into a saved state node of the given name.
     *
     * @param tag name of the saved state node
     * @return the saved state
     */
    public TimSavedState createSavedState(final String tag) {
        TimSavedState savedState = new TimSavedState(tag);
        savedState.addInteger("year", m_year);
        savedState.addInteger("month", m_month);
        savedState.addInteger("day", m_day);
        savedState.addInteger("hour", m_hour);
        savedState.addInteger("minute", m_minute);
        savedState.addInteger("second", m_second);
        return savedState;
    }

    /**
     * Returns the year.
     *
     * @return the year
     */
    public int getYear() {
        return this.m_year;
    }

    /**
     * Returns the month.
     *
     * @return the month (0 to 11)
     */
    public int getMonth() {
        return this.m_month;
    }

    /**
     * Returns the day.
     *
     * @return the day (1 to 31)
     */
    public int getDay() {
        return this.m_day;
    }

    /**
     * Returns the hour.
     *
     * @return the hour (0 to 23)
     */
    public int getHour() {
        return this.m_hour;
    }

    /**
     * Returns the minute.
     *
     * @return the minute (0 to 59)
     */
    public int getMinute() {
        return this.m_minute;
    }

    /**
     * Returns the second.
     *
     * @return the second (0 to 60)
     */
    public int getSecond() {
        return this.m_second;
    }

    /**
     * Creates a {@link java.util.Calendar Calendar} from the TimeDate instance by setting all Calendar values accordingly.
     *
     * @return a calendar with the date and time set from the TimeDate.
     */
    public Calendar toCalendar() {
        // Starts from the current time. The six fields are overwritten, but the millisecond field
        // keeps the current value. The calendar is lenient, so month 12 rolls over to January of
        // the next year.
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.set(Calendar.YEAR, m_year);
        calendar.set(Calendar.MONTH, m_month);
        calendar.set(Calendar.DAY_OF_MONTH, m_day);
        calendar.set(Calendar.HOUR_OF_DAY, m_hour);
        calendar.set(Calendar.MINUTE, m_minute);
        calendar.set(Calendar.SECOND, m_second);

        return calendar;
    }

    /**
     * Returns a string representation of the time value formatted according to the given {@link java.text.SimpleDateFormat
     * SimpleDateFormat} string.
     *
     * @param format SimpleDateFormatString to format date
     * @return string representation of the date formatted according to SimpleDateFormat
     */
    public String format(final String format) {
        // A new formatter is created on each call, using the default locale and time zone.
        return (new SimpleDateFormat(format, Locale.getDefault())).format(toCalendar().getTime());
    }

    /**
     * Returns a string representation with format ddMMyyyy HHmmss.
     *
     * @return a string with format ddMMyyyy HHmmss
     */
    public String toStringRegular() {
        // MM prints the 1-based month, so month index 2 appears as "03". Hour 14, minute 7, second
        // 9 give "140709".
        return format("ddMMyyyy HHmmss");
    }

    /**
     * Returns a string representation with format ddMMyyyy.
     *
     * @return a string with format ddMMyyyy.
     */
    public String toStringReceiptDate() {
        return format("ddMMyyyy");
    }

    /**
     * Returns a string representation with format HHmmss.
     *
     * @return a string with format HHmmss.
     */
    public String toStringReceiptTime() {
        return format("HHmmss");
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();

        sb.append(this.getClass().getCanonicalName());
        sb.append("(");
        sb.append(this.toStringRegular());
        sb.append(")");

        return sb.toString();
    }

}
