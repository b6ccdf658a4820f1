package com.ibm.wxtr.utils;

/**
 * String checks used by the WXTR administration code
 *
 */
public class StringUtils {

	/**
	 * @param str string to check
	 * @return true when the string is null, empty or white space only
	 */
	public boolean isBlank(String str) {
		// trim drops all characters up to U+0020, so "\t \n" counts as blank.
		return str == null || str.trim().isEmpty();
	}
}
