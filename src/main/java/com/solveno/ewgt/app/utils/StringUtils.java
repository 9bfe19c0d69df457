package com.solveno.ewgt.app.utils;

import java.util.UUID;

/**
 * The app's own string helpers (other classes use org.apache.commons.lang3.StringUtils for the rest).
 */
public class StringUtils {

	/**
	 * A new random id: 32 hex digits without dashes.
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * True for null, "" and text made only of blanks.
	 */
	public static boolean isEmpty(String input) {
		return input == null || input.trim().length() == 0;
	}

	/**
	 * True when the text holds something other than blanks.
	 */
	public static boolean hasContent(String input) {
		return !isEmpty(input);
	}
}
