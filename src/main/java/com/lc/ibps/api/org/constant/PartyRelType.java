package com.lc.ibps.api.org.constant;

/**
 * 参与者关系类型, stored in the biz column of a relation.
 */
public enum PartyRelType {
	/**
	 * Rows hold these strings, so changing one leaves existing relations unmatched by biz queries.
	 */
	USER_ROLE("userRole"), MAIN_POST("mainPost"), PRINCIPAL("principal"), ORG_MANAGER("orgManager"), UNDER("under");

	private final String value;

	PartyRelType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
