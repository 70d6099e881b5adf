package com.lc.ibps.base.db.id;

import java.util.UUID;

public class UniqueIdUtil {

	/**
	 * A new unique id of hex digits only, so it never holds the "." and "," that paths and id lists use.
	 */
	public static String getId() {
		// The 36-character UUID text minus its four dashes: 32 hex digits.
		return UUID.randomUUID().toString().replace("-", "");
	}
}
