/*
 * True for null or a zero-length string; a string of spaces is not empty.
 */
package com.dralelin.sdk.utils;

public class AimiStringUtils {
	public static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
