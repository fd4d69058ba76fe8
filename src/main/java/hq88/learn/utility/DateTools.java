/*
 * Uses the default time zone, and Locale.US keeps the digits Western whatever the device language.
 */
package hq88.learn.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTools {

	/** 今天的日期，格式 yyyy-MM-dd */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}
}
