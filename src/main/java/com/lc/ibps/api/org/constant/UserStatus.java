package com.lc.ibps.api.org.constant;

/**
 * Status of an employee's account.
 */
public enum UserStatus {
	/**
	 * Rows hold these ints, starting at 1, not the ordinal, so reordering is harmless.
	 */
	ACTIVED(1), LOCKED(2), DISABLED(3);

	private final int value;

	UserStatus(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
