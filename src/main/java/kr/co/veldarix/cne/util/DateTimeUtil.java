/*
 * Formats timestamps and converts between date patterns using shared formatters fixed to Seoul
 * time. It also maps Calendar day-of-week numbers to names loaded from string resources. The
 * static block runs once, when the class is first used, and reads resources through TLApplication,
 * so that instance must exist by then. The other methods are thin wrappers that each pick one of
 * the shared formats.
 */
package kr.co.veldarix.cne.util;

import android.content.res.Resources;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.common.log.TLLog;

public class DateTimeUtil {
	private static String logTag = DateTimeUtil.class.getSimpleName();
	/**
	 * The fields are separated by dots; E in the two weekday formats gives the day name in the
	 * device's default locale.
	 */
	public static final SimpleDateFormat DATE_FORMAT_YYYYMMDD = new SimpleDateFormat("yyyy.MM.dd");
	public static final SimpleDateFormat DATE_FORMAT_YYYYMMDDHHMM = new SimpleDateFormat("yyyy.MM.dd HH:mm");
	public static final SimpleDateFormat DATE_FORMAT_YYYYMMDDE = new SimpleDateFormat("yyyy.MM.dd(E)");
	public static final SimpleDateFormat DATE_FORMAT_YYYYMMDDEHHMM = new SimpleDateFormat("yyyy.MM.dd(E) HH:mm");
	public static final SimpleDateFormat DATE_FORMAT_DD = new SimpleDateFormat(("dd"));
	public static final TimeZone KOREA_TIME_ZONE = TimeZone.getTimeZone("Asia/Seoul");

	/**
	 * The keys are the Calendar constants SUNDAY to SATURDAY. The map is made unmodifiable once it
	 * is filled.
	 */
	private static final Map<Integer, String> dayOfWeekNames;

	static {
		// These five formats are pinned to Asia/Seoul, so their output does not follow the device
		// zone.
		DATE_FORMAT_YYYYMMDD.setTimeZone(KOREA_TIME_ZONE);
		DATE_FORMAT_YYYYMMDDHHMM.setTimeZone(KOREA_TIME_ZONE);
		DATE_FORMAT_YYYYMMDDE.setTimeZone(KOREA_TIME_ZONE);
		DATE_FORMAT_YYYYMMDDEHHMM.setTimeZone(KOREA_TIME_ZONE);
		DATE_FORMAT_DD.setTimeZone(KOREA_TIME_ZONE);

		TLApplication tlApplication = TLApplication.getInstance();
		Resources resources = tlApplication.getResources();


		Map<Integer, String> dayOfWeekNamesTemp = new HashMap<>();
		dayOfWeekNamesTemp.put(Calendar.SUNDAY, resources.getString(R.string.sunday));
		dayOfWeekNamesTemp.put(Calendar.MONDAY, resources.getString(R.string.monday));
		dayOfWeekNamesTemp.put(Calendar.TUESDAY, resources.getString(R.string.tuesday));
		dayOfWeekNamesTemp.put(Calendar.WEDNESDAY, resources.getString(R.string.wednesday));
		dayOfWeekNamesTemp.put(Calendar.THURSDAY, resources.getString(R.string.thursday));
		dayOfWeekNamesTemp.put(Calendar.FRIDAY, resources.getString(R.string.friday));
		dayOfWeekNamesTemp.put(Calendar.SATURDAY, resources.getString(R.string.saturday));
		dayOfWeekNames = Collections.unmodifiableMap(dayOfWeekNamesTemp);
	}

	/**
	 * Returns end minus start in milliseconds, which is negative when endDate comes before
	 * startDate.
	 */
	public static long calcurateBetweenDate(Date startDate, Date endDate) {
		return endDate.getTime() - startDate.getTime();
	}

	/**
	 * Parses with the first format and prints with the second, so converting from
	 * DATE_FORMAT_YYYYMMDDHHMM to DATE_FORMAT_DD keeps only the day of month. Text that fails to
	 * parse is logged and gives null.
	 */
	public static String convertDateToDate(String date, SimpleDateFormat fromDateFormat, SimpleDateFormat toDateFormat) {
		try {
			Date dateStr = fromDateFormat.parse(date);

			return toDateFormat.format(dateStr);
		} catch (ParseException e) {
			TLLog.e(logTag, e.getMessage());
			return null;
		}
	}

	public static String convertTimeStampToDate(long timeStamp) {
		return convertTimeStampToDateFormat(timeStamp, DATE_FORMAT_DD);
	}

	public static String convertTimeStampToDateFormat(long timeStamp) {
		return convertTimeStampToDateFormat(timeStamp, DATE_FORMAT_YYYYMMDD);
	}

	/**
	 * The formatter's own zone applies, so the shared formats print Seoul time whatever the device
	 * zone is.
	 */
	public static String convertTimeStampToDateFormat(long timeStamp, SimpleDateFormat simpleDateFormat) {
		return simpleDateFormat.format(new Date(timeStamp));
	}

	public static String convertTimeStampToDateFormatWithWeekOfDay(long timeStamp) {
		return convertTimeStampToDateFormat(timeStamp, DateTimeUtil.DATE_FORMAT_YYYYMMDDEHHMM);
	}

	public static String convertTimeStampToDateFormatWithWeekOfDayExceptTime(long timeStamp) {
		return convertTimeStampToDateFormat(timeStamp, DateTimeUtil.DATE_FORMAT_YYYYMMDDE);
	}

	public static String getDateHourMinute(long timeStamp) {
		return convertTimeStampToDateFormat(timeStamp, DateTimeUtil.DATE_FORMAT_YYYYMMDDHHMM);
	}

	/**
	 * Expects a Calendar day constant; any other number returns null.
	 */
	public static String getDayOfWeek(int dayOfWeekNo) {
		return dayOfWeekNames.get(dayOfWeekNo);
	}

	/* GMT 기준 시각에 9시간을 더해 한국 시간으로 맞춤 */
	public static Calendar getKoreaCalendarFromGmtTimeMills(long timeMills) {
		// Adds 9 hours to the fields in GMT rather than switching the zone, so the returned
		// instant moves 9 hours later. A timeMills of 0 yields a calendar whose hour reads 9.
		Calendar koreaCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		koreaCalendar.setTimeInMillis(timeMills);
		koreaCalendar.add(Calendar.HOUR, 9);
		return koreaCalendar;
	}

	/**
	 * Reports the device's default zone, which can differ from the Seoul zone used by the formats.
	 */
	public static String getTimeZoneID() {
		return Calendar.getInstance().getTimeZone().getID();
	}
}
