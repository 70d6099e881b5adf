package com.lc.ibps.api.org.constant;

/**
 * 参与者类型, stored in the partyType columns.
 */
public enum PartyType {
	/**
	 * Rows hold these strings, so changing one leaves stored rows unmatched.
	 */
	ORG("org"), POSITION("position"), ROLE("role"), EMPLOYEE("employee");

	private final String value;

	PartyType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
