/*
 * Null-tolerant string checks: whitespace-only counts as blank, and two nulls count as equal.
 */
package com.ixvato.photopiclens.bitmap;

public class StringUtils {

	public static boolean isBlank(String target) {
		return (target == null || target.trim().length() == 0);
	}
	
	public static boolean equalsNullSafe(String target, String destination) {
		if (target == null) {
			return destination == null;
		} else {
			return target.equals(destination);
		}
	}
}
