package com.lc.ibps.api.org.constant;

/**
 * Status of a party; 0, the status of one saved without any, means live.
 */
public enum GroupStatus {
	/**
	 * Only DELETED has a constant; a live party keeps status 0, which has none.
	 */
	DELETED(-1);

	/**
	 * Rows store this int, not the ordinal, so constants may be reordered freely.
	 */
	private final int value;

	GroupStatus(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
