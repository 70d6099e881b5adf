package com.lc.ibps.org.party.persistence.vo;

/**
 * A custom attribute value given to an employee.
 */
public class PartyAttrValueVo {

	/**
	 * Immutable. One instance per value in the request.
	 */
	private final String attrId;
	private final String value;

	public PartyAttrValueVo(String attrId, String value) {
		this.attrId = attrId;
		this.value = value;
	}

	public String getAttrId() {
		return attrId;
	}

	public String getValue() {
		return value;
	}
}
