package com.alterel.util;

import java.text.DecimalFormat;

/**
 * Byte counts as text in B, KB, MB or GB (steps of 1024): "12.50 MB" for files, "512 MB" for memory.
 */
public class SizeFormatUtils {
	private static final String[] UNITS = {"B", "KB", "MB", "GB"};

	public static String formatSize(long bytes) {
		return format(bytes, "0.00");
	}

	public static String formatMemorySize(long bytes) {
		return format(bytes, "0");
	}

	private static String format(long bytes, String pattern) {
		double value = bytes;
		int unit = 0;
		while (value >= 1024 && unit < UNITS.length - 1) {
			value /= 1024;
			unit++;
		}
		return new DecimalFormat(unit == 0 ? "0" : pattern).format(value) + " " + UNITS[unit];
	}
}
