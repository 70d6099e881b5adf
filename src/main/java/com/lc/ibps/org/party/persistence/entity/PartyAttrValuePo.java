/*
 * Maps one stored attribute value: a party id and an attribute id locate it, and the value is kept
 * as plain text under a String key from AbstractPo. The tests find these rows in party_attr_value
 * by partyID.
 */
package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.base.framework.persistence.entity.AbstractPo;

/**
 * A custom attribute value of a party.
 */
public class PartyAttrValuePo extends AbstractPo<String> {

	private static final long serialVersionUID = 1L;

	private String partyID;
	private String attrID;
	private String value;

	public String getPartyID() {
		return partyID;
	}

	public void setPartyID(String partyID) {
		this.partyID = partyID;
	}

	public String getAttrID() {
		return attrID;
	}

	public void setAttrID(String attrID) {
		this.attrID = attrID;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
