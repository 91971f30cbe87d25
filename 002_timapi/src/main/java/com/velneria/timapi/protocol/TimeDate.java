/*
 * Holds one moment as six immutable int fields, built from the current clock, from explicit fields
 * or by parsing text with a SimpleDateFormat pattern, while format turns the fields back into text
 * with any pattern. Parsing and formatting both use Locale.ROOT and the default time zone, so
 * month names and digits do not depend on the default locale.
 */
package com.velneria.timapi.protocol;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Date and time as the protocol messages carry it. The month is 0-based as in Calendar.
 */
public class TimeDate {
	private final int m_year;
	private final int m_month;
	private final int m_day;
	private final int m_hour;
	private final int m_minute;
	private final int m_second;

	public TimeDate() {
		this(GregorianCalendar.getInstance());
	}

	/**
	 * month is 0-based: 0 is January and 11 is December.
	 */
	public TimeDate(int year, int month, int day, int hour, int minute, int second) {
		m_year = year;
		m_month = month;
		m_day = day;
		m_hour = hour;
		m_minute = minute;
		m_second = second;
	}

	private TimeDate(Calendar calendar) {
		this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
	}

	/**
	 * Parses text in a SimpleDateFormat pattern.
	 *
	 * @throws IllegalArgumentException if the text does not match the pattern
	 */
	public TimeDate(String format, String value) {
		// Parsing sits in a static helper because this(...) must be the first statement of a
		// constructor.
		this(parse(format, value));
	}

	private static Calendar parse(String format, String value) {
		Calendar calendar = Calendar.getInstance();
		try {
			// SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
			// failing.
			calendar.setTime(new SimpleDateFormat(format, Locale.ROOT).parse(value));
		} catch (ParseException e) {
			throw new IllegalArgumentException("string does not match format");
		}
		return calendar;
	}

	public int getYear() {
		return m_year;
	}

	public int getMonth() {
		return m_month;
	}

	public int getDay() {
		return m_day;
	}

	public int getHour() {
		return m_hour;
	}

	public int getMinute() {
		return m_minute;
	}

	public int getSecond() {
		return m_second;
	}

	public String format(String format) {
		Calendar calendar = GregorianCalendar.getInstance();
		// clear() drops the milliseconds and other fields of the current clock, so only the six
		// stored fields shape the result.
		calendar.clear();
		calendar.set(m_year, m_month, m_day, m_hour, m_minute, m_second);
		return new SimpleDateFormat(format, Locale.ROOT).format(calendar.getTime());
	}
}
